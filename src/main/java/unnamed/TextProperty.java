package unnamed;

import java.io.PrintStream;

/**
 * An SFString field.
 */
public class TextProperty extends PropertyBase {
    private String value = "";

    public TextProperty(NodeWriter owner, int defIndex, int order, int outIndex, String name) {
        super(owner, defIndex, order, outIndex, name);
    }

    /**
     * Null data keeps the value.
     */
    public void readFrom(Field data) {
        if (data != null) {
            value = ((FieldType6Value) data).getString();
        }
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void copyFrom(PropertyValue other) {
        value = ((TextProperty) other).getValue();
    }

    public void writeValue(int indent, PrintStream out) {
        out.print("\"" + value + "\"");
    }

    public void printValue(int indent, PrintStream out) {
        out.print(escape(value));
    }
}
