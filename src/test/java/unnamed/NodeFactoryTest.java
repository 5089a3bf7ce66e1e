/*
 * Turns parsed scene text into runtime objects through NodeFactory. It checks that those objects
 * react to field events, inserts, listener callbacks and visitor traversal. SceneTest supplies the
 * parse context and the scene sources A and B. The first test passes the same context and table to
 * both of its reads. LinkOpener.lastOpened is static, so tests clear it before firing an event
 * they check.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.Test;

public class NodeFactoryTest {

    @Test
    public void runtimeObjectsTakeEventsAndInserts() throws Exception {
        ParseContext ctx = SceneTest.ctx();
        Hashtable table = new Hashtable();
        Scene s = SceneTest.read(SceneTest.A, ctx, table);
        ayb root = (ayb) NodeFactory.loadNode(((ew) s.childArray()[0]).getNode());
        awa shape = (awa) ((ListEntry) root.children.getItems().elementAt(0)).getContent();
        auc material = (auc) ((awb) shape.appearance.getTarget()).material.getTarget();
        // Node fields are reached through getTarget on each property, one level at a time.
        assertTrue(material.filled.getValue());
        assertEquals(100f, ((atd) shape.geometry.getTarget()).size.getValue()[0], 0f);
        axv anchor = (axv) ((ListEntry) root.children.getItems().elementAt(1)).getContent();
        assertEquals(2, anchor.getDefId());
        assertEquals("go", anchor.description.getValue());

        // lastOpened is shared static state, so it is cleared before the event. The value is set
        // first, then notifyChanged sends the event.
        LinkOpener.lastOpened = null;
        anchor.activate.setValue(true);
        anchor.activate.notifyChanged();
        // The opened target must be index entry 7.
        assertEquals(7, LinkOpener.lastOpened.getValue().getIndex());
        assertTrue(LinkOpener.lastOpened.getValue().isIndex());

        InsertStatement ins = (InsertStatement) SceneTest.read(SceneTest.B, ctx, table).childArray()[0];
        // readNode builds a node from the insert statement's source, and insertChild places it by
        // the statement's mode and position. The root goes from two children to three.
        Property p = NodeFactory.readNode(ins.getSource());
        ((Grouping) root).insertChild(ins.getMode(), ins.getPosition(), p);
        assertEquals(3, root.children.getItems().size());
        assertEquals(20f, ((as8) ((awa) p.getTarget()).geometry.getTarget()).radius.getValue(), 0f);
    }

    @Test
    public void anchorWithoutUrlOpensNothing() {
        // An anchor created with no fields set must leave lastOpened null when activated.
        LinkOpener.lastOpened = null;
        axv anchor = new axv();
        anchor.activate.setValue(true);
        anchor.activate.notifyChanged();
        assertNull(LinkOpener.lastOpened);
    }

    @Test
    public void backgroundAndColorEventsReachListener() {
        final Vector calls = new Vector();
        LinkNode background = new LinkNode();
        // A dynamic proxy records the name of every listener method called, in call order, and
        // returns null.
        background.listener = (ViewListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {ViewListener.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) {
                    calls.addElement(method.getName());
                    return null;
                }
            });
        background.bindProperty.setValue(true);
        background.bindProperty.notifyChanged();
        // The url and back-color properties send their events on notifyChanged without any
        // setValue first.
        background.urlProperty.notifyChanged();
        background.backColorProperty.notifyChanged();
        axx color = new axx();
        // The axx object shares the same listener, so its color event is recorded fourth.
        color.listener = background.listener;
        color.color.notifyChanged();
        assertEquals("[onBindChanged, onUrlChanged, onBackColorChanged, onNodeChanged]", calls.toString());
    }

    @Test
    public void traversalDispatchesShapesAndAnchorsWithAnchorContext() throws Exception {
        Scene s = SceneTest.read(SceneTest.A, SceneTest.ctx(), new Hashtable());
        SceneObject root = NodeFactory.loadNode(((ew) s.childArray()[0]).getNode());
        final Vector seen = new Vector();
        NodeVisitor v = new NodeVisitor() {
            public void dispatchEvent(Object node, int category, int event, Transform t, Bounds b,
                                      boolean visible, Clip ctx, Transform ctxT) {
                // getNodeKind is one above the node type, as the last test asserts, so 1 is
                // subtracted before looking up the name.
                seen.addElement(NodeNames.nameOf(((NodeWriter) node).getNodeKind() - 1) + " " + category
                    + (ctx == null ? "" : " in " + NodeNames.nameOf(((NodeWriter) ctx).getNodeKind() - 1)));
            }
        };
        // The mask 0x4 | 0x800 matches the two categories reported, 4 and 2048. The anchor is
        // reported with an anchor as its context.
        root.propagate(v, 0x4 | 0x800, 0x40, 0, null, null, true, null, 0L, null, null);
        assertEquals("[Shape 4, Anchor 2048 in Anchor]", seen.toString());
    }

    /** Node fields hold a node, list fields print the value each list kind was given. */
    @Test
    public void loadsEveryInScopeTypeWithItsFieldsInTableOrder() throws Exception {
        // Entries are indexed by each field's value type. Null entries are for types not expected
        // on list properties, since text.toString() can never equal null.
        String[] lists = {null, null, "[0.25]", null, null, "[5]", "[\"s\"]", "[3.0 4.0]"};
        FieldedNode[] nodes = FieldedNodeTest.inScopeNodes();
        for (int i = 0; i < nodes.length; i++) {
            int type = nodes[i].getNodeType();
            SceneObject node = NodeFactory.loadNode(nodes[i]);
            // A node's kind is its type plus one.
            assertEquals(type + 1, node.getNodeKind());
            PropertyBase[] properties = node.getProperties();
            // Every field in the coding table must have a property, in table order.
            assertEquals(CodingTables.fieldCount(type), properties.length);
            for (int f = 0; f < properties.length; f++) {
                // Properties with a negative def index are skipped, so only fields that have one
                // are named and checked.
                if (properties[f].getDefIndex() >= 0) {
                    assertEquals(CodingTables.fieldName(type, f), properties[f].getName());
                    if (properties[f] instanceof ValueListProperty) {
                        ByteArrayOutputStream text = new ByteArrayOutputStream();
                        // The list is printed at indent 0 into an autoflushing stream, then
                        // compared as text.
                        properties[f].writeValue(0, new PrintStream(text, true));
                        assertEquals(lists[CodingTables.valueType(type, f)], text.toString());
                    } else if (properties[f] instanceof Property) {
                        // A node field has content exactly when the source node set that field.
                        assertEquals(nodes[i].getField(f) != null, properties[f].hasContent());
                    }
                }
            }
        }
    }
}
