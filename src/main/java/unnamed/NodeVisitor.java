package unnamed;

/**
 * Receives the nodes of the categories a traversal asks for. It is a Renderer whose collect is
 * dispatchEvent.
 */
public interface NodeVisitor extends Renderer {
    public abstract void dispatchEvent(Object node, int category, int event, Transform t, Bounds b,
                                       boolean visible, Clip ctx, Transform ctxT);

    default void collect(Object node, int category, int event, Transform t, TransformSet b,
                         boolean visible, Container ctx, Transform ctxT) {
        dispatchEvent(node, category, event, t, b, visible, ctx, ctxT);
    }
}
