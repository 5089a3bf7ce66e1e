package unnamed;

import java.io.PrintStream;
import java.util.Hashtable;

/**
 * A route from an output field of one DEF'd node to an input field of another.
 */
public class Route implements BitLayout {
    private boolean isUpdatable;
    private int routeId;
    private String name;
    private int outNodeId;
    private int outType;
    private int outField;
    private int inNodeId;
    private int inType;
    private int inField;

    /**
     * Reads the updatable flag with its id (and name when the stream uses names), then the
     * output node id and field code, then the input node id and field code.
     */
    public Route(BitStream stream, ParseContext context, Hashtable nodeTable) throws ParseException {
        isUpdatable = stream.readBit();
        if (isUpdatable) {
            routeId = stream.readBits(context.routeIdBits);
            if (context.useNodeNames) {
                name = stream.readString();
            }
        }
        outNodeId = stream.readBits(context.nodeIdBits);
        outType = typeOf(nodeTable, outNodeId);
        outField = BitCodec.readFieldIndex(stream, outType, MODE_OUT);
        inNodeId = stream.readBits(context.nodeIdBits);
        inType = typeOf(nodeTable, inNodeId);
        inField = BitCodec.readFieldIndex(stream, inType, MODE_IN);
    }

    private static int typeOf(Hashtable nodeTable, int nodeId) throws ParseException {
        FieldedNode node = (FieldedNode) nodeTable.get(new Integer(nodeId));
        if (node == null) {
            throw new ParseException("unknown node ID" + nodeId);
        }
        return node.getNodeType();
    }

    /** Prints the route after the "ROUTE " that the table has written. */
    public void print(int indent, PrintStream stream) {
        stream.println("ID" + outNodeId + "." + CodingTables.fieldName(outType, outField) + " TO ID"
                + inNodeId + "." + CodingTables.fieldName(inType, inField));
    }

    /** Prints the route as an XML element on its own line. */
    public void printDetails(int indent, PrintStream stream) {
        for (int i = 0; i < indent; i++) {
            stream.print(' ');
        }
        stream.println("<ROUTE fromNode=\"ID" + outNodeId + "\" fromField=\""
                + CodingTables.fieldName(outType, outField) + "\" toNode=\"ID" + inNodeId
                + "\" toField=\"" + CodingTables.fieldName(inType, inField) + "\"/>");
    }

    /** Writes the layout read by the stream constructor. */
    public void write(BitStream stream, ParseContext context, Hashtable nodeTable) {
        stream.writeBit(isUpdatable);
        if (isUpdatable) {
            stream.writeBits(routeId, context.routeIdBits);
            if (context.useNodeNames) {
                stream.writeString(name == null ? "" : name);
            }
        }
        stream.writeBits(outNodeId, context.nodeIdBits);
        BitCodec.writeBits(stream, outType, MODE_OUT, outField);
        stream.writeBits(inNodeId, context.nodeIdBits);
        BitCodec.writeBits(stream, inType, MODE_IN, inField);
    }
}
