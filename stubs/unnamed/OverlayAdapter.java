package unnamed;

import java.util.Vector;

/**
 * Stand-in for the renderer's overlay painter, which is outside this library. It paints nothing:
 * it keeps its target and records each call by name.
 */
public class OverlayAdapter implements OverlayPainter, Owner
{
	public final OverlayTarget target;
	public final Vector calls = new Vector();

	public OverlayAdapter(OverlayTarget target) {
		this.target = target;
	}

	public void detach() {
		calls.addElement("detach");
	}

	public void setActive(boolean flag) {
		calls.addElement("setActive " + flag);
	}

	public void enablePainting(boolean flag) {
		calls.addElement("enablePainting " + flag);
	}

	public void reset() {
		calls.addElement("reset");
	}

	public void update() {
		calls.addElement("update");
	}

}
