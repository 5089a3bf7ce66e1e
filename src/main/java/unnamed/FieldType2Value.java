package unnamed;

/**
 * An SFFloat value read from a stream.
 */
public class FieldType2Value extends FloatField {
    public FieldType2Value(BitStream stream) {
        super(stream);
    }
}
