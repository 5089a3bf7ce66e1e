/*
 * Holds an immutable SFBool that is read from or written to a BitStream as a single flag bit;
 * equality and hash depend only on the value.
 */
package unnamed;

/**
 * An SFBool value, coded as one bit.
 */
public class BoolField extends FieldValue {
    private final boolean value;

    public BoolField(boolean value) {
        this.value = value;
    }

    /**
     * Consumes exactly one bit from the stream.
     */
    public BoolField(BitStream stream) {
        this.value = stream.readFlag();
    }

    public boolean getBoolean() {
        return value;
    }

    public void write(BitStream stream) {
        stream.writeFlag(value);
    }

    public boolean equals(Object other) {
        return other instanceof BoolField && ((BoolField) other).value == value;
    }

    public int hashCode() {
        return value ? 1 : 0;
    }
}
