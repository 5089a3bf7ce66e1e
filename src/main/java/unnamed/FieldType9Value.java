package unnamed;

/**
 * An SFColor value read from a stream.
 */
public class FieldType9Value extends ColorField {
    public FieldType9Value(BitStream stream) {
        super(stream);
    }
}
