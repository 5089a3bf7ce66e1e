/*
 * Base of all field contents: readField reads a single FieldValue when the parent's node type
 * marks this slot as simple, and an ElementList otherwise, and writeTo writes the field under a
 * given parent and slot NDT.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Defines the interface for a generic node field.
 */
public abstract class Field {
    public static Field readField(BitStream stream, ParseContext context,
                                  Hashtable nodeTable, FieldedNode parent,
                                  int ndt, int fieldIndex) throws ParseException {
        if (BitCodec.isSimpleField(parent.getNodeType(), fieldIndex)) {
            return FieldValue.readField(stream, context, nodeTable, parent,
                    ndt, fieldIndex);
        } else {
            return new ElementList(stream, context, nodeTable, parent,
                    ndt, fieldIndex);
        }
    }

    public abstract void writeTo(BitStream stream, FieldedNode parent, int ndt);
}
