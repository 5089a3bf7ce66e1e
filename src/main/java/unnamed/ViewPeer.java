package unnamed;

import java.awt.Component;
import java.awt.Dimension;

/**
 * The renderer's drawing surface for a ViewHost: an ordered list of decorations plus the bound
 * background controller. Implementations are loaded by name and need a public no-arg constructor.
 */
public interface ViewPeer
{
	public abstract void setBinding(NodeBinding binding);

	/** Appends when index is -1, else inserts at index. */
	public abstract void addDecoration(Decoration decoration, int index);

	public abstract boolean hasDecoration(Decorator decorator);

	public abstract void flush();

	public abstract Decoration getDecoration(int index);

	public abstract float getZoom();

	public abstract Component getComponent();

	public abstract ViewRenderer getRenderer();

	public abstract int getDecorationCount();

	public abstract boolean isInteractive();

	public abstract boolean isLayoutValid();

	public abstract void setViewport(int flags, int verticalValue);

	public abstract void invalidateView();

	public abstract boolean isTreeDumpRequested();

	public abstract boolean isStateDumpRequested();

	public abstract void removeAll();

	public abstract void rebuild();

	/** Fills out with the wanted size; returns false when there is none. */
	public abstract boolean computeSize(Dimension out);

	/** Repaints only the given decorator, or everything when it is null. */
	public abstract void refresh(Decorator onlyThis);

	public abstract void setResizable(boolean flag);

	public abstract void setAnimated(boolean flag);

	public abstract void setDebugMode(boolean flag);

}
