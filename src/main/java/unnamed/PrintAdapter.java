package unnamed;

/**
 * The visitor of the print pass; it collects nothing.
 */
public class PrintAdapter implements NodeVisitor {

    public PrintAdapter(PrintContext context) {
    }

    public void dispatchEvent(Object node, int category, int event, Transform t, Bounds b,
                              boolean visible, Clip ctx, Transform ctxT) {
    }
}
