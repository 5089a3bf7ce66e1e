package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * One active interval of a timed element, with its times as TimeInstance: kind 1 in ms, 9
 * indefinite, 0 unresolved.
 */
public class ActiveInterval {
	private LifeCycle container;
	private TimeInstance computedBegin = new TimeInstance(0, 0L);
	private TimeInstance activeEnd = new TimeInstance(0, 0L);
	private TimeInstance observedBegin = new TimeInstance(0, 0L);
	private TimeInstance intrinsicDur = new TimeInstance(0, 0L);
	private TimeInstance min = new TimeInstance(0, 0L);
	private TimeInstance max = new TimeInstance(0, 0L);
	private TimeInstance activeDur = new TimeInstance(0, 0L);
	private TimeInstance fillEnd = new TimeInstance(0, 0L);
	private int fillType = 0;
	private Vector simpleDurs = new Vector();
	private Vector repeats = new Vector();
	private Vector elasIds = new Vector();

	public ActiveInterval() {
	}

	public ActiveInterval(LifeCycle container, TimedElement2 t) {
		this.container = container;
		computedBegin = convert(t.getBegin());
		activeEnd = convert(t.getEnd());
		observedBegin = convert(t.getBase());
		intrinsicDur = convert(t.getIntrinsicDur());
		min = convert(t.getMin());
		max = convert(t.getMax());
		activeDur = convert(TimeValue.subtract(t.getEnd(), t.getBegin()));
		TimeValue start = t.getBegin();
		for (Enumeration e = t.getSimpleDurs().elements(); e.hasMoreElements();) {
			TimeValue d = (TimeValue)e.nextElement();
			if (!simpleDurs.isEmpty()) {
				repeats.add(convert(start));
			}
			simpleDurs.add(convert(d));
			start = TimeValue.add(start, d);
		}
		elasIds = t.getDependencies();
	}

	/** A time value as TimeInstance: kind 0 if missing or unresolved, 1 if definite, else 9. */
	static TimeInstance convert(TimeValue x) {
		if (x == null || !x.isResolved()) {
			return new TimeInstance(0, 0L);
		}
		try {
			return new TimeInstance(1, x.getValue());
		} catch (Exception e) {
			return new TimeInstance(9, 0L);
		}
	}

	void setFill(TimedElement2 fill) {
		fillType = fill.getFillType();
		fillEnd = convert(fill.getEnd());
	}

	public TimeInstance getComputedBegin() {
		return computedBegin;
	}

	public void setComputedBegin(TimeInstance t) {
		computedBegin = t;
	}

	public TimeInstance getActiveEndTime() {
		return activeEnd;
	}

	public void setActiveEndTime(TimeInstance t) {
		activeEnd = t;
	}

	public TimeInstance getComputedEndTime() {
		return activeEnd;
	}

	public TimeInstance getObservedBegin() {
		return observedBegin;
	}

	public TimeInstance getSceneBegin() {
		return computedBegin;
	}

	public TimeInstance getSceneEnd() {
		return activeEnd;
	}

	/** The intrinsic duration of the media. */
	public TimeInstance getIntrinsicDuration(boolean asIs) {
		return intrinsicDur;
	}

	public TimeInstance getComputedIntrinsicDuration() {
		return intrinsicDur;
	}

	public TimeInstance getMin() {
		return min;
	}

	public TimeInstance getMax() {
		return max;
	}

	public TimeInstance getActiveDuration() {
		return activeDur;
	}

	/** The durations of the iterations, as TimeInstance. */
	public Vector getSimpleDurations() {
		return simpleDurs;
	}

	/** The start of each iteration after the first, as TimeInstance. */
	public Vector getRepeats() {
		return repeats;
	}

	/** The EventHandler ids of the simple durations. */
	public Vector getElasIds() {
		return elasIds;
	}

	/** The fill that follows: 0 none, 2 freeze, 4 transition. */
	public int getFillType() {
		return fillType;
	}

	public TimeInstance getFillEndTime() {
		return fillEnd;
	}

	public LifeCycle getTimeContainer() {
		return container;
	}
}
