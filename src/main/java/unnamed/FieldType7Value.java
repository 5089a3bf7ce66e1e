package unnamed;

/**
 * An SFVec2f value read from a stream.
 */
public class FieldType7Value extends Vec2fField {
    public FieldType7Value(BitStream stream) {
        super(stream);
    }
}
