package unnamed;

/**
 * An SFBool value read from a stream.
 */
public class FieldType1Value extends BoolField {
    public FieldType1Value(BitStream stream) {
        super(stream);
    }
}
