/*
 * Holds a fixed SFColor as three floats. It reads them from a BitStream through FloatField in red,
 * green, blue order and writes them back in that same order. Two colors are equal only when all
 * three floats compare equal with ==.
 */
package unnamed;

/**
 * An SFColor value, coded as three 32-bit floats (red, green, blue).
 */
public class ColorField extends FieldValue {
    private final float red;
    private final float green;
    private final float blue;

    public ColorField(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /**
     * Java evaluates arguments left to right, so the stream's first float becomes red, the second
     * green and the third blue.
     */
    public ColorField(BitStream stream) {
        this(new FloatField(stream).getFloat(), new FloatField(stream).getFloat(),
                new FloatField(stream).getFloat());
    }

    public float getRed() {
        return red;
    }

    public float getGreen() {
        return green;
    }

    public float getBlue() {
        return blue;
    }

    public void write(BitStream stream) {
        new FloatField(red).write(stream);
        new FloatField(green).write(stream);
        new FloatField(blue).write(stream);
    }

    public boolean equals(Object other) {
        if (!(other instanceof ColorField)) {
            return false;
        }
        ColorField color = (ColorField) other;
        return color.red == red && color.green == green && color.blue == blue;
    }

    /**
     * Mixes the raw float bit patterns with the factor 31, in the same red, green, blue order.
     */
    public int hashCode() {
        return (Float.floatToIntBits(red) * 31 + Float.floatToIntBits(green)) * 31
                + Float.floatToIntBits(blue);
    }
}
