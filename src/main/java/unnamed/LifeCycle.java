package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * One life cycle of a timed element, from a restart by its parent to its stop: its active
 * intervals, each with the fill that follows it.
 */
public class LifeCycle {
	private CompositeInterval interval;
	private Vector active = new Vector();

	public LifeCycle(CompositeInterval interval) {
		this.interval = interval;
		TimedElement2 last = null;
		for (Enumeration e = interval.childElements(); e.hasMoreElements();) {
			TimedElement2 t = (TimedElement2)e.nextElement();
			if (t.getFillType() == 0) {
				last = t;
				active.add(new ActiveInterval(this, t));
			} else if (last != null) {
				((ActiveInterval)active.lastElement()).setFill(t);
				last = null;
			}
		}
	}

	/** The ELAS id of the parent's simple duration that started this life cycle. */
	public EventHandler getParentElasId() {
		return interval.getHandler();
	}

	/** The ActiveIntervals, in time order. */
	public Vector getActiveIntervals() {
		return active;
	}

	/** The timed element this life cycle belongs to. */
	public TimedElement getNode() {
		return interval.getTarget();
	}
}
