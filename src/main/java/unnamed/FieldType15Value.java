package unnamed;

/**
 * Value type code 15, which no coding table yields: reading it ends parsing.
 */
public class FieldType15Value extends FieldValue {
    public FieldType15Value(BitStream stream) throws ParseException {
        throw new ParseException("unsupported field type");
    }

    public void write(BitStream stream) {
    }
}
