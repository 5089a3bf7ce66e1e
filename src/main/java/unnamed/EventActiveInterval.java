package unnamed;

/**
 * The active interval of an element in the event-relative time graph: fixed times, or for a
 * time that waits on an event, the window of that event with the offset from it.
 */
public class EventActiveInterval extends ActiveInterval {
	private TimeInstance beginEvent;
	private TimeInstance endEvent;
	private TimeInstance finalTime;
	private EventHandler elasId;
	private EventHandler parentElasId;

	public TimeInstance getBeginTime() {
		return getComputedBegin();
	}

	public void setBeginTime(TimeInstance t) {
		setComputedBegin(t);
	}

	public TimeInstance getEndTime() {
		return getActiveEndTime();
	}

	public void setEndTime(TimeInstance t) {
		setActiveEndTime(t);
	}

	/** [earliest, latest, event + offset] of an event begin, or null for a fixed begin. */
	public TimeInstance getBeginEvent() {
		return beginEvent;
	}

	public void setBeginEvent(TimeInstance t) {
		beginEvent = t;
	}

	/** [earliest, latest, event + offset] of an event end, or null for a fixed end. */
	public TimeInstance getEndEvent() {
		return endEvent;
	}

	public void setEndEvent(TimeInstance t) {
		endEvent = t;
	}

	public TimeInstance getFinalTime() {
		return finalTime;
	}

	public void setFinalTime(TimeInstance t) {
		finalTime = t;
	}

	/** The simple duration after an event, or null. */
	public TimeInstance getSimpleDuration() {
		TimeInstance t = endEvent != null ? endEvent : beginEvent;
		return t == null ? null : (TimeInstance)t.getChildren().lastElement();
	}

	public EventHandler getElasId() {
		return elasId;
	}

	public void setElasId(EventHandler id) {
		elasId = id;
	}

	public EventHandler getParentElasId() {
		return parentElasId;
	}

	public void setParentElasId(EventHandler id) {
		parentElasId = id;
	}
}
