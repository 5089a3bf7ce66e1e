package unnamed;

/**
 * Receives the nodes of the categories an update pass asks for.
 */
public interface Renderer {
    public abstract void collect(Object node, int category, int event, Transform t, TransformSet b,
                                 boolean visible, Container ctx, Transform ctxT);
}
