/*
 * Holds one fixed pair of floats, read from a BitStream and written back to it as two FloatField
 * values in x-then-y order, so a written pair reads back unchanged.
 */
package unnamed;

/**
 * An SFVec2f value, coded as two 32-bit floats.
 */
public class Vec2fField extends FieldValue {
    private final float x;
    private final float y;

    public Vec2fField(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vec2fField(BitStream stream) {
        // Java evaluates arguments left to right, so the first float read becomes x and the second
        // y, matching the order write uses.
        this(new FloatField(stream).getFloat(), new FloatField(stream).getFloat());
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void write(BitStream stream) {
        new FloatField(x).write(stream);
        new FloatField(y).write(stream);
    }

    public boolean equals(Object other) {
        return other instanceof Vec2fField && ((Vec2fField) other).x == x && ((Vec2fField) other).y == y;
    }

    public int hashCode() {
        return Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y);
    }
}
