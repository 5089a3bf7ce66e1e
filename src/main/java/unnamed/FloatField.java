/*
 * Holds an SFFloat coded as its 32-bit IEEE pattern. Equality and hash use that pattern, so NaN
 * equals NaN while 0.0 and -0.0 differ.
 */
package unnamed;

/**
 * An SFFloat value, coded as a 32-bit IEEE float.
 */
public class FloatField extends FieldValue {
    private final float value;

    public FloatField(float value) {
        this.value = value;
    }

    public FloatField(BitStream stream) {
        this.value = Float.intBitsToFloat(stream.readBits(32));
    }

    public float getFloat() {
        return value;
    }

    public void write(BitStream stream) {
        stream.writeBits(Float.floatToIntBits(value), 32);
    }

    public boolean equals(Object other) {
        return other instanceof FloatField
                && Float.floatToIntBits(((FloatField) other).value) == Float.floatToIntBits(value);
    }

    public int hashCode() {
        return Float.floatToIntBits(value);
    }
}
