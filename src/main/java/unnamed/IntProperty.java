/*
 * Holds one int that is read from a FieldType5Value field, copied from another IntProperty or set
 * directly, and prints it as a plain decimal.
 */
package unnamed;

import java.io.PrintStream;

/**
 * An SFInt32 field.
 */
public class IntProperty extends PropertyBase {
    private int value;

    public IntProperty(NodeWriter owner, int defIndex, int order, int outIndex, String name) {
        super(owner, defIndex, order, outIndex, name);
    }

    /**
     * Null data keeps the value.
     */
    public void readFrom(Field data) {
        if (data != null) {
            // Data that is not a FieldType5Value throws ClassCastException.
            value = ((FieldType5Value) data).getInt();
        }
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void copyFrom(PropertyValue other) {
        // The other value must be an IntProperty, or the cast fails.
        value = ((IntProperty) other).getValue();
    }

    public void writeValue(int indent, PrintStream out) {
        out.print(value);
    }
}
