package unnamed;

import java.io.PrintStream;

/**
 * A node reference that a command prints: prepared by a traversal, then printed as text or XML.
 */
public interface SceneNode {
    public abstract void prepare(NodeVisitor v, int mask, int mode, int event, Transform t, Bounds b,
                                 boolean visible, ViewListener l, long time, Clip ctx, Transform ctxT);

    public abstract void printVrml(int indent, PrintStream out);

    public abstract void printXml(int indent, PrintStream out);
}
