/*
 * Holds an SFRotation as a FieldType11Value axis plus a float angle, read and written as four
 * consecutive 32-bit floats with the axis first.
 */
package unnamed;

/**
 * An SFRotation value, coded as four 32-bit floats: the axis, then the angle.
 */
public class FieldType12Value extends FieldValue {
    private final FieldType11Value axis;
    private final float angle;

    public FieldType12Value(BitStream stream) {
        // The axis must be read before the angle; swapping these statements would give the angle
        // the first float on the stream.
        this.axis = new FieldType11Value(stream);
        this.angle = new FloatField(stream).getFloat();
    }

    public void write(BitStream stream) {
        axis.write(stream);
        new FloatField(angle).write(stream);
    }

    public boolean equals(Object other) {
        return other instanceof FieldType12Value && ((FieldType12Value) other).axis.equals(axis)
                && ((FieldType12Value) other).angle == angle;
    }

    public int hashCode() {
        return axis.hashCode() * 31 + Float.floatToIntBits(angle);
    }
}
