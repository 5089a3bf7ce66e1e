/*
 * Base for list-valued node properties: subclasses supply the entries through getItems and make
 * new ones through createChild. This class passes updates and printing to each entry in list
 * order. XML output prints the entries at the same indent with no wrapper.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Vector;

/**
 * A property holding a list of nodes, each in its own entry property.
 */
public abstract class EntryListProperty extends Property {

    public EntryListProperty(SceneObject parent, int defIndex, int order, int outIndex, String name) {
        super(parent, defIndex, order, outIndex, name);
    }

    public abstract Event createChild(Field f);

    public abstract Vector getItems();

    public void propagateUpdate(Renderer r, int mask, int mode, int event, Transform t, TransformSet b,
                                boolean visible, ViewListener l, long time, Container ctx, Transform ctxT) {
        Vector items = getItems();
        for (int i = 0; i < items.size(); i++) {
            ((Property) items.elementAt(i)).propagateUpdate(r, mask, mode, event, t, b, visible, l, time, ctx, ctxT);
        }
    }

    /**
     * "[", one entry a line at indent + 2, "]".
     */
    public void printVrml(int indent, PrintStream out) {
        // The bracket ends the caller's line, and each entry starts two columns deeper. The
        // closing bracket returns to the caller's indent, so an empty list prints "[" and then "]"
        // on the next line.
        out.println("[");
        Vector items = getItems();
        for (int i = 0; i < items.size(); i++) {
            NodeWriter.printIndent(indent + 2, out);
            ((Property) items.elementAt(i)).printVrml(indent + 2, out);
        }
        NodeWriter.printIndent(indent, out);
        out.println("]");
    }

    public void printXml(int indent, PrintStream out) {
        Vector items = getItems();
        for (int i = 0; i < items.size(); i++) {
            ((Property) items.elementAt(i)).printXml(indent, out);
        }
    }

    public boolean hasContent() {
        return !getItems().isEmpty();
    }
}
