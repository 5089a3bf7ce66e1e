package unnamed;

/**
 * An SFTime value read from a stream.
 */
public class FieldType3Value extends DoubleField {
    public FieldType3Value(BitStream stream) {
        super(stream);
    }
}
