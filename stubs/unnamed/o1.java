package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Vector;

/**
 * Stand-in for the renderer's primary 2D view peer, which is outside this library. It draws
 * nothing: it keeps the display list and the bound background controller and records what it is
 * told. The public answer fields are defaults a caller may change.
 */
public class o1 implements ViewPeer
{
	/** The last peer made. */
	public static o1 last;

	public NodeBinding binding;
	public final Vector decorations = new Vector();
	/** Every refresh argument in order; null for a full refresh. */
	public final Vector refreshes = new Vector();
	public int rebuilds, flushes, invalidations, bindings;
	public int viewportFlags, viewportValue;
	public boolean resizable, animated, debugMode;
	public boolean layoutValid;
	/** The size computeSize gives; none when either is 0. */
	public int width, height;
	private final Component component = new Container();

	public o1() {
		last = this;
	}

	public void setBinding(NodeBinding binding) {
		this.binding = binding;
		bindings++;
	}

	public void addDecoration(Decoration decoration, int index) {
		if (index == -1) {
			decorations.addElement(decoration);
		}
		else {
			decorations.insertElementAt(decoration, index);
		}
	}

	public boolean hasDecoration(Decorator decorator) {
		return false;
	}

	public void flush() {
		flushes++;
	}

	public Decoration getDecoration(int index) {
		return (Decoration) decorations.elementAt(index);
	}

	public float getZoom() {
		return 1.0f;
	}

	public Component getComponent() {
		return component;
	}

	public ViewRenderer getRenderer() {
		return null;
	}

	public int getDecorationCount() {
		return decorations.size();
	}

	public boolean isInteractive() {
		return false;
	}

	public boolean isLayoutValid() {
		return layoutValid;
	}

	public void setViewport(int flags, int verticalValue) {
		viewportFlags = flags;
		viewportValue = verticalValue;
	}

	public void invalidateView() {
		invalidations++;
	}

	public boolean isTreeDumpRequested() {
		return false;
	}

	public boolean isStateDumpRequested() {
		return false;
	}

	public void removeAll() {
		decorations.removeAllElements();
	}

	public void rebuild() {
		rebuilds++;
	}

	public boolean computeSize(Dimension out) {
		out.setSize(width, height);
		return width > 0 && height > 0;
	}

	public void refresh(Decorator onlyThis) {
		refreshes.addElement(onlyThis);
	}

	public void setResizable(boolean flag) {
		resizable = flag;
	}

	public void setAnimated(boolean flag) {
		animated = flag;
	}

	public void setDebugMode(boolean flag) {
		debugMode = flag;
	}

}
