/*
 * Holds an SFVec3f and codes it as three FloatField values in x, y, z order, 32 bits each.
 */
package unnamed;

/**
 * An SFVec3f value, coded as three 32-bit floats.
 */
public class FieldType11Value extends FieldValue {
    private final float x;
    private final float y;
    private final float z;

    public FieldType11Value(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Java evaluates arguments left to right, so the three floats come off the stream as x, then
     * y, then z.
     */
    public FieldType11Value(BitStream stream) {
        this(new FloatField(stream).getFloat(), new FloatField(stream).getFloat(),
                new FloatField(stream).getFloat());
    }

    public void write(BitStream stream) {
        new FloatField(x).write(stream);
        new FloatField(y).write(stream);
        new FloatField(z).write(stream);
    }

    public boolean equals(Object other) {
        if (!(other instanceof FieldType11Value)) {
            return false;
        }
        FieldType11Value v = (FieldType11Value) other;
        return v.x == x && v.y == y && v.z == z;
    }

    public int hashCode() {
        // Combines the three float bit patterns with multiplier 31, in x, y, z order.
        return (Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y)) * 31 + Float.floatToIntBits(z);
    }
}
