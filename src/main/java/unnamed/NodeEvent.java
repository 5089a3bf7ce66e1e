package unnamed;

/**
 * The subtree a change concerns; deliver walks it as propagate does.
 */
public interface NodeEvent {
    public abstract void deliver(NodeVisitor v, int mask, int mode, int event, Transform t, Bounds b,
                                 boolean visible, ViewListener l, long time, Clip ctx, Transform ctxT);
}
