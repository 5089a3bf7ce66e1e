package unnamed;

/**
 * The visitor of the print pass; it only carries the print context and collects nothing.
 */
public class PrintAdapter implements NodeVisitor {
    private PrintContext context;

    public PrintAdapter(PrintContext context) {
        this.context = context;
    }

    public void dispatchEvent(Object node, int category, int event, Transform t, Bounds b,
                              boolean visible, Clip ctx, Transform ctxT) {
    }

    public PrintContext getContext() {
        return context;
    }
}
