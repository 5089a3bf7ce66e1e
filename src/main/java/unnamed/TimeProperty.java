package unnamed;

import java.io.PrintStream;

/**
 * An SFTime field, in seconds.
 */
public class TimeProperty extends PropertyBase {
    private double value;

    public TimeProperty(NodeWriter owner, int defIndex, int order, int outIndex, String name) {
        super(owner, defIndex, order, outIndex, name);
    }

    /**
     * Null data keeps the value.
     */
    public void readFrom(Field data) {
        if (data != null) {
            value = ((DoubleField) data).getDouble();
        }
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void copyFrom(PropertyValue other) {
        value = ((TimeProperty) other).getValue();
    }

    public void writeValue(int indent, PrintStream out) {
        out.print(Double.toString(value));
    }
}
