package unnamed;

import java.io.PrintStream;
import java.util.Vector;

/**
 * Base of the MF value fields: a list of plain values read from an ElementList.
 */
public abstract class ValueListProperty extends PropertyBase {
    private Vector values = new Vector();

    public ValueListProperty(NodeWriter owner, int defIndex, int order, int outIndex, String name) {
        super(owner, defIndex, order, outIndex, name);
    }

    /**
     * The plain value of one element.
     */
    protected abstract Object readElement(FieldValue element);

    /**
     * One value as text (VRML) or as part of an XML attribute.
     */
    protected String text(Object value, boolean xml) {
        return value.toString();
    }

    /**
     * Null data keeps the values.
     */
    public void readFrom(Field data) {
        if (data != null) {
            ElementList list = (ElementList) data;
            values = new Vector();
            for (int i = 0; i < list.size(); i++) {
                values.addElement(readElement(list.get(i)));
            }
        }
    }

    /**
     * Returns the live Vector.
     */
    public Vector getValue() {
        return values;
    }

    public void setValue(Vector values) {
        this.values = values;
    }

    public void copyFrom(PropertyValue other) {
        values = new Vector(((ValueListProperty) other).getValue());
    }

    public void writeValue(int indent, PrintStream out) {
        out.print("[");
        print(false, out);
        out.print("]");
    }

    public void printValue(int indent, PrintStream out) {
        print(true, out);
    }

    private void print(boolean xml, PrintStream out) {
        for (int i = 0; i < values.size(); i++) {
            out.print((i > 0 ? " " : "") + text(values.elementAt(i), xml));
        }
    }

    public boolean hasContent() {
        return !values.isEmpty();
    }
}
