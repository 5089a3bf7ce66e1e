/*
 * Holds one node-valued field. readFrom turns a coded node into a scene object through NodeFactory
 * and records its DEF or USE id. Traversals pass straight into that node. Printing writes a USE
 * reference, or an optional DEF name followed by the node's own fields. A Property inside a list
 * sends its change notices to the list instead of to its parent.
 */
package unnamed;

import java.io.PrintStream;

/**
 * A property holding a node: reads it from a coded node, runs traversals into it and prints it.
 */
public abstract class Property extends PropertyBase implements SceneNode {
    private SceneObject target;
    private Property list;

    public Property(SceneObject parent, int defIndex, int order, int outIndex, String name) {
        super(parent, defIndex, order, outIndex, name);
    }

    public void readFrom(Field data) {
        readValue(data);
    }

    public void readValue(Field data) {
        setTarget(loadNode((FieldedNode) data));
    }

    /**
     * A USE loads the node it names and is marked as a use; a DEF keeps its id.
     */
    public SceneObject loadNode(FieldedNode n) {
        if (n == null) {
            return null;
        }
        // For a USE, the node table is looked up by the DEF id and that coded node is loaded. The
        // result is marked with that same id, so printing gives "USE IDn" and not the node's
        // fields.
        if (n.isUse()) {
            SceneObject node = NodeFactory.loadNode((FieldedNode) n.getNodeTable().get(new Integer(n.getDefId())));
            if (node != null) {
                node.setUseId(n.getDefId());
            }
            return node;
        }
        SceneObject node = NodeFactory.loadNode(n);
        // Only a DEF node keeps an id. Its DEF id is set from the coded node id, which printing
        // writes as "DEF IDn".
        if (node != null && n.isDef()) {
            node.setDefId(n.getNodeIdValue());
        }
        return node;
    }

    public SceneObject getTarget() {
        return target;
    }

    public void setTarget(SceneObject target) {
        this.target = target;
    }

    public <T> T get() {
        return (T) getTarget();
    }

    /**
     * Sets the list that holds this entry; changes then go to that list.
     */
    public void setOwner(Property list) {
        this.list = list;
    }

    public void notifyChanged() {
        // A list entry sends the change to its list, which then reports it as its own change.
        if (list != null) {
            list.notifyChanged();
        } else {
            super.notifyChanged();
        }
    }

    public void copyFrom(Visitor value) {
        // The value must be a Property. Both fields then point to the same scene object.
        setTarget(((Property) value).getTarget());
    }

    public void copyFrom(PropertyValue value) {
        copyFrom((Visitor) value);
    }

    public void propagateUpdate(Renderer r, int mask, int mode, int event, Transform t, TransformSet b,
                                boolean visible, ViewListener l, long time, Container ctx, Transform ctxT) {
        if (getTarget() != null) {
            // With no target the traversal stops here. The renderer is cast to NodeVisitor, so a
            // renderer that is not one fails here.
            getTarget().propagate((NodeVisitor) r, mask, mode, event, t, b, visible, l, time, ctx, ctxT);
        }
    }

    public void prepare(NodeVisitor v, int mask, int mode, int event, Transform t, Bounds b,
                        boolean visible, ViewListener l, long time, Clip ctx, Transform ctxT) {
        propagateUpdate(v, mask, mode, event, t, (TransformSet) b, visible, l, time, (Container) ctx, ctxT);
    }

    /**
     * "USE IDn", or ["DEF IDn "] and the node, from the current column.
     */
    public void printVrml(int indent, PrintStream out) {
        // The target must be set; NodeWriter prints this field only when hasContent is true.
        SceneObject node = getTarget();
        if (node.isUse()) {
            out.println("USE ID" + node.getUseId());
            return;
        }
        if (node.getDefId() >= 0) {
            out.print("DEF ID" + node.getDefId() + " ");
        }
        // The node prints its own name, braces and fields. Because it ends the line itself,
        // NodeWriter writes no extra newline after a Property.
        node.writeVrml(indent, out);
    }

    /**
     * The node as one element, at indent.
     */
    public void printXml(int indent, PrintStream out) {
        SceneObject node = getTarget();
        String name = NodeNames.nameOf(node.getNodeKind() - 1);
        NodeWriter.printIndent(indent, out);
        if (node.isUse()) {
            out.println("<" + name + " USE=\"ID" + node.getUseId() + "\"/>");
            return;
        }
        out.print("<" + name);
        if (node.getDefId() >= 0) {
            out.print(" DEF=\"ID" + node.getDefId() + "\"");
        }
        // writeXml finishes the start tag opened here with the node's attributes and ">". It then
        // prints any child elements, and this method closes the element.
        node.writeXml(indent, out);
        NodeWriter.printIndent(indent, out);
        out.println("</" + name + ">");
    }

    public void writeValue(int indent, PrintStream out) {
        printVrml(indent, out);
    }

    public boolean hasContent() {
        // A null target means the field is left out of both VRML and XML output.
        return getTarget() != null;
    }
}
