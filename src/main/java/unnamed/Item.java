package unnamed;

/**
 * A drawable item (Shape): an appearance and a geometry. The update pass collects it as
 * category 0x4.
 */
public abstract class Item extends OwnedNode {
    public final RefNode appearance;
    public final RefNode geometry;

    public Item() {
        this.appearance = new RefNode(this, 0, 0, 0, "appearance");
        this.geometry = new RefNode(this, 1, 1, 1, "geometry");
    }

    public void propagateUpdate(Renderer renderer, int mask, int mode, int event, Transform t,
                                TransformSet b, boolean visible, ViewListener l, long time,
                                Container ctx, Transform ctxT) {
        super.propagateUpdate(renderer, mask, mode, event, t, b, visible, l, time, ctx, ctxT);
        if ((mask & 0x4) != 0) {
            renderer.collect(this, 0x4, event, t, b, visible, ctx, ctxT);
        }
    }
}
