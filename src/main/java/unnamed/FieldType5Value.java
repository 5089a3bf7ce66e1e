/*
 * Holds an SFInt32 coded as one 32-bit field, and uses the int itself as its hash.
 */
package unnamed;

/**
 * An SFInt32 value, coded as 32 bits in two's complement.
 */
public class FieldType5Value extends FieldValue {
    private final int value;

    public FieldType5Value(int value) {
        this.value = value;
    }

    public FieldType5Value(BitStream stream) {
        // The 32 bits go straight into an int, so a set top bit gives a negative value; for
        // example, all 32 bits set read as -1.
        this.value = stream.readBits(32);
    }

    public int getInt() {
        return value;
    }

    public void write(BitStream stream) {
        stream.writeBits(value, 32);
    }

    public boolean equals(Object other) {
        return other instanceof FieldType5Value && ((FieldType5Value) other).value == value;
    }

    public int hashCode() {
        return value;
    }
}
