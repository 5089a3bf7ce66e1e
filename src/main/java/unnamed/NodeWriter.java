package unnamed;

import java.io.PrintStream;
import java.util.Vector;

/**
 * Base of the runtime scene objects: holds the properties in field order, reads them from coded
 * fields, delivers their events, runs the traversals and prints the node as text or XML.
 */
public abstract class NodeWriter implements RefTarget, Propagator, NodeEvent {
    public ViewListener listener;
    private Vector properties = new Vector();
    private boolean changed;
    private int defId = -1;
    private int useId = -1;

    /**
     * Called by the PropertyBase constructor; the order is the node type's field order.
     */
    public void addProperty(PropertyBase property) {
        properties.addElement(property);
    }

    public PropertyBase[] getProperties() {
        PropertyBase[] array = new PropertyBase[properties.size()];
        properties.copyInto(array);
        return array;
    }

    /**
     * f is in field order; each property with a DEF index reads its field, null included.
     */
    public void setFields(Field[] f) {
        for (int i = 0; i < properties.size() && i < f.length; i++) {
            PropertyBase property = (PropertyBase) properties.elementAt(i);
            if (property.getDefIndex() >= 0) {
                property.readFrom(f[i]);
            }
        }
    }

    public boolean handleEvent(int source, Event e) {
        return onEvent(source, (PropertyBase) e);
    }

    public boolean onEvent(int phase, PropertyBase property) {
        return true;
    }

    /**
     * Node type id + 1.
     */
    public int getNodeKind() {
        return getTypeId();
    }

    public int getTypeId() {
        return 0;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void setDefId(int id) {
        defId = id;
    }

    public int getDefId() {
        return defId;
    }

    public void setUseId(int id) {
        useId = id;
    }

    public int getUseId() {
        return useId;
    }

    public boolean isUse() {
        return useId >= 0;
    }

    /**
     * The traversal entry; the update pass does the work.
     */
    public void propagate(NodeVisitor v, int mask, int mode, int event, Transform t, Bounds b,
                          boolean visible, ViewListener l, long time, Clip ctx, Transform ctxT) {
        propagateUpdate(v, mask, mode, event, t, (TransformSet) b, visible, l, time, (Container) ctx, ctxT);
    }

    /**
     * Collects this node for the print pass (0x200). Grouping nodes visit their children.
     */
    public void propagateUpdate(Renderer r, int mask, int mode, int event, Transform t, TransformSet b,
                                boolean visible, ViewListener l, long time, Container ctx, Transform ctxT) {
        if ((mask & 0x200) != 0) {
            r.collect(this, 0x200, event, t, b, visible, ctx, ctxT);
        }
    }

    public void setup(NodeVisitor v, int mask, int mode, int event, Transform t, Bounds b,
                      boolean visible, ViewListener l, long time, Clip ctx, Transform ctxT) {
        propagate(v, mask, mode, event, t, b, visible, l, time, ctx, ctxT);
    }

    public void deliver(NodeVisitor v, int mask, int mode, int event, Transform t, Bounds b,
                        boolean visible, ViewListener l, long time, Clip ctx, Transform ctxT) {
        propagate(v, mask, mode, event, t, b, visible, l, time, ctx, ctxT);
    }

    /**
     * Prints "Name {", the fields with content at indent + 2, and "}" at indent.
     */
    public void writeVrml(int indent, PrintStream out) {
        out.println(NodeNames.nameOf(getNodeKind() - 1) + " {");
        for (int i = 0; i < properties.size(); i++) {
            PropertyBase property = (PropertyBase) properties.elementAt(i);
            if (property.getDefIndex() >= 0 && property.hasContent()) {
                printIndent(indent + 2, out);
                out.print(property.getName() + " ");
                property.writeValue(indent + 2, out);
                if (!(property instanceof Property)) {
                    out.println();
                }
            }
        }
        printIndent(indent, out);
        out.println("}");
    }

    /**
     * Continues an open start tag with the value fields as attributes, closes it, then prints
     * the node fields as elements. The caller prints the end tag.
     */
    public void writeXml(int indent, PrintStream out) {
        for (int i = 0; i < properties.size(); i++) {
            PropertyBase property = (PropertyBase) properties.elementAt(i);
            if (property.getDefIndex() >= 0 && property.hasContent() && !(property instanceof Property)) {
                out.print(" " + property.getName() + "=\"");
                property.printValue(indent, out);
                out.print("\"");
            }
        }
        out.println(">");
        for (int i = 0; i < properties.size(); i++) {
            PropertyBase property = (PropertyBase) properties.elementAt(i);
            if (property.getDefIndex() >= 0 && property.hasContent() && property instanceof Property) {
                printIndent(indent + 2, out);
                out.println("<" + property.getName() + ">");
                ((Property) property).printXml(indent + 4, out);
                printIndent(indent + 2, out);
                out.println("</" + property.getName() + ">");
            }
        }
    }

    static void printIndent(int indent, PrintStream out) {
        for (int i = 0; i < indent; i++) {
            out.print(' ');
        }
    }
}
