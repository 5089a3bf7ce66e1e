package unnamed;

import java.util.Vector;

/**
 * Stand-in for the renderer's Background2D painter, which is outside this library. It paints
 * nothing: it keeps the bound node and records each setActive value.
 */
public class atn implements NodeBinding
{
	public LinkNode node;
	/** Every setActive value in order, as Boolean. */
	public final Vector activations = new Vector();
	public boolean refreshNeeded, dirty;

	public void bind(LinkNode node) {
		this.node = node;
	}

	public boolean needsRefresh() {
		return refreshNeeded;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setActive(boolean flag) {
		activations.addElement(Boolean.valueOf(flag));
	}

}
