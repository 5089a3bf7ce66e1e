/*
 * Holds one ListElement, built from a TagRef field or taken from another Link, and prints it in
 * quotes as od:N or as the name.
 */
package unnamed;

import java.io.PrintStream;

/**
 * One URL of a url field, printed as a string.
 */
public class ListItem extends PropertyBase implements Link {
    private ListElement value;

    public ListItem(NodeWriter owner, int defIndex, int order, int outIndex, String name, ListElement value) {
        super(owner, defIndex, order, outIndex, name);
        this.value = value;
    }

    public ListElement getValue() {
        return value;
    }

    public void readFrom(Field data) {
        if (data != null) {
            // Null data keeps the current value, and data that is not a TagRef fails the cast.
            TagRef ref = (TagRef) data;
            value = new ListElement(ref.isIndex(), ref.getIndex(), ref.getName());
        }
    }

    public void copyFrom(PropertyValue other) {
        // Shares the other item's ListElement instance instead of building a new one.
        value = ((Link) other).getValue();
    }

    public void writeValue(int indent, PrintStream out) {
        out.print("\"" + value + "\"");
    }

    public void printValue(int indent, PrintStream out) {
        // Escapes the text and writes &quot; entities where writeValue writes raw quote marks.
        out.print("&quot;" + escape(value.toString()) + "&quot;");
    }
}
