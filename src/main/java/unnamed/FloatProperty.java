/*
 * Holds one SFFloat for a node. The value is filled from a FloatField, copied from another
 * FloatProperty, and printed with Float.toString, so one prints as 1.0.
 */
package unnamed;

import java.io.PrintStream;

/**
 * An SFFloat field.
 */
public class FloatProperty extends PropertyBase {
    private float value;

    public FloatProperty(NodeWriter owner, int defIndex, int order, int outIndex, String name) {
        super(owner, defIndex, order, outIndex, name);
    }

    /**
     * Null data keeps the value.
     */
    public void readFrom(Field data) {
        if (data != null) {
            value = ((FloatField) data).getFloat();
        }
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void copyFrom(PropertyValue other) {
        // The other value must be a FloatProperty, or the cast throws ClassCastException.
        value = ((FloatProperty) other).getValue();
    }

    public void writeValue(int indent, PrintStream out) {
        out.print(Float.toString(value));
    }
}
