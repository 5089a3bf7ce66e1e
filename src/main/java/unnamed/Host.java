package unnamed;

import java.io.PrintStream;

/**
 * The owner of a scene that a ViewHost shows; the library's caller implements it and hands it in
 * through ViewHost.setHost.
 */
public interface Host
{
	/** Calls propagate with these arguments on the top node(s) of the scene, in a fixed order. */
	public abstract void traverse(NodeVisitor v, int typeMask, int mode, int eventType, long time);

	public abstract void dumpTree(PrintStream out);

	public abstract void dumpState(PrintStream out);

	public abstract boolean isSizeFixed();

	public abstract void resizeView(int width, int height);

}
