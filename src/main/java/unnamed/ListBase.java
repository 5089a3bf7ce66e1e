/*
 * Prints a list field by having each item from getItems print itself as a PropertyBase, with
 * single spaces between items; subclasses supply the items and create them from field data.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Vector;

/**
 * A property holding a list of URL items.
 */
public abstract class ListBase extends PropertyBase {

    public ListBase(NodeWriter owner, int defIndex, int order, int outIndex, String name) {
        super(owner, defIndex, order, outIndex, name);
    }

    public abstract PropertyBase createNode(Field data);

    public abstract Vector getItems();

    public void writeValue(int indent, PrintStream out) {
        out.print("[");
        Vector items = getItems();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                out.print(' ');
            }
            ((PropertyBase) items.elementAt(i)).writeValue(indent, out);
        }
        out.print("]");
    }

    /**
     * Uses the same spacing as writeValue but no brackets, so an empty list prints nothing here,
     * while writeValue prints [].
     */
    public void printValue(int indent, PrintStream out) {
        Vector items = getItems();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                out.print(' ');
            }
            ((PropertyBase) items.elementAt(i)).printValue(indent, out);
        }
    }

    /**
     * A list with no items counts as having no content.
     */
    public boolean hasContent() {
        return !getItems().isEmpty();
    }
}
