/*
 * Keeps one SFVec2f as a float[2], starting at {0, 0}; readFrom fills it from a Vec2fField, and
 * writeValue prints it as "x y", for example "0.5 2.0".
 */
package unnamed;

import java.io.PrintStream;

/**
 * An SFVec2f field.
 */
public class Vec2fProperty extends PropertyBase {
    private float[] value = new float[2];

    public Vec2fProperty(NodeWriter owner, int defIndex, int order, int outIndex, String name) {
        super(owner, defIndex, order, outIndex, name);
    }

    /**
     * Null data keeps the value.
     */
    public void readFrom(Field data) {
        if (data != null) {
            // Builds a new array here rather than writing into the current one, so an array handed
            // out by getValue or shared through copyFrom keeps its old values.
            value = new float[] {((Vec2fField) data).getX(), ((Vec2fField) data).getY()};
        }
    }

    public float[] getValue() {
        return value;
    }

    public void setValue(float[] value) {
        this.value = value;
    }

    public void copyFrom(PropertyValue other) {
        // Takes the other property's array itself, so later element changes made through either
        // property show in both.
        value = ((Vec2fProperty) other).getValue();
    }

    public void writeValue(int indent, PrintStream out) {
        out.print(value[0] + " " + value[1]);
    }
}
