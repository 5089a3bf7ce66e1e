/*
 * Drives a ViewHost over a hand-made Host and checks, through the object read from o1.last as
 * peer, what it draws and when. That covers decorations per drawable shape in host order, which
 * background controller is bound, refreshes, rebuilds and resizes. SceneHost walks its nodes in
 * order with one Transform each and logs every walk as typeMask/mode/eventType. Scene changes
 * arrive through onComponentReset, onComponentAttached, onComponentDetached, the mark methods and
 * node events. Decorations, bindings and refreshes show those changes after the next update.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.Test;

public class ViewHostTest {

    /** A caller's Host: walks its top nodes in order, each with its own transform. */
    static class SceneHost implements Host {
        /**
         * Nodes in walk order; the decorations follow this order, not the order of attach calls.
         */
        final Vector nodes = new Vector();
        final Hashtable transforms = new Hashtable();
        final Vector hidden = new Vector();
        final Vector walks = new Vector();
        String resized;
        int refreshesAtResize = -1;

        void add(NodeWriter node, ViewListener listener) {
            node.listener = listener;
            nodes.addElement(node);
            // Each node gets its own empty Transform, so tests can check by identity that a
            // decoration carries its node's transform.
            transforms.put(node, new Transform() {});
        }

        Transform t(NodeWriter node) {
            return (Transform) transforms.get(node);
        }

        public void traverse(NodeVisitor v, int typeMask, int mode, int eventType, long time) {
            // The walk is logged before any node is visited, for example 28/17/0 for the reset
            // walk and 12/67/2 for the first update.
            walks.addElement(typeMask + "/" + mode + "/" + eventType);
            for (int i = 0; i < nodes.size(); i++) {
                NodeWriter node = (NodeWriter) nodes.elementAt(i);
                // A node listed in hidden is walked as not visible, which is how b gets no
                // decoration in missingPartsHiddenShapesAndResizing.
                node.propagate(v, typeMask, mode, eventType, t(node), null, !hidden.contains(node),
                               null, time, null, null);
            }
        }

        public void dumpTree(PrintStream out) {
        }

        public void dumpState(PrintStream out) {
        }

        public boolean isSizeFixed() {
            return false;
        }

        public void resizeView(int width, int height) {
            resized = width + "x" + height;
            // The refresh count at resize time shows whether the resize came before the first
            // refresh.
            refreshesAtResize = o1.last.refreshes.size();
        }
    }

    static awa shape(SceneObject geometry) {
        awa shape = new awa();
        shape.geometry.setTarget(geometry);
        return shape;
    }

    static Drawable drawable(Item item) {
        return (Drawable) item.getOwner();
    }

    static atn controller(LinkNode node) {
        return (atn) node.getOwner();
    }

    static void bind(LinkNode node, boolean value) {
        // The new value reaches the view as event 0 on that property, the same way the tests
        // deliver every node change.
        node.bindProperty.setValue(value);
        node.onEvent(0, node.bindProperty);
    }

    ViewHost vh;
    o1 peer;
    atn c0;
    /**
     * JUnit creates a new instance for each test, so each test starts with its own host, shapes
     * and backgrounds.
     */
    SceneHost host = new SceneHost();
    awa a = shape(new as6());
    awa b = shape(new atd());
    LinkNode bg = new LinkNode();
    LinkNode bg2 = new LinkNode();

    /** A Bitmap Shape, a Rectangle Shape and two Background2Ds in a new ViewHost. */
    void build() {
        vh = new ViewHost(true);
        // peer and c0 are read right after construction, so c0 is the binding from before any
        // Background2D is bound; the tests expect the view to fall back to it.
        peer = o1.last;
        c0 = (atn) peer.binding;
        vh.setHost(host);
        host.add(a, vh);
        host.add(b, vh);
        host.add(bg, vh);
        host.add(bg2, vh);
    }

    /** The scene of build(), reset and shown once. */
    void show() {
        build();
        vh.onComponentReset(null);
        vh.update(false);
    }

    Object lastRefresh() {
        return peer.refreshes.lastElement();
    }

    @Test
    public void viewFollowsScene() {
        build();
        assertEquals(1, peer.bindings);
        assertNotNull(c0.node);
        assertTrue(new ViewHost(false) != null && o1.last instanceof o3);

        // The reset walk gives each shape an owner and each Background2D a controller. It does not
        // draw, bind a background or refresh.
        vh.onComponentReset(null);
        assertEquals("[28/17/0]", host.walks.toString());
        assertTrue(a.getOwner() instanceof atf);
        assertSame(a, drawable(a).item);
        assertTrue(b.getOwner() instanceof atl);
        assertSame(bg, controller(bg).node);
        assertSame(bg2, controller(bg2).node);
        assertTrue(c0.node != bg && c0.node != bg2);
        assertEquals(1, peer.bindings);
        assertEquals(0, peer.getDecorationCount());
        assertTrue(peer.refreshes.isEmpty());

        // The first update walks again and adds one decoration per shape, in host order, with that
        // node's transform. It binds the first Background2D, refreshes once with null, and makes
        // a's owner the fallback item, since a is the lone Bitmap.
        vh.update(false);
        assertEquals("[28/17/0, 12/67/2]", host.walks.toString());
        assertEquals(2, peer.getDecorationCount());
        ato first = (ato) peer.getDecoration(0);
        ato second = (ato) peer.getDecoration(1);
        assertSame(a.getOwner(), first.decorator);
        assertSame(host.t(a), first.transform);
        assertSame(b.getOwner(), second.decorator);
        assertSame(host.t(b), second.transform);
        assertTrue(drawable(a).decorated);
        assertSame(controller(bg), peer.binding);
        assertEquals("[true]", controller(bg).activations.toString());
        assertEquals("[null]", peer.refreshes.toString());
        assertTrue(vh.needsFallback);
        assertSame(a.getOwner(), vh.fallbackItem);

        // With nothing pending, the update neither walks nor refreshes.
        vh.update(false);
        assertEquals(2, host.walks.size());
        assertEquals(1, peer.refreshes.size());

        // A bind on the second Background2D rebinds the view.
        bind(bg2, true);
        vh.update(false);
        assertSame(controller(bg2), peer.binding);
        assertEquals("[true]", controller(bg2).activations.toString());
        assertEquals(2, peer.refreshes.size());

        // Removing Shape A (onComponentDetached, a detach walk) leaves only B drawn.
        vh.onComponentDetached(a);
        assertNull(a.getOwner());
        vh.update(false);
        assertEquals(1, peer.getDecorationCount());
        assertSame(b.getOwner(), ((ato) peer.getDecoration(0)).decorator);
        assertFalse(vh.needsFallback);

        // Inserting it again (onComponentAttached, an attach walk) draws it again.
        vh.onComponentAttached(a);
        vh.update(false);
        assertEquals(2, peer.getDecorationCount());
        assertSame(a.getOwner(), ((ato) peer.getDecoration(0)).decorator);

        Drawable old = drawable(a);
        // detachItem gives a a new owner of the same kind. update(true) then rebuilds once, puts
        // that owner in the first decoration, updates b's visibility once and refreshes with null.
        vh.detachItem(a);
        assertTrue(a.getOwner() instanceof atf && a.getOwner() != old);
        int rebuilds = peer.rebuilds;
        int updates = drawable(b).visibilityUpdates;
        vh.update(true);
        assertSame(a.getOwner(), ((ato) peer.getDecoration(0)).decorator);
        assertEquals(updates + 1, drawable(b).visibilityUpdates);
        assertFalse(drawable(b).visible);
        assertEquals(rebuilds + 1, peer.rebuilds);
        assertNull(lastRefresh());
    }

    @Test
    public void fallbackRefreshesOnlyTheBitmap() {
        show();
        int refreshes = peer.refreshes.size();
        // With only a selected, the refresh names a's owner, and neither a walk nor a decoration
        // change is needed.
        drawable(a).selected = true;
        vh.update(false);
        assertSame(a.getOwner(), lastRefresh());
        assertEquals(2, host.walks.size());
        assertEquals(2, peer.getDecorationCount());

        // Every other case here refreshes with null: b selected too, b alone, or a alone while
        // peer.layoutValid is set.
        drawable(b).selected = true;
        vh.update(false);
        assertNull(lastRefresh());
        drawable(a).selected = false;
        vh.update(false);
        assertNull(lastRefresh());
        drawable(b).selected = false;
        drawable(a).selected = true;
        peer.layoutValid = true;
        vh.update(false);
        assertNull(lastRefresh());
        assertEquals(refreshes + 4, peer.refreshes.size());

        // A second Shape in the Bitmap's group, or a second Bitmap, leaves no fallback.
        drawable(b).group = drawable(a).group;
        vh.refreshFallback();
        assertFalse(vh.needsFallback);
        host.add(shape(new as6()), vh);
        vh.onComponentAttached(null);
        vh.update(false);
        assertFalse(vh.needsFallback);
        assertNull(vh.fallbackItem);
    }

    @Test
    public void backgroundEventsReachTheCurrentController() {
        show();
        atn c = controller(bg);
        int refreshes = peer.refreshes.size();

        bg.backColorProperty.setComponents(new float[] {1, 0, 0});
        // A backColor change on the bound node deactivates its controller, and a url event
        // activates it again; each change adds one refresh.
        bg.onEvent(0, bg.backColorProperty);
        vh.update(false);
        assertEquals("[true, false]", c.activations.toString());
        bg.onEvent(0, bg.urlProperty);
        vh.update(false);
        assertEquals("[true, false, true]", c.activations.toString());
        assertEquals(refreshes + 2, peer.refreshes.size());

        // Not current: no activity change, no refresh.
        bg2.onEvent(0, bg2.backColorProperty);
        vh.update(false);
        assertTrue(controller(bg2).activations.isEmpty());
        assertEquals(refreshes + 2, peer.refreshes.size());

        // bind FALSE on the current node falls back to the default controller, even twice.
        bind(bg, false);
        bind(bg, false);
        vh.update(false);
        assertSame(c0, peer.binding);
        assertEquals("[true]", c0.activations.toString());

        bind(bg, true);
        vh.update(false);
        assertSame(c, peer.binding);
        // bind on bg2 makes it current, so the later unbind of bg leaves bg2 bound.
        bind(bg2, true);
        bind(bg, false);
        vh.update(false);
        assertSame(controller(bg2), peer.binding);
    }

    @Test
    public void repositionAndRebuildRequests() {
        show();
        ato first = (ato) peer.getDecoration(0);
        ato second = (ato) peer.getDecoration(1);
        int refreshes = peer.refreshes.size();

        // markNodeRemoved causes a walk with event type 3, one transform update on each decoration
        // and one refresh, and the same decoration objects are kept.
        vh.markNodeRemoved(a);
        vh.update(false);
        assertEquals("12/67/3", host.walks.lastElement());
        assertEquals(1, first.transformUpdates);
        assertEquals(1, second.transformUpdates);
        assertSame(first, peer.getDecoration(0));
        assertEquals(refreshes + 1, peer.refreshes.size());
        // markRelayoutNeeded updates b's decoration transform again without a refresh.
        vh.markRelayoutNeeded();
        vh.update(false);
        assertEquals(2, second.transformUpdates);
        assertEquals(refreshes + 1, peer.refreshes.size());

        // markRebuildNeeded rebuilds with both shapes invisible, and markLayoutNeeded rebuilds
        // again with both visible; each adds one refresh.
        vh.markRebuildNeeded();
        vh.update(false);
        assertFalse(drawable(a).visible || drawable(b).visible);
        assertEquals(1, peer.rebuilds);
        vh.markLayoutNeeded();
        vh.update(false);
        assertTrue(drawable(a).visible && drawable(b).visible);
        assertEquals(2, peer.rebuilds);
        assertEquals(refreshes + 3, peer.refreshes.size());
    }

    @Test
    public void missingPartsHiddenShapesAndResizing() {
        vh = new ViewHost(true);
        peer = o1.last;
        atn c0 = (atn) peer.binding;
        vh.setHost(host);
        // An awa with no geometry gets no owner, and b, being hidden, gets no decoration, so only
        // a is drawn.
        awa empty = new awa();
        host.add(empty, vh);
        host.add(a, vh);
        host.add(b, vh);
        host.hidden.addElement(b);
        // Resizable with a 320x240 peer, the view calls resizeView with that size before its first
        // refresh. With width 0, a later rebuild does not call it.
        vh.setResizable(true);
        peer.width = 320;
        peer.height = 240;
        vh.onComponentReset(null);
        vh.update(false);
        assertNull(empty.getOwner());
        assertEquals(1, peer.getDecorationCount());
        assertSame(a.getOwner(), ((ato) peer.getDecoration(0)).decorator);
        // With no Background2D in the scene, the default controller stays bound and is activated
        // once.
        assertSame(c0, peer.binding);
        assertEquals("[true]", c0.activations.toString());
        assertEquals("320x240", host.resized);
        assertEquals(0, host.refreshesAtResize);
        assertEquals(1, peer.refreshes.size());

        host.resized = null;
        peer.width = 0;
        vh.markRebuildNeeded();
        vh.update(false);
        assertNull(host.resized);
    }

    @Test
    public void overlayTargetWithoutPainterIsPassedOver() {
        build();
        OverlayTarget target = new OverlayTarget() {};
        // The source resolves to null, so the target gets no decoration and only the two shapes
        // are drawn, both before and after the target is detached.
        target.source = new OverlayTarget.Source() {
            public OverlaySource resolve() {
                return null;
            }
        };
        host.add(target, vh);
        vh.onComponentReset(null);
        vh.update(false);
        assertEquals(2, peer.getDecorationCount());
        vh.onComponentDetached(target);
        vh.update(false);
        assertNull(target.getOwner());
        assertEquals(2, peer.getDecorationCount());
    }

    @Test
    public void eachGeometryGetsItsDrawable() {
        vh = new ViewHost(true);
        vh.setHost(host);
        // Geometries and owner classes are paired by index, and owners already exist after the
        // reset walk, without an update.
        SceneObject[] geometries = {new as6(), new as8(), new as9(), new ata(), new atb(),
                                    new atc(), new atd(), new ate()};
        Class[] drawables = {atf.class, atg.class, ath.class, ati.class, atj.class, atk.class,
                             atl.class, atm.class};
        for (int i = 0; i < geometries.length; i++) {
            host.add(shape(geometries[i]), vh);
        }
        vh.onComponentReset(null);
        for (int i = 0; i < geometries.length; i++) {
            assertSame(drawables[i], ((Item) host.nodes.elementAt(i)).getOwner().getClass());
        }
    }
}
