package unnamed;

import java.io.PrintStream;

/**
 * A field of a runtime node: its DEF and IN indexes, its name and its value. Registers with
 * its owner, and tells the owner when it changed.
 */
public abstract class PropertyBase implements Event, Visitor {
    private NodeWriter owner;
    private int defIndex;
    private int order;
    private String name;

    public PropertyBase(NodeWriter owner, int defIndex, int order, int outIndex, String name) {
        this.owner = owner;
        this.defIndex = defIndex;
        this.order = order;
        this.name = name;
        if (owner != null) {
            owner.addProperty(this);
        }
    }

    public abstract void readFrom(Field data);

    public abstract void copyFrom(PropertyValue value);

    public int getDefIndex() {
        return defIndex;
    }

    /**
     * The IN index, which handleEvent switches on.
     */
    public int getOrder() {
        return order;
    }

    public int getFieldIndex() {
        return getOrder();
    }

    public String getName() {
        return name;
    }

    public NodeWriter getOwner() {
        return owner;
    }

    /**
     * Prints the value as text (VRML).
     */
    public void writeValue(int indent, PrintStream out) {
    }

    /**
     * Prints the value as an XML attribute value.
     */
    public void printValue(int indent, PrintStream out) {
        writeValue(indent, out);
    }

    public boolean hasContent() {
        return true;
    }

    /**
     * Hands this change to the owner's handleEvent.
     */
    public void notifyChanged() {
        if (owner != null) {
            owner.handleEvent(0, this);
        }
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
