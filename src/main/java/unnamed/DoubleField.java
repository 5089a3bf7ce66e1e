/*
 * Holds an SFTime double and codes it as two 32-bit words, high word first. Equality uses the bit
 * pattern, so NaN equals NaN and 0.0 differs from -0.0.
 */
package unnamed;

/**
 * An SFTime value, coded as a 64-bit IEEE double, high word first.
 */
public class DoubleField extends FieldValue {
    private final double value;

    public DoubleField(double value) {
        this.value = value;
    }

    public DoubleField(BitStream stream) {
        // The mask stops sign extension; without it, a low word with its top bit set would fill
        // the high half with ones.
        long high = stream.readBits(32) & 0xFFFFFFFFL;
        long low = stream.readBits(32) & 0xFFFFFFFFL;
        this.value = Double.longBitsToDouble((high << 32) | low);
    }

    public double getDouble() {
        return value;
    }

    public void write(BitStream stream) {
        long bits = Double.doubleToLongBits(value);
        stream.writeBits((int) (bits >>> 32), 32);
        stream.writeBits((int) bits, 32);
    }

    public boolean equals(Object other) {
        return other instanceof DoubleField
                && Double.doubleToLongBits(((DoubleField) other).value) == Double.doubleToLongBits(value);
    }

    public int hashCode() {
        return Double.hashCode(value);
    }
}
