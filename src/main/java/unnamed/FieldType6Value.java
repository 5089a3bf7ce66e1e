/*
 * Holds an SFString through an EncodedString, which carries the length-prefixed UTF-8 coding;
 * equality and hash use only the decoded text.
 */
package unnamed;

/**
 * An SFString value, coded as an EncodedString.
 */
public class FieldType6Value extends FieldValue {
    private final EncodedString value;

    public FieldType6Value(String text) {
        this.value = new EncodedString(text);
    }

    public FieldType6Value(BitStream stream) {
        this.value = new EncodedString(stream);
    }

    public String getString() {
        return value.getText();
    }

    public void write(BitStream stream) {
        value.write(stream);
    }

    public boolean equals(Object other) {
        // A value read from a stream and one built from a String compare equal when their texts
        // match.
        return other instanceof FieldType6Value && ((FieldType6Value) other).getString().equals(getString());
    }

    public int hashCode() {
        return getString().hashCode();
    }
}
