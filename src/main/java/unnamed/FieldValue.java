package unnamed;

import java.util.Hashtable;

/**
 * Base class for single field values, chosen by the field's type code.
 */
public abstract class FieldValue extends Field {
    /**
     * The value class is picked by the type code of the parent's field at fieldIndex.
     */
    public static Field readField(BitStream stream, ParseContext context,
                                  Hashtable nodeTable, FieldedNode parent,
                                  int ndt, int fieldIndex) throws ParseException {
        FieldValue result;
        switch (BitCodec.valueType(parent.getNodeType(), fieldIndex)) {
            case 1:
                result = new FieldType1Value(stream);
                break;
            case 2:
                result = new FieldType2Value(stream);
                break;
            case 3:
                result = new FieldType3Value(stream);
                break;
            case 5:
                result = new FieldType5Value(stream);
                break;
            case 6:
                result = new FieldType6Value(stream);
                break;
            case 7:
                result = new FieldType7Value(stream);
                break;
            // Code 8 is a nested node, and the slot's NDT becomes its parent NDT.
            case 8:
                result = FieldedNode.readNode(stream, context, nodeTable, parent,
                        ndt);
                break;
            case 9:
                result = new FieldType9Value(stream);
                break;
            case 10:
                // Code 10 and any unlisted code both end parsing with ParseException.
                throw new ParseException();
            case 11:
                result = new FieldType11Value(stream);
                break;
            case 12:
                result = new FieldType12Value(stream);
                break;
            case 13:
                result = new TagRef(stream);
                break;
            case 14:
                result = new FieldType14Value(stream);
                break;
            case 15:
                result = new FieldType15Value(stream);
                break;
            default:
                throw new ParseException();
        }
        return result;
    }

    public abstract void write(BitStream stream);

    /**
     * Nested nodes are re-pointed at the writing parent first, so their type code is written
     * against that parent's slot NDT.
     */
    public void writeTo(BitStream stream, FieldedNode parent, int ndt) {
        if (this instanceof FieldedNode) {
            ((FieldedNode) this).setParent(parent, ndt);
        }
        write(stream);
    }
}
