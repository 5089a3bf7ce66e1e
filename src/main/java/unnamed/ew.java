/*
 * Replace-scene command (kind 3 in Node) that holds one root node and an optional route table.
 * readContent clears the shared node table, reads a header, decodes the root with NDT 27 and, if a
 * flag is set, reads the routes; writeContent writes the same sequence. Printing produces a VRML
 * REPLACE SCENE BY block or an XML Replace and Scene element, with the node body written by a
 * NodeWriter from NodeFactory.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Hashtable;

/**
 * Represents a replace-scene command.
 */
public class ew extends Node {
    private FieldedNode node;
    /**
     * Null when the stream's routes flag was false.
     */
    private RouteTable routes;

    public ew() {
        super(3);
    }

    public ew(FieldedNode node) {
        super(3);
        this.node = node;
    }

    public void printVrml(int indent, PrintStream stream, PrintContext context) {
        printIndent(indent + 2, stream);
        stream.println("REPLACE SCENE BY");
        printIndent(indent + 4, stream);
        // When NodeFactory gives no writer for the node, a marker is printed in place of the body.
        NodeWriter writer = NodeFactory.loadNode(this.node);
        if (writer != null) {
            writer.setup(new PrintAdapter(context), 512, 16, 0, null, null, true, null, 0L, null, null);
            writer.writeVrml(indent + 3, stream);
        } else {
            stream.print("ERROR/INVALID");
        }
        if (this.routes != null) {
            this.routes.printRoutes(indent + 4, stream);
        }
    }

    public void printXml(int indent, PrintStream stream, PrintContext context) {
        printIndent(indent + 2, stream);
        stream.println("<Replace>");
        printIndent(indent + 4, stream);
        stream.println("<Scene>");
        String nodeName = NodeNames.nameOf(this.node.getNodeType());
        printIndent(indent + 6, stream);
        stream.print("<" + nodeName);
        if (this.node.isDefined()) {
            stream.print(" DEF=\"ID" + this.node.getNodeIdValue() + "\"");
        }
        NodeWriter writer = NodeFactory.loadNode(this.node);
        if (writer != null) {
            writer.setup(new PrintAdapter(context), 512, 16, 0, null, null, true, null, 0L, null, null);
            writer.writeXml(indent + 6, stream);
        } else {
            stream.print("<!-- INTERNAL ERROR -->");
        }
        printIndent(indent + 6, stream);
        stream.println("</" + nodeName + ">");
        if (this.routes != null) {
            this.routes.printRouteDetails(indent + 4, stream);
        }
        printIndent(indent + 4, stream);
        stream.println("</Scene>");
        printIndent(indent + 2, stream);
        stream.println("</Replace>");
    }

    /**
     * The NDT is reset to 27 (SFTopNode) before writing so the root's type code uses the same
     * NDT readContent decodes with.
     */
    public void writeContent(BitStream stream, ParseContext context, Hashtable table) {
        this.node.setParent(null, 27);
        // 8 header bits holding 2 when node names are on and 0 otherwise; at this point
        // readContent reads 6 bits and then the names flag.
        stream.writeBits(context.useNodeNames ? 2 : 0, 8);
        this.node.write(stream);
        // An empty route table writes the same false flag as a missing one, so it reads back as
        // null.
        if (this.routes == null || this.routes.getRouteCount() == 0) {
            stream.writeFlag(false);
        } else {
            stream.writeFlag(true);
            this.routes.write(stream, context, table);
        }
    }

    /**
     * Counts routes only; the root node is not counted, and missing routes give 0.
     */
    public int size() {
        if (this.routes == null) {
            return 0;
        }
        return this.routes.getRouteCount();
    }

    public FieldedNode getNode() {
        return this.node;
    }

    public void readContent(BitStream stream, ParseContext context, Hashtable table) throws ParseException {
        // DEF ids are scoped to one replaced scene: the table is cleared before the root registers
        // its DEF nodes.
        table.clear();
        stream.readBits(6);
        context.useNodeNames = stream.readFlag();
        // The EncodingFrame is built from the stream and context before the root node is read; the
        // object itself is not kept.
        new EncodingFrame(stream, context);
        // The root has no parent and is decoded against NDT 27, the same NDT that writeContent
        // sets.
        this.node = FieldedNode.readNode(stream, context, table, null, 27);
        if (stream.readFlag()) {
            this.routes = new RouteTable(stream, context, table);
        } else {
            this.routes = null;
        }
    }

    /**
     * Returns null rather than an empty array when there are no routes.
     */
    public Route[] getRoutes() {
        if (this.routes == null) {
            return null;
        }
        return this.routes.getRoutes();
    }
}
