/*
 * Keeps top-level commands in a Vector and moves them between a bit stream and text output.
 * readChildren reads commands with Node.read until a false continuation flag, using the context
 * and table given to the constructor. write first folds each resolvable insert into the tree that
 * holds its target DEF node, then writes every remaining command followed by a continuation flag.
 * printVrml and printXml give each command a new ScopeAdapter on this scene.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the top-level commands in order. Inserts are merged into other commands' node
 * trees by resolveInserts before writing.
 */
public class Scene {
    private Vector children = new Vector();
    private long nodeId;
    /**
     * Context passed to Node.read together with nodeTable; both are set only by the two-argument
     * constructor, which readChildren needs.
     */
    private ParseContext context;
    private Hashtable nodeTable;

    public Scene() {
    }

    public Scene(Node node) {
        addChild(node);
    }

    public Scene(ParseContext parseContext, Hashtable table) {
        context = parseContext;
        nodeTable = table;
    }

    public void addChild(Node node) {
        children.addElement(node);
    }

    /**
     * For each insert, finds the first top-level tree that holds a DEF node with the entry's id
     * and inserts the entry's source there. The trees searched are insert sources and ew nodes.
     * Entries with no match stay in the list.
     */
    private void resolveInserts() {
        // index is decremented after a removal so the element shifted into this position is not
        // skipped.
        for (int index = 0; index < children.size(); index++) {
            Node node = (Node) children.elementAt(index);
            if (node instanceof InsertStatement) {
                FieldedNode insertSource = ((InsertStatement) node).getSource();
                int targetId = ((InsertStatement) node).getNodeId();
                // Candidates are scanned from the start of the list, including the insert itself
                // and inserts not yet resolved, and the first root holding a matching DEF node
                // wins.
                for (int pos = 0; pos < children.size(); pos++) {
                    Node candidate = (Node) children.elementAt(pos);
                    FieldedNode root = null;
                    if (candidate instanceof InsertStatement) {
                        root = ((InsertStatement) candidate).getSource();
                    } else if (candidate instanceof ew) {
                        root = ((ew) candidate).getNode();
                    }
                    if (root != null) {
                        FieldedNode target = findDefNode(root, targetId);
                        if (target != null) {
                            int insertMode = ((InsertStatement) node).getMode();
                            // Mode 0 inserts at the statement's position, mode 2 at the front, and
                            // any other mode appends; each path casts the target to IndexedNode
                            // and attaches the source to its child slot.
                            if (insertMode == 0) {
                                int offset = ((InsertStatement) node).getPosition();
                                ((IndexedNode) target).attachChildAt(insertSource, offset);
                            } else if (insertMode == 2) {
                                ((IndexedNode) target).attachChildAt(insertSource, 0);
                            } else {
                                ((IndexedNode) target).attachChild(insertSource);
                            }
                            // A resolved insert is removed so it is not written as a separate
                            // command; its source is now in the target's list.
                            children.removeElementAt(index);
                            index--;
                            break;
                        }
                    }
                }
            }
        }
    }

    public void write(BitStream stream, ParseContext parseContext, Hashtable table) throws ParseException {
        resolveInserts();
        int lastIndex = children.size() - 1;
        for (int index = 0; index < children.size(); index++) {
            ((Node) children.elementAt(index)).write(stream, parseContext, table);
            // Continuation flag: true after every command but the last, so three commands give
            // true, true, false; with no commands nothing is written.
            stream.writeFlag(index != lastIndex);
        }
    }

    public void readChildren(BitStream stream) throws ParseException {
        children.removeAllElements();
        // At least one command is always read, and reading stops after the first false flag.
        do {
            children.addElement(Node.read(stream, context, nodeTable));
        } while (stream.readFlag());
    }

    public void printVrml(int indent, PrintStream stream) {
        Enumeration iterator = children.elements();
        while (iterator.hasMoreElements()) {
            Node node = (Node) iterator.nextElement();
            node.printVrml(indent, stream, new ScopeAdapter(this));
        }
    }

    public void printXml(int indent, PrintStream stream) {
        stream.println();
        Enumeration iterator = children.elements();
        while (iterator.hasMoreElements()) {
            Node node = (Node) iterator.nextElement();
            node.printXml(indent, stream, new ScopeAdapter(this));
        }
    }

    private FieldedNode findDefNode(FieldedNode root, int targetId) {
        FieldedNode match;
        // Depth-first search: the root is checked first, then each slot in index order, going into
        // list entries and into single nested nodes.
        if (root.isDefined() && (root.getDefId() == targetId)) {
            return root;
        }
        // USE nodes have no slots, so nothing below them is searched.
        int count = root.isUse() ? 0 : BitCodec.fieldCount(root.getNodeType());
        for (int index = 0; index < count; index++) {
            // getField returns the default for unset slots, so nested nodes in defaults are
            // searched as well.
            Field field = root.getField(index);
            if (field instanceof ElementList) {
                ElementList list = (ElementList) field;
                int size = list.size();
                for (int offset = 0; offset < size; offset++) {
                    FieldValue value = list.get(offset);
                    if ((value instanceof FieldedNode) && (match = findDefNode((FieldedNode) value, targetId)) != null) {
                        return match;
                    }
                }
            } else if ((field instanceof FieldedNode) && (match = findDefNode((FieldedNode) field, targetId)) != null) {
                return match;
            }
        }
        return null;
    }

    public Node[] childArray() {
        // Returns a copy; changing the array does not change the scene's list.
        Node[] array = new Node[children.size()];
        children.copyInto(array);
        return array;
    }

    public final long getNodeId() {
        return nodeId;
    }

    public Hashtable getNodeTable() {
        return nodeTable;
    }

    public final void setNodeId(long id) {
        nodeId = id;
    }
}
