package unnamed;

/**
 * Value type code 14, which no coding table yields: reading it ends parsing.
 */
public class FieldType14Value extends FieldValue {
    public FieldType14Value(BitStream stream) throws ParseException {
        throw new ParseException("unsupported field type");
    }

    public void write(BitStream stream) {
    }
}
