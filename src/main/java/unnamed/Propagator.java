package unnamed;

/**
 * Something a traversal can be started on.
 */
public interface Propagator {
    public abstract void propagate(NodeVisitor v, int mask, int mode, int event, Transform t, Bounds b,
                                   boolean visible, ViewListener l, long time, Clip ctx, Transform ctxT);
}
