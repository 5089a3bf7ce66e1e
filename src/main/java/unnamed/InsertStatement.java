/*
 * Represents a scene command that inserts a node among the children of a target node identified by
 * ID, either at an explicit position (mode 0), at the beginning (mode 2) or at the end (mode 3).
 * readContent and writeContent share one bit layout. Both look up the target in nodeTable and need
 * it to be an IndexedNode, so that the NDT of its child slot can be derived. The print methods
 * rebuild a scene node from the stored source to show it as VRML or XML.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Hashtable;

/**
 * Inserts an object into the children of a node.
 */
public class InsertStatement extends Node {

  private int nodeId;
  private int mode;
  private int position;
  private FieldedNode source;

  public InsertStatement() {
    super(0, 0);
  }

  public void printVrml(int indentSize, PrintStream stream,
                        PrintContext printContext) {
    printIndent(indentSize + 2, stream);
    // Mode 3 appends; mode 2 prints as index 0, and any other mode uses the stored position.
    if (mode == 3) {
      stream.print("APPEND TO ID");
      stream.print(nodeId);
      stream.println(".children");
    } else {
      int index = mode == 2 ? 0 : position;

      stream.print("INSERT AT ID");
      stream.print(nodeId);
      stream.print(".children [");
      stream.print(index);
      stream.println("]");
    }

    printIndent(indentSize + 4, stream);
    // The source is converted to a scene node and prepared before printing; a null result prints
    // an error marker in place of the node.
    SceneNode node = NodeFactory.readNode(source);
    if (node != null) {
      PrintAdapter adapter = new PrintAdapter(printContext);
      node.prepare(adapter, 512, 16, 0, null, null, true, null, 0L, null, null);
      node.printVrml(indentSize + 4, stream);
    } else {
      stream.print("ERROR");
    }
  }

  public void printXml(int indentSize, PrintStream stream,
                       PrintContext printContext) {
    printIndent(indentSize + 2, stream);
    stream.print("<Insert atNode=\"ID");
    stream.print(nodeId);
    stream.print("\" position=\"");
    // Mode 1 matches no case, so the position attribute is left empty.
    switch (mode) {
      case 0:
        stream.print(position);
        break;

      case 2:
        stream.print("BEGIN");
        break;

      case 3:
        stream.print("END");
        break;
    }
    stream.println("\">");

    SceneNode node = NodeFactory.readNode(source);
    if (node != null) {
      PrintAdapter adapter = new PrintAdapter(printContext);
      node.prepare(adapter, 512, 16, 0, null, null, true, null, 0L, null, null);
      node.printXml(indentSize + 4, stream);
    } else {
      stream.print("<!-- INTERNAL ERROR -->");
    }
    stream.println("</Insert>");
  }

  public void writeContent(BitStream stream, ParseContext context, Hashtable nodeTable)
      throws ParseException {
    stream.writeBits(nodeId, context.nodeIdBits);
    stream.writeBits(mode, 2);
    // The 8-bit position field is present only in mode 0, and readContent reads it back from 8
    // bits, so only 0 to 255 round-trip.
    if (mode == 0) {
      stream.writeBits(position, 8);
    }

    // The table is keyed by Integer IDs. A missing or non-indexed target raises ParseException
    // before any of the source is written.
    FieldedNode node = (FieldedNode)nodeTable.get(new Integer(nodeId));
    if (node == null) {
      throw new ParseException();
    }

    if (node instanceof IndexedNode) {
      int nodeType = node.getNodeType();
      int index = ((IndexedNode)node).getIndex();

      int fieldNdt = BitCodec.fieldNdt(nodeType, index);

      // Re-parenting with the NDT of the target's child slot makes the
      // source encode the same way it was decoded.
      source.setParent(node, fieldNdt);
      source.write(stream);
    } else {
      throw new ParseException();
    }
  }

  public int getMode() {
    return mode;
  }

  public FieldedNode getSource() {
    return source;
  }

  public int getNodeId() {
    return nodeId;
  }

  public int getPosition() {
    return position;
  }

  public void readContent(BitStream stream, ParseContext context, Hashtable nodeTable)
      throws ParseException {
    nodeId = stream.readBits(context.nodeIdBits);
    mode = stream.readBits(2);
    if (mode == 0) {
      position = stream.readBits(8);
    }

    FieldedNode node = (FieldedNode)nodeTable.get(new Integer(nodeId));
    if (node == null) {
      throw new ParseException();
    }

    if (node instanceof IndexedNode) {
      int nodeType = node.getNodeType();
      int index = ((IndexedNode)node).getIndex();

      int fieldNdt = BitCodec.fieldNdt(nodeType, index);

      // The source is read with the NDT of the target's child slot, which writeContent restores
      // through setParent before writing.
      source = FieldedNode.readNode(stream, context, nodeTable, node, fieldNdt);
    } else {
      throw new ParseException();
    }
  }
}
