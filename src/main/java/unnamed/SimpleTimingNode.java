package unnamed;

import java.util.Vector;

/**
 * A node of the event-relative time graph, filled by SimpleTimeGraph.play.
 */
public class SimpleTimingNode extends TimingNode {
	Interval beginInterval = new Interval();
	Interval endInterval = new Interval();
	TimeValue beginTime = new TimeValue();
	TimeValue endTime = new TimeValue();
	TimeValue finalTime = new TimeValue();
	TimeInstance2 beginDuration;
	TimeInstance2 endDuration;
	EventHandler elasId;
	Vector history = new Vector();

	public SimpleTimingNode(Integer id, TimingNode parent) {
		super(null, id, parent);
	}

	/** The begin: one time (an instant) or the window in which its event may come. */
	public Interval getBeginInterval() {
		return beginInterval;
	}

	public Interval getEndInterval() {
		return endInterval;
	}

	public TimeValue getBeginTime() {
		return beginTime;
	}

	public TimeValue getEndTime() {
		return endTime;
	}

	public TimeValue getFinalTime() {
		return finalTime;
	}

	/** The event and the offset from it of an event begin, or null. */
	public TimeInstance2 getBeginDuration() {
		return beginDuration;
	}

	public TimeInstance2 getEndDuration() {
		return endDuration;
	}

	public EventHandler getElasId() {
		return elasId;
	}

	/** The CompositeIntervals of the node's life cycles. */
	public Vector getHistory() {
		return history;
	}
}
