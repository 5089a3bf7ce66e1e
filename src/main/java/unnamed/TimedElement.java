/*
 * Runs one node of a timing tree through its intervals. Begin and end instance times are kept
 * twice: in instanceLists as TimeInstance2 objects, and in instanceMaps keyed by time.
 * computeNextInterval picks the next interval from those maps, and advanceState moves the element
 * between waiting (2), active (1) and dead (0); from the current time it either starts, repeats or
 * ends an interval, or schedules the next sample with scheduleSample. Every new, changed or
 * deleted interval is sent to notifyTargets and syncDependents, whose
 * onNew/onChange/onDeleteIntervalNotice handlers re-derive their own instance times and recompute.
 * Progress is logged as follows: restart opens a CompositeInterval in intervalHistory, each
 * started interval adds a TimedElement2 entry holding simple durations and EventHandler
 * dependencies, and fills add entries of their own. Parents drive children through restart, stop
 * and fill requests, and children report back through onChildEnded.
 */
package unnamed;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public class TimedElement extends TimingNode {
	private static boolean debug = false;
	/**
	 * Each names array is indexed by the int code its field holds: state uses stateNames, fillMode
	 * fillNames, restartMode restartNames, syncType syncNames and durType durNames. The bare codes
	 * compared below can be read off these arrays, for example restartMode 3 is "never".
	 */
	public static final String stateNames[] = { "dead", "active", "waiting" };
	public static final String fillNames[] = { "default", "remove", "freeze",
			"hold", "transition", "auto", "inherit" };
	public static final String restartNames[] = { "default", "always",
			"whenNotActive", "never", "inherit" };
	public static final String syncNames[] = { "media", "last", "all", "first",
			"id" };
	public static final String durNames[] = { "unspecified", "timeValue",
			"media" };
	public static final String valueTypeNames[] = { "timeValue", "media" };

	/**
	 * Index 0 holds begin instances and index 1 end instances, the same convention as instanceMaps
	 * and the begin/end getters and setters.
	 */
	private Vector instanceLists[] = { new Vector(), new Vector() };
	private int durType;
	private TimeValue timeValue;
	private boolean speedSet;
	private float speed;
	private boolean reverseSpeed;
	private boolean repeatDurSet;
	private TimeValue repeatDur;
	private int restartMode;
	private int restartDefault;
	private int fillMode;
	private int fillDefault;
	private int minType;
	private boolean minSet;
	private TimeValue minValue;
	private boolean maxSet;
	private int maxType;
	private TimeValue maxValue;
	private int syncType;
	private Integer syncIndex;
	private Vector syncDependents;
	private Vector notifyTargets;

	// internal usages
	private TimeValueMap instanceMaps[] = { new TimeValueMap(),
			new TimeValueMap() };
	/**
	 * Maps a document time to this element's offset from the root element. getCachedOffset fills
	 * it, and restart clears it because ancestor interval starts feed the computation.
	 */
	private HashMap offsetCache;
	/**
	 * Gets one CompositeInterval per restart, so its size minus one is the history index stored in
	 * EventHandler dependencies.
	 */
	private Vector intervalHistory;
	/**
	 * Holds the newest CompositeInterval; interval logs and fill logs are added to it as children.
	 */
	private CompositeInterval currentInstance;
	/**
	 * Log entry of the running interval; it is set to null once the interval is closed by
	 * endNaturalInterval or stopCurInterval.
	 */
	private TimedElement2 currentLog;
	private TimedElement2 fillInstance;
	private boolean fillActive;
	/**
	 * 0 dead, 1 active, 2 waiting, per stateNames.
	 */
	private int state;
	private TimeValue intrinsicDur;
	private TimeValue implicitDur;
	/**
	 * Cached simple duration; computeSimpleDur returns it once resolved, and startNewInterval
	 * resets it to unresolved.
	 */
	private TimeValue simpleDur;
	/**
	 * Absolute natural end of the current interval, taken from bounds[1] in advanceState.
	 */
	private TimeValue naturalEnd;
	private Interval currentInterval;
	/**
	 * Count of completed simple durations in the current interval.
	 */
	private int iterations;
	/**
	 * Time from the interval start to the start of the current simple duration.
	 */
	private TimeValue accIterationDur;
	private boolean started;
	/**
	 * Time of the last restart; log bases are clamped so they never precede it.
	 */
	private TimeValue resetTime;
	/**
	 * Search origin used by recomputeWaitingInterval when picking the next interval; set to the
	 * stop time in stopCurInterval.
	 */
	private TimeValue lastTime;
	/**
	 * Last time passed to scheduleSample, used to decide whether an earlier end needs a new
	 * sample.
	 */
	private TimeValue nextSampling;
	/**
	 * Set when a following sibling cut this element's fill; the next startFill consumes it instead
	 * of filling.
	 */
	private boolean fillStopped;
	/**
	 * Guards the cached result in unresolvedEnd, which hasUnresolvedEnd computes on its first
	 * call.
	 */
	private boolean depsChecked;
	private boolean unresolvedEnd;

	/**
	 * Receives begin/end types through setDefaultTimes; setTimeSpec uses it instead of the given
	 * source when that source's first begin type is 6.
	 */
	private TimeSource defaultTimes;
	private TimeSource timeSpec;

	public TimedElement() {
		// Creates a detached element with id -1, no mapper and no parent.
		this(null, new Integer(-1), null);
	}

	/**
	 * Defaults are restartMode 1 ("always"), fillMode 5 ("auto"), min 0, max indefinite and
	 * syncType 0 ("media"); durations start unresolved.
	 */
	public TimedElement(LoggingMapper mapper, Integer id, TimingNode parent) {
		super(mapper, id, parent);
		durType = 0;
		timeValue = new TimeValue();
		speedSet = false;
		speed = 1.0f;
		reverseSpeed = false;
		repeatDurSet = false;
		repeatDur = new TimeValue();
		defaultTimes = new TimeSource(new int[1], new int[1]);
		timeSpec = new TimeSource(new int[1], new int[1]);
		restartMode = 1;
		restartDefault = 1;
		fillMode = 5;
		fillDefault = 5;
		minType = 0;
		minSet = false;
		minValue = new TimeValue(0);
		maxSet = false;
		maxType = 0;
		maxValue = new TimeValue("indefinite");
		syncType = 0;
		syncIndex = new Integer(-1);
		syncDependents = new Vector();
		notifyTargets = new Vector();
		offsetCache = new HashMap();
		intervalHistory = new Vector();
		currentInstance = null;
		currentLog = null;
		fillActive = false;
		fillInstance = null;
		state = 0;
		intrinsicDur = new TimeValue();
		implicitDur = new TimeValue();
		simpleDur = new TimeValue();
		naturalEnd = new TimeValue();
		currentInterval = null;
		iterations = 0;
		accIterationDur = new TimeValue(0);
		started = false;
		resetTime = new TimeValue();
		lastTime = new TimeValue();
		nextSampling = new TimeValue(0);
		fillStopped = false;
		depsChecked = false;
		unresolvedEnd = false;

	}

	/**
	 * Derives new instance times from a syncbase interval for every instance whose source is that
	 * element, returning true when some time was not yet a key in the map.
	 */
	private boolean addSyncInstances(TimedElement timedElement,
			Interval interval, boolean begin) {
		// Begin instances need a definite syncbase start; end instances are still derived from the
		// end.
		if (begin && !interval.getStart().isDefinite()) {
			return false;
		}
		boolean added = false;
		Vector instanceList = begin ? instanceLists[0] : instanceLists[1];
		TimeValueMap instanceMap = begin ? instanceMaps[0] : instanceMaps[1];
		for (Enumeration instances = instanceList.elements(); instances
				.hasMoreElements();) {
			TimeInstance2 instance = (TimeInstance2) instances.nextElement();

			if (instance.getSource() == timedElement) {
				if (instance.getKind() == 1) {
					// Kind 1 follows the syncbase start and kind 2 its end, plus the instance
					// offset; a start of 10 with offset 2 gives 12.
					TimeValue time = TimeValue.add(interval.getStart(),
							new TimeValue(instance.getOffset()));
					instance.getTimes().add(time);
					// Only a time not already a key counts as new, so a duplicate time does not
					// make the caller recompute intervals.
					if (!instanceMap.containsKey(time)) {
						added = true;
					}
					instanceMap.addValue(time, instance);
					instance.setTime(time);
				} else if (instance.getKind() == 2) {
					TimeValue time = TimeValue.add(interval.getEnd(),
							new TimeValue(instance.getOffset()));
					instance.getTimes().add(time);
					if (!instanceMap.containsKey(time)) {
						added = true;
					}
					instanceMap.addValue(time, instance);
					instance.setTime(time);
				}
			}
		}
		return added;
	}

	/**
	 * Opens a new simple duration, logs it with an indefinite placeholder that endCurSimpleDur
	 * later replaces, and schedules the earliest of interval end, natural end and simple end.
	 */
	public void beginSimpleDur() {
		if (debug)
			super.log.println(getId() + " beginning a new simple dur");
		currentLog.getSimpleDurs().add(new TimeValue("indefinite"));
		// The dependency records this element's id, the current history index, the index of
		// currentLog among currentInstance's children, and the index of the placeholder just
		// added.
		EventHandler dep = new EventHandler(getId(), new Integer(
				intervalHistory.size() - 1), new Integer(currentInstance
				.getChildCount() - 1), new Integer(currentLog.getSimpleDurCount() - 1));
		currentLog.getDependencies().add(dep);
		// With now 20 and simple dur 5 the simple end is 25; an interval end of 23 makes the
		// sample 23, otherwise a natural end of 24 makes it 24, otherwise 25 is used.
		if (computeSimpleDur().isDefinite()) {
			TimeValue end = TimeValue.add(getCurrentTime(), simpleDur);
			if (end.isGreaterThan(currentInterval.getEnd())) {
				scheduleSample(currentInterval.getEnd(),
						"end of current interval");
			} else if (end.isGreaterThan(naturalEnd)) {
				scheduleSample(naturalEnd, "natural end");
			} else {
				scheduleSample(end, "end of a simple dur");
			}
		} else if (naturalEnd.isDefinite()) {
			scheduleSample(naturalEnd, "natural end");
		} else {
			if (currentInterval.getEnd().isDefinite()) {
				scheduleSample(currentInterval.getEnd(),
						"end the current interval");
			} else {
				try {
					if (currentInterval.getEnd().isIndefinite()) {
						scheduleSample(new TimeValue(Long.MAX_VALUE),
								"indefinite end");
					}
				} catch (Exception e) {
				}
			}

		}
		currentLog.setActiveDuration(getSimpleDur());
		// Children restart with this dependency, so their new history entries point back to this
		// simple duration.
		for (Enumeration children = getChildren(); children.hasMoreElements();) {
			TimedElement timedElement = (TimedElement) children.nextElement();
			timedElement.restart(this, dep);

		}
	}

	/**
	 * Turns the relative durations from computeDurations into absolute end times; begin 10 with
	 * durations {15, 15} gives {25, 25}.
	 */
	private TimeValue[] computeBoundedDurations(TimeValue begin) {
		TimeValue[] bounds = computeDurations(begin);
		bounds[0] = TimeValue.add(begin, bounds[0]);
		bounds[1] = TimeValue.add(begin, bounds[1]);
		return bounds;
	}

	private TimeValue[] computeBoundedDurations(TimeValue begin, TimeValue end) {
		TimeValue[] bounds = computeDurations(begin, end);
		bounds[0] = TimeValue.add(begin, bounds[0]);
		bounds[1] = TimeValue.add(begin, bounds[1]);
		return bounds;
	}

	/**
	 * Moves already-placed instance times after a syncbase interval change, returning true if any
	 * time actually moved.
	 */
	private boolean updateSyncInstances(TimedElement timedElement,
			Interval interval, boolean begin) {
		if (begin && !interval.getStart().isDefinite()) {
			return false;
		}
		boolean updated = false;
		Vector instanceList = begin ? instanceLists[0] : instanceLists[1];
		TimeValueMap instanceMap = begin ? instanceMaps[0] : instanceMaps[1];
		for (Enumeration instances = instanceList.elements(); instances
				.hasMoreElements();) {
			TimeInstance2 instance = (TimeInstance2) instances.nextElement();

			if (instance.getSource() == timedElement) {
				TimeValue oldValue = instance.getTime();
				// Instances holding no current time are skipped; they are placed by
				// addSyncInstances.
				if (oldValue != null) {
					if (instance.getKind() == 1) {
						TimeValue time = TimeValue.add(interval.getStart(),
								new TimeValue(instance.getOffset()));
						// An unchanged time is left alone so that no recomputation is triggered.
						if (!time.isEqualTo(oldValue)) {
							updated = true;
							instance.getTimes().remove(oldValue);
							instance.getTimes().add(time);
							instanceMap.removeValue(oldValue, instance);
							instanceMap.addValue(time, instance);
							instance.setTime(time);
						}
					} else if (instance.getKind() == 2) {
						TimeValue time = TimeValue.add(interval.getEnd(),
								new TimeValue(instance.getOffset()));
						if (!time.isEqualTo(oldValue)) {
							updated = true;
							instance.getTimes().remove(oldValue);
							instance.getTimes().add(time);
							instanceMap.removeValue(oldValue, instance);
							instanceMap.addValue(time, instance);
							instance.setTime(time);
						}
					}
				}
			}
		}
		return updated;
	}

	/**
	 * Both lists are updated before deciding, since one notice can move begins and ends at once.
	 */
	public void onChangeIntervalNotice(TimedElement timedElement,
			Interval interval) {
		if (debug)
			super.log.println(getId() + " got change interval notice");
		if (timedElement == null || interval == null) {
			return;
		}
		boolean updatedBegin = updateSyncInstances(timedElement, interval, true);
		boolean updatedEnd = updateSyncInstances(timedElement, interval, false);
		// A moved begin matters only while waiting; a moved end shortens an active interval or
		// re-picks a waiting one.
		if (updatedBegin && state == 2) {
			if (debug)
				super.log.println(getId() + " begin changed");
			recomputeWaitingInterval();
		} else if (updatedEnd) {
			if (debug)
				super.log.println(getId() + " end changed");
			if (state == 1) {
				updateEndOfInterval();
			} else if (state == 2) {
				recomputeWaitingInterval();
			}
		}
	}

	/**
	 * Schedules a sample at the current time so the parent re-runs advanceState, for example to
	 * re-check isTimeContainerEnded.
	 */
	public void onChildEnded() {
		if (debug)
			super.log.println(getId() + " a child has ended");
		scheduleSample(getCurrentTime(), "child has ended");
	}

	/**
	 * Drops every time of activated instances from the map and the instance; instances that are
	 * not activated keep their times.
	 */
	private void clearInstances(Vector list, TimeValueMap map) {
		for (Enumeration instances = list.elements(); instances
				.hasMoreElements();) {
			TimeInstance2 instance = (TimeInstance2) instances.nextElement();
			if (instance.isActivated()) {
				for (Iterator iter = instance.getTimes().iterator(); iter
						.hasNext();) {
					TimeValue value = (TimeValue) iter.next();
					map.removeValue(value, instance);
				}
				instance.setTimes(new HashSet());
				instance.setTime(null);
			}
		}
	}

	public TimeValue[] computeDurations(TimeValue begin) {
		return computeDurations(begin, new TimeValue("indefinite"));
	}

	/**
	 * Returns {activeDur, naturalDur}, both relative to begin. With begin 10, end 25 and an
	 * intermediate active dur of 20, pad = min(20, 15) = 15, naturalDur = min(max, 15), activeDur
	 * = max(min, naturalDur).
	 */
	public TimeValue[] computeDurations(TimeValue begin, TimeValue end) {
		TimeValue activeDur = new TimeValue();
		TimeValue naturalDur = new TimeValue();
		TimeValue pad = new TimeValue();
		// A dynamic end with no dur, speed or repeatDur lets the given end alone decide the
		// length.
		if (hasUnresolvedEnd()
				&& !(hasExplicitDur() | isSpeedSet() | hasRepeatDurSet())) {
			pad = TimeValue.subtract(end, begin);
		} else if (!end.isDefinite()) {
			pad = computeIntermediateActiveDur();
		} else {
			Vector options = new Vector();
			options.add(computeIntermediateActiveDur());
			options.add(TimeValue.subtract(end, begin));
			pad = TimeValue.min(options);
		}
		if (debug)
			super.log.println(getId() + " pad=" + pad);
		// An unresolved pad leaves both results unresolved.
		if (pad.isResolved()) {
			Vector options = new Vector();
			options.add(maxValue);
			options.add(pad);
			naturalDur = TimeValue.min(options);
			// When restart is "always" and end is itself a begin time, min is not applied, so the
			// interval is not stretched past the next begin.
			if (restartMode == 1
					&& instanceMaps[0].containsKey(end)) {
				activeDur = naturalDur;
			} else {
				options = new Vector();
				options.add(minValue);
				options.add(naturalDur);
				activeDur = TimeValue.max(options);
			}
		}
		if (debug)
			super.log.println(getId() + " activeDur=" + activeDur
					+ ", naturalDur=" + naturalDur);
		TimeValue[] durations = { activeDur, naturalDur };
		return durations;
	}

	/**
	 * Returns the cached value once resolved. Media sync copies the intrinsic duration. Other sync
	 * types resolve only after isTimeContainerEnded, as elapsed time since the interval start, or
	 * 0 with no interval; otherwise the value stays unresolved.
	 */
	public TimeValue getImplicitDur() {
		if (debug)
			super.log.println(getId() + " computing implicit dur");
		if (implicitDur.isResolved()) {
			return implicitDur;
		}
		if (syncType == 0) {
			implicitDur = getIntrinsicDur();
			if (debug)
				super.log.println(getId() + " implicit dur = intrinsic");
		} else {
			if (isTimeContainerEnded()) {
				if (currentInterval != null) {
					implicitDur = TimeValue.subtract(getCurrentTime(),
							currentInterval.getStart());
				} else {
					implicitDur = new TimeValue(0);
				}
				if (debug)
					super.log.println(getId() + " time container has ended");
			}
		}
		if (debug)
			super.log.println(getId() + " implicitdur = " + implicitDur);
		return implicitDur;
	}

	/**
	 * Combines simple dur, speed and repeatDur: zero simple dur gives 0, otherwise the smaller of
	 * the speed limit and repeatDur, or the simple dur when neither is set.
	 */
	private TimeValue computeIntermediateActiveDur() {
		if (debug)
			super.log.println(getId() + " computing intermediate active dur");
		TimeValue simpleDur = computeSimpleDur();
		TimeValue accRepeatDur = null;
		TimeValue accSpeedDur = null;
		TimeValue iad = new TimeValue();
		if (isSpeedSet()) {
			if (isSpeedReversed()) {
				accSpeedDur = new TimeValue("indefinite");
			} else {
				float completed = iterations;
				// Once completed iterations reach speed, the time already accumulated is the
				// limit. Otherwise the remaining fraction is added; speed 2.5 after 1 iteration
				// scales simpleDur by 1.5.
				if (speed <= completed) {
					accSpeedDur = accIterationDur;
				} else {
					TimeValue remainingRatioDur = TimeValue
							.scale(simpleDur, speed - completed);
					accSpeedDur = TimeValue
							.add(accIterationDur, remainingRatioDur);
				}
			}
		} else {
			accSpeedDur = new TimeValue("indefinite");
		}
		if (hasRepeatDurSet()) {
			accRepeatDur = repeatDur;
		} else {
			accRepeatDur = new TimeValue("indefinite");
		}
		Vector options = null;
		if (simpleDur.isEqualTo(new TimeValue(0))) {
			iad = new TimeValue(0);
		} else if (hasRepeatDurSet() || isSpeedSet()) {
			options = new Vector();
			options.add(accSpeedDur);
			options.add(accRepeatDur);
			options.add(new TimeValue("indefinite"));
			iad = TimeValue.min(options);
		} else {
			iad = simpleDur;
		}
		if (debug)
			super.log.println(getId() + " iad=" + iad);
		return iad;
	}

	public TimeValue getIntrinsicDur() {
		return intrinsicDur;
	}

	/**
	 * Resolves once and then returns the cache until startNewInterval resets it. durType 1 uses
	 * timeValue, durType 2 uses the implicit dur, and durType 0 becomes indefinite only for a
	 * dynamic end without repeatDur or speed.
	 */
	public TimeValue computeSimpleDur() {
		if (debug)
			super.log.println(getId() + " computing simple dur");
		if (simpleDur.isResolved()) {
			return simpleDur;
		}
		if (durType == 0) {
			if (hasUnresolvedEnd() && !hasRepeatDurSet() && !isSpeedSet()) {
				simpleDur = new TimeValue("indefinite");
				if (debug)
					super.log.println(getId() + " simple dur = indefinite");
			} else {
				simpleDur = getImplicitDur();
				if (debug)
					super.log.println(getId() + " simple dur = implicit dur ="
							+ simpleDur);
			}
		} else if (durType == 1) {
			simpleDur = timeValue;
			if (debug)
				super.log.println(getId() + " simple dur = time value = "
						+ simpleDur);
		} else if (durType == 2) {
			simpleDur = getImplicitDur();
			if (debug)
				super.log.println(getId() + " simple dur = media (implicit) = "
						+ simpleDur);
		} else {
			if (debug)
				super.log.println(getId() + " invalid durtype=" + durType);
		}
		return simpleDur;
	}

	/**
	 * Subtracts this element's time origin measured from other; if that origin is 8 against other,
	 * value 20 gives 12.
	 */
	public TimeValue computeOffsetFrom(TimedElement other, TimeValue value) {
		if (other == null || value == null) {
			return new TimeValue(); // Unresolved
		}
		return TimeValue.subtract(value, getTimeFrom(other, new TimeValue(0)));
	}

	/**
	 * Offsets are cached per document time against the root; restart clears the cache.
	 */
	public TimeValue getCachedOffset(TimeValue docTime) {
		if (!offsetCache.containsKey(docTime)) {
			TimeValue offset = computeOffsetFrom((TimedElement) getRootElement(), docTime);
			offsetCache.put(docTime, offset);
		}
		return (TimeValue) offsetCache.get(docTime);
	}

	/**
	 * Walks up from the parent until reaching other, adding each ancestor's accIterationDur and
	 * interval start. Reaching the top, or an ancestor with no interval, gives unresolved. With
	 * time 3 and a parent starting at 5 with no iterations, the result is 8.
	 */
	public TimeValue getTimeFrom(TimedElement other, TimeValue time) {
		if (time == null || other == null) {
			return new TimeValue(); // Unresolved
		}
		TimeValue offset = new TimeValue(time);
		if (this == other) {
			return offset;
		}
		TimedElement timedElement = (TimedElement) getParent();
		while (timedElement != other) {
			if (timedElement == null) {
				return new TimeValue(); // Unresolved
			}
			offset = TimeValue.add(offset, timedElement.getAccIterationDur());
			Interval interval = timedElement.getCurrentInterval();
			if (interval == null) {
				return new TimeValue(); // Unresolved
			}
			offset = TimeValue.add(offset, interval.getStart());
			timedElement = (TimedElement) timedElement.getParent();
		}
		return offset;
	}

	/**
	 * Removes only each matching instance's current time; other times in its set stay.
	 */
	private void removeInstancesOf(TimedElement timedElement, boolean begins) {
		Vector list = begins ? instanceLists[0] : instanceLists[1];
		TimeValueMap map = begins ? instanceMaps[0] : instanceMaps[1];
		for (Enumeration instances = list.elements(); instances
				.hasMoreElements();) {
			TimeInstance2 instance = (TimeInstance2) instances.nextElement();
			if (instance.getSource() == timedElement) {
				TimeValue value = instance.getTime();
				if (value != null) {
					instance.getTimes().remove(value);
					map.removeValue(value, instance);
					instance.setTime(null);
				}
			}
		}
	}

	/**
	 * Removes the deleted syncbase's times but does not recompute the current interval.
	 */
	public void onDeleteIntervalNotice(TimedElement timedElement) {
		if (debug)
			super.log.println(getId() + " got delete interval notice");
		if (timedElement == null) {
			return;
		}
		removeInstancesOf(timedElement, true);
		removeInstancesOf(timedElement, false);
	}

	public boolean hasExplicitDur() {
		return durType != 0;
	}

	/**
	 * Closes the running interval, then either waits (restart "never") or picks the next one from
	 * the current time.
	 */
	public void endCurInterval() {
		if (debug)
			super.log.println(getId() + " ending cur interval");
		stopCurInterval();
		if (restartMode == 3) {
			currentInterval = null;
			state = 2;
		} else {
			boolean skipZeroInterval = false;
			// A zero-length interval ending now would be chosen again from the same begin, so the
			// search is told to skip zero-length results.
			if (currentInterval.getDuration().isEqualTo(new TimeValue(0))
					&& currentInterval.getEnd().isEqualTo(getCurrentTime())) {
				skipZeroInterval = true;
			}
			if (debug)
				super.log
						.println(getId()
								+ " in endCurInterval, skipZeroSizeInterval="
								+ skipZeroInterval);
			currentInterval = computeNextInterval(getCurrentTime(),
					getCurrentTime(), skipZeroInterval);
			if (currentInterval != null) {
				notifyIntervalNew();
				// A next interval starting now or later waits for a sample; one already begun
				// starts immediately and fast-forwards.
				if (currentInterval.getStart().isGreaterOrEqual(
						getCurrentTime())) {
					state = 2;
					scheduleSample(currentInterval.getStart(),
							"start next interval");
				} else {
					startNewInterval();
				}
			} else {
				state = 2;
			}
		}
		// The parent is told so it samples and re-evaluates at once.
		TimedElement parent = (TimedElement) getParent();
		if (parent != null) {
			parent.onChildEnded();
		}
	}

	/**
	 * True when some end instance is activated.
	 */
	private boolean hasResolvedEnd() {
		Vector ends = instanceLists[1];
		for (Enumeration instances = ends.elements(); instances
				.hasMoreElements();) {
			TimeInstance2 instance = (TimeInstance2) instances.nextElement();
			if (instance.isActivated()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Closes the log at the natural end but keeps the interval until its active end, sampling
	 * there, while fill covers the gap.
	 */
	public void endNaturalInterval() {
		if (debug)
			super.log.println(getId() + " ending natural interval");
		endCurSimpleDur();
		currentLog.setEnd(naturalEnd);
		if (currentInterval.getStart().isLessThan(resetTime)) {
			currentLog.setBase(resetTime);
		} else {
			currentLog.setBase(currentInterval.getStart());
		}
		currentLog = null;
		scheduleSample(currentInterval.getEnd(), "end of current interval");
		startFill();
	}

	/**
	 * Records the finished simple duration and advances the iteration count. With start 0,
	 * accIterationDur 4 and now 8, it logs 4 and sets accIterationDur to 8.
	 */
	public void endCurSimpleDur() {
		if (debug)
			super.log.println(getId() + " ending cur simple dur");
		TimeValue activeDuration = TimeValue.subtract(TimeValue.subtract(
				getCurrentTime(), accIterationDur), currentInterval.getStart());
		// Replaces the indefinite placeholder pushed by beginSimpleDur.
		currentLog.getSimpleDurs().removeElementAt(currentLog.getSimpleDurs().size() - 1);
		currentLog.getSimpleDurs().add(activeDuration);
		currentLog.setActiveDuration(getSimpleDur());
		accIterationDur = TimeValue.subtract(getCurrentTime(), currentInterval
				.getStart());
		iterations++;
		Enumeration children = getChildren();
		while (children.hasMoreElements()) {
			TimedElement timedElement = (TimedElement) children.nextElement();
			// Children are stopped with the dependency of the simple duration that just ended.
			timedElement.stop((EventHandler) currentLog.getDependencies().lastElement());
		}
	}

	/**
	 * True when an end instance is dynamic; computed on the first call and cached through
	 * depsChecked.
	 */
	public boolean hasUnresolvedEnd() {
		if (!depsChecked) {
			boolean dynamic = false;
			Vector ends = instanceLists[1];
			for (Enumeration instances = ends.elements(); instances
					.hasMoreElements();) {
				TimeInstance2 instance = (TimeInstance2) instances
						.nextElement();
				if (instance.isDynamic()) {
					dynamic = true;
					break;
				}
			}
			if (dynamic) {
				unresolvedEnd = true;
			} else {
				unresolvedEnd = false;
			}
			depsChecked = true;
		}
		return unresolvedEnd;
	}

	/**
	 * Resumes an interval that started before now. With start 0, now 11 and simple dur 4,
	 * iterations = 11 / 4 = 2, accIterationDur = 8, and the next sample is at 12.
	 */
	public void fastForwardIterations() {
		try {
			TimeValue elapsed = TimeValue.subtract(getCurrentTime(),
					currentInterval.getStart());
			long offset = elapsed.getValue();
			if (debug)
				super.log.println(getId() + " offset=" + offset);
			try {
				// Integer division by a zero simple dur throws ArithmeticException, which sets
				// iterations to 0.
				iterations = (int) (offset / computeSimpleDur().getValue());
			} catch (Exception e) {
				iterations = 0;
			}
			if (debug)
				super.log.println("completed iterations=" + iterations);
			// Zero iterations uses a literal 0 instead of multiplying.
			accIterationDur = iterations == 0 ? new TimeValue(0) : TimeValue.multiply(simpleDur, new TimeValue(
					iterations));
			if (debug)
				super.log.println("accIterationDur=" + accIterationDur);
			TimeValue end = TimeValue.add(currentInterval.getStart(),
					accIterationDur);
			currentLog.setIterationStart(end);
			currentLog.getSimpleDurs().add(new TimeValue("indefinite"));
			EventHandler dep = new EventHandler(getId(), new Integer(
					intervalHistory.size() - 1), new Integer(currentInstance
					.getChildCount() - 1), new Integer(currentLog.getSimpleDurCount() - 1));
			currentLog.getDependencies().add(dep);
			currentLog.setActiveDuration(getSimpleDur());
			if (simpleDur.isDefinite()) {
				scheduleSample(TimeValue.add(end, simpleDur),
						"end of simple interval");
			} else if (currentInterval.getEnd().isDefinite()) {
				scheduleSample(currentInterval.getEnd(),
						"end of active interval");
			} else {
				scheduleSample(new TimeValue(Long.MAX_VALUE),
						"indefinite");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Called by a parent starting its fill, so children fill in step.
	 */
	private void requestFill() {
		startFill();
	}

	public int getIterations() {
		return iterations;
	}

	public TimeValue getAccIterationDur() {
		return accIterationDur;
	}

	public Vector getBeginInstances() {
		return instanceLists[0];
	}

	public TimeValueMap getBeginInstanceMap() {
		return instanceMaps[0];
	}

	public Interval getCurrentInterval() {
		return currentInterval;
	}

	/**
	 * Time always comes from the mapper, which must be a LoggingMapper.
	 */
	public TimeValue getCurrentTime() {
		return ((LoggingMapper) getMapper()).getTime();
	}

	public TimeValue getTimeValue() {
		return timeValue;
	}

	public int getDurType() {
		return durType;
	}

	public Vector getEndInstances() {
		return instanceLists[1];
	}

	public TimeValueMap getEndInstanceMap() {
		return instanceMaps[1];
	}

	public Integer getSyncIndex() {
		return syncIndex;
	}

	public int getSyncType() {
		return syncType;
	}

	public Vector getSyncDependents() {
		return syncDependents;
	}

	public int getFill() {
		return fillMode;
	}

	public int getFillDefault() {
		return fillDefault;
	}

	public TimeSource getTimeSpec() {
		return timeSpec;
	}

	public TimeValue getCachedImplicitDur() {
		return implicitDur;
	}

	public TimeValue getIntrinsicDuration() {
		return intrinsicDur;
	}

	public Vector getIntervalHistory() {
		return intervalHistory;
	}

	public TimeValue getMaxValue() {
		return maxValue;
	}

	public int getMaxType() {
		return maxType;
	}

	public TimeValue getMinValue() {
		return minValue;
	}

	public int getMinType() {
		return minType;
	}

	/**
	 * Scans begin times from startTime for the first interval whose active end reaches minEnd,
	 * skipping zero-length intervals when asked. It returns null when no definite begin remains or
	 * no end can be fixed.
	 */
	private Interval computeNextInterval(TimeValue startTime, TimeValue minEnd,
			boolean skipZeroInterval) {
		if (debug)
			super.log.println(getId() + " computing next interval from "
					+ startTime + " and " + minEnd);
		TimeValue currentStart = startTime;

		while (true) {
			TimeValue begin = instanceMaps[0].findKeyFrom(currentStart);
			if (begin == null || !begin.isDefinite()) {
				return null;
			}
			TimeValue[] endConstraints = computeEndBounds(begin);
			TimeValue end = endConstraints[0];
			// last is true when the bound is a following begin (restart "always"), and then the
			// natural duration is used so min cannot push past that begin.
			boolean last = endConstraints[1] != null;

			TimeValue activeEnd;
			if (end != null || hasUnresolvedEnd()) {
				if (debug)
					super.log
							.println(getId()
									+ " calculate active end with end contraints");
				// A dynamic end with no end time yet gives no interval until an end instance
				// arrives.
				if (end == null) {
					return null;
				}
				if (last) {
					activeEnd = computeBoundedDurations(begin, end)[1];
				} else {
					activeEnd = computeBoundedDurations(begin, end)[0];
				}
				if (skipZeroInterval) {
					if (debug)
						super.log.println(getId()
								+ " in getnextactive interval, skipzerointerval="
								+ skipZeroInterval);
					if (debug)
						super.log.println(getId() + " tempbegin=" + begin
								+ ", tempend=" + activeEnd);
					// A zero-length result retries with end bounds taken one unit later; begin 10
					// with end 10 re-asks with 11, and a second zero result moves the search past
					// 10.
					if (activeEnd.isEqualTo(begin)) {
						if (debug)
							super.log.println(getId() + " yes it's zero");
						TimeValue nextEnd = null;
						boolean strictMax = false;

						TimeValue[] tempEnds = computeEndBounds(TimeValue.add(activeEnd, new TimeValue(1)));
						nextEnd = tempEnds[0];
						strictMax = tempEnds[1] != null;
						if (debug)
							super.log.println(getId()
									+ " next end after zero interval=" + nextEnd);
						if (nextEnd == null) {
							return null;
						}
						if (strictMax) {
							activeEnd = computeBoundedDurations(begin, nextEnd)[1];
						} else {
							activeEnd = computeBoundedDurations(begin, nextEnd)[0];
						}
						if (activeEnd.isEqualTo(begin)) {
							if (debug)
								super.log.println(getId()
										+ " anther zero interval");
							currentStart = TimeValue.add(activeEnd, new TimeValue(1));
							continue;
						}
					}
				}
			} else { // No current end instance
				if (debug)
					super.log
							.println(getId()
									+ " no end specified, calculate active end with no end constraints");
				if (last) {
					activeEnd = computeBoundedDurations(begin)[1];
				} else {
					activeEnd = computeBoundedDurations(begin)[0];
				}
				// skip zero interval if any
				if (skipZeroInterval) {
					if (debug)
						super.log.println(getId()
								+ " in getnextactive interval, skipzerointerval="
								+ skipZeroInterval);
					if (debug)
						super.log.println(getId() + " tempbegin=" + begin
								+ ", tempend=" + activeEnd);
					if (activeEnd.isEqualTo(begin)) {
						if (debug)
							super.log.println(getId() + " yes it's zero");
						currentStart = TimeValue.add(activeEnd, new TimeValue(1));
						continue;
					}
				}
			}
			if (activeEnd.isGreaterOrEqual(minEnd)) {
				// An interval that began before minEnd is kept only for a MediaElement; others
				// skip it.
				if (begin.isLessThan(minEnd) && !(this instanceof MediaElement)) {
					if (debug)
						super.log
								.println(getId()
										+ " negative offset and not a media element!");
					currentStart = TimeValue.add(activeEnd, new TimeValue(1));
					continue;
				}
				if (debug)
					super.log.println(getId() + " got a good interval");
				return new Interval(begin, activeEnd);
			} else if (restartMode == 3) {
				if (debug)
					super.log.println(getId()
							+ " got a bad interval and restart=never");
				return null;
			}
			// Each failed candidate moves the search one unit past its end, so the loop advances
			// through begin times.
			currentStart = TimeValue.add(activeEnd, new TimeValue(1));
		}
	}

	/**
	 * Returns {end, maxEnd}. With restart "always" a begin before the found end becomes the end
	 * and is also returned as maxEnd. No end gives unresolved when some end is activated or there
	 * are no end keys, otherwise null.
	 */
	private TimeValue[] computeEndBounds(TimeValue begin) {
		TimeValue end = instanceMaps[1].findFirstKeyFrom(begin);
		TimeValue maxEnd = null;

		if (restartMode == 1) {
			TimeValue nextRestart = instanceMaps[0].findKeyAfter(begin);
			if (end == null) {
				end = nextRestart; // temporary end
				maxEnd = end;
			} else if (nextRestart != null && nextRestart.isLessThan(end)) {
				end = nextRestart;
				maxEnd = end;
			}
		}
		if (end == null && (hasResolvedEnd() || instanceMaps[1].isEmpty())) {
			end = new TimeValue();
		}
		TimeValue[] bounds = { end, maxEnd };
		return bounds;
	}

	public float getSpeed() {
		return speed;
	}

	public TimeValue getRepeatDur() {
		return repeatDur;
	}

	public int getRestart() {
		return restartMode;
	}

	public int getRestartDefault() {
		return restartDefault;
	}

	public TimeValue getSimpleDur() {
		return simpleDur;
	}

	public int getState() {
		return state;
	}

	public Vector getNotifyList() {
		return notifyTargets;
	}

	/**
	 * Reports any current interval; t is not consulted.
	 */
	public boolean hasCurrentInterval(TimeValue t) {
		return currentInterval != null;
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Counts both active (1) and dead (0) as active.
	 */
	public boolean isActiveState() {
		return state == 1 || state == 0;
	}

	public boolean isSpeedReversed() {
		return reverseSpeed;
	}

	/**
	 * Adds times from a new syncbase interval, then reacts to the element's state.
	 */
	public void onNewIntervalNotice(TimedElement timedElement,
			Interval interval) {
		if (debug)
			super.log.println(getId() + " got new interval notice " + interval);
		if (timedElement == null || interval == null) {
			return;
		}
		boolean newBegin = addSyncInstances(timedElement, interval, true);
		boolean newEnd = addSyncInstances(timedElement, interval, false);
		// While active with restart "always", a new begin before the current end cuts the
		// interval; current [10,30] and a next begin of 20 makes the end 20.
		if (newBegin && state == 1
				&& restartMode == 1) {
			boolean skipZeroInterval = false;
			if (currentInterval.getDuration().isEqualTo(new TimeValue(0))
					&& currentInterval.getEnd().isEqualTo(getCurrentTime())) {
				skipZeroInterval = true;
			}
			Interval next = computeNextInterval(getCurrentTime(),
					getCurrentTime(), skipZeroInterval);
			if (next != null && next.getStart().isLessThan(currentInterval.getEnd())) {
				currentInterval.setEnd(next.getStart());
				notifyIntervalChanged();
				// A sample is scheduled only if the new end comes before the one already pending.
				if (currentInterval.getEnd().isLessThan(nextSampling)) {
					scheduleSample(currentInterval.getEnd(),
							"changed interval end time");
				}
			}
		} else if (newBegin && state == 2) {
			recomputeWaitingInterval();
		} else if (newEnd) {
			if (state == 1) {
				updateEndOfInterval();
			} else if (state == 2) {
				recomputeWaitingInterval();
			}
		}
	}

	/**
	 * Remembers the time in nextSampling so later end changes can tell whether an earlier sample
	 * is needed.
	 */
	public void scheduleSample(TimeValue time, String reason) {
		if (debug)
			super.log.println(getId() + " next sampling at " + time + " "
					+ reason);
		nextSampling = time;
		((LoggingMapper) getMapper()).scheduleSampling(this, time);
	}

	/**
	 * Accepts a recomputed interval only if it has the same begin, an earlier end, and an end not
	 * before now, so an active interval only ever shrinks.
	 */
	private void updateEndOfInterval() {
		if (state != 1) {
			return;
		}
		boolean skipZeroInterval = false;
		if (currentInterval.getDuration().isEqualTo(new TimeValue(0))
				&& currentInterval.getEnd().isEqualTo(getCurrentTime())) {
			skipZeroInterval = true;
		}
		Interval next = computeNextInterval(currentInterval.getStart(),
				getCurrentTime(), skipZeroInterval);
		if (next != null && next.getStart().isEqualTo(currentInterval.getStart())
				&& next.getEnd().isLessThan(currentInterval.getEnd())
				&& next.getEnd().isGreaterOrEqual(getCurrentTime())) {
			currentInterval.setEnd(next.getEnd());
			notifyIntervalChanged();
			if (currentInterval.getEnd().isLessThan(nextSampling)) {
				scheduleSample(currentInterval.getEnd(),
						"changed interval end time");
			}
		}
	}

	private void recomputeWaitingInterval() {
		if (debug)
			super.log.println(getId() + " recomputing next waiting interval");
		// A started element with restart "never" keeps no further intervals.
		if (isStarted() && restartMode == 3) {
			return;
		}
		Interval next = computeNextInterval(lastTime, getCurrentTime(), false);
		if (debug)
			super.log.println(getId() + " recomputed interval="
					+ currentInterval);
		// The recomputed interval replaces the waiting one only if it starts or ends earlier.
		if (next != null) {
			if (currentInterval == null) {
				currentInterval = next;
				notifyIntervalNew();
				scheduleSample(currentInterval.getStart(),
						"new interval begin");
			} else if (next.getStart().isLessThan(currentInterval.getStart())
					|| next.getEnd().isLessThan(currentInterval.getEnd())) {
				currentInterval = next;
				notifyIntervalChanged();
				scheduleSample(currentInterval.getStart(),
						"changed interval begin");
			}
		}
	}

	private void onFillReset() {
		endFill();
	}

	/**
	 * Unlike scheduleSample, this does not change nextSampling.
	 */
	public void registerSampling(TimeValue time) {
		((LoggingMapper) getMapper()).addSampling(this, time);
	}

	/**
	 * Clears syncbase times tied to the restarting element, here and recursively in all children.
	 */
	public void onSyncbaseRestart(TimedElement timedElement) {
		if (timedElement == null) {
			return;
		}
		if (debug)
			super.log.println(getId()
					+ " removing syncbase instance times, restart by "
					+ timedElement.getId());
		removeSyncInstances(timedElement, instanceLists[0], instanceMaps[0]);
		removeSyncInstances(timedElement, instanceLists[1], instanceMaps[1]);
		for (Enumeration children = getChildren(); children.hasMoreElements();) {
			((TimedElement) children.nextElement())
					.onSyncbaseRestart(timedElement);
		}
	}

	private void removeSyncInstances(TimedElement timedElement, Vector list,
			TimeValueMap map) {
		for (Enumeration instances = list.elements(); instances
				.hasMoreElements();) {
			TimeInstance2 instance = (TimeInstance2) instances.nextElement();
			if (instance.hasSyncbase()) {
				TimedElement source = (TimedElement) instance.getSource();
				// Instances whose source the restarting element relates to (via isRelatedTo) lose
				// all their times.
				if (source != null
						&& timedElement.isRelatedTo(this, source)) {
					for (Iterator times = instance.getTimes().iterator(); times
							.hasNext();) {
						TimeValue time = (TimeValue) times.next();
						map.removeValue(time, instance);
						// Removal goes through the iterator so the set is not changed under it.
						times.remove();
					}
					instance.setTime(null);
				}
			}
		}
	}

	public boolean isSpeedSet() {
		return speedSet;
	}

	public boolean hasRepeatDurSet() {
		return repeatDurSet;
	}

	public void repeat() {
		if (debug)
			super.log.println(getId() + " repeating");
		endCurSimpleDur();
		beginSimpleDur();
	}

	/**
	 * Opens a new history entry and resets all interval state, then picks the first interval from
	 * the far past and starts it or schedules its begin.
	 */
	public void restart(TimedElement timedElement, EventHandler dep) {
		if (debug)
			super.log.println(getId() + " resetting");
		currentInstance = new CompositeInterval(getCurrentTime(),
				new TimeValue("indefinite"));
		currentInstance.setTarget(this);
		currentInstance.setHandler(dep);
		intervalHistory.add(currentInstance);
		// Cached offsets depend on ancestor intervals, which a restart changes.
		offsetCache.clear();
		if (timedElement == null) {
			timedElement = this;
		}
		// Children drop times tied to this restart before this element re-derives its own
		// instances.
		for (Enumeration children = getChildren(); children.hasMoreElements();) {
			((TimedElement) children.nextElement())
					.onSyncbaseRestart(timedElement);
		}
		resetSyncInstances(timedElement, instanceLists[0], instanceMaps[0]);
		resetSyncInstances(timedElement, instanceLists[1], instanceMaps[1]);
		currentInterval = null;
		started = false;
		// MIN_VALUE + 1 lets the first search find every begin time.
		lastTime = new TimeValue(Long.MIN_VALUE + 1);
		resetTime = getCurrentTime();
		fillActive = false;
		fillStopped = false;
		// The state is set to waiting before computing, so notices sent during the search see a
		// waiting element.
		state = 2;
		currentInterval = computeNextInterval(lastTime, getCurrentTime(), false);
		if (currentInterval != null) {
			notifyIntervalNew();
			if (currentInterval.getStart().isGreaterOrEqual(getCurrentTime())) {
				state = 2;
				scheduleSample(currentInterval.getStart(),
						"start first interval " + currentInterval);
			} else {
				startNewInterval();
			}
		}
	}

	/**
	 * For syncbase instances, reset ones are re-placed at now plus offset and others only pre-fill
	 * the offset cache. Non-syncbase instances needing it gain an indefinite time.
	 */
	private void resetSyncInstances(TimedElement timedElement, Vector list,
			TimeValueMap map) {
		for (Enumeration instances = list.elements(); instances
				.hasMoreElements();) {
			TimeInstance2 instance = (TimeInstance2) instances.nextElement();
			if (instance.hasSyncbase()) {
				if (instance.getSource() != null) {
					if (!instance.isReset()) {
						for (Iterator times = instance.getTimes().iterator(); times
								.hasNext();) {
							TimeValue time = (TimeValue) times.next();
							getCachedOffset(time);
						}
					} else {
						for (Iterator times = instance.getTimes().iterator(); times
								.hasNext();) {
							TimeValue time = (TimeValue) times.next();
							map.removeValue(time, instance);
						}
						instance.setTimes(new HashSet());
						// Offset 3 at now 50 places the instance at 53.
						TimeValue time = TimeValue.add(getCurrentTime(),
								new TimeValue(instance.getOffset()));
						instance.getTimes().add(time);
						map.addValue(time, instance);
						instance.setTime(time);
					}
				}
			} else if (instance.needsIndefinite()) {
				instance.getTimes().add(new TimeValue("indefinite"));
				map.addValue(new TimeValue("indefinite"), instance);
			}
		}
	}

	/**
	 * Invoked at a sample time. Active elements re-check their end and either end, repeat or
	 * schedule the next milestone; waiting elements start their interval or schedule its begin.
	 */
	public void advanceState() {
		switch (state) {
		case 1:
			TimeValue end;
			// Recomputing bounds with the current end lets min/max and dur changes adjust the end,
			// and dependents are told if it moved.
			TimeValue[] bounds = computeBoundedDurations(currentInterval
					.getStart(), currentInterval.getEnd());
			if (!bounds[0].isEqualTo(currentInterval.getEnd())) {
				currentInterval.setEnd(bounds[0]);
				notifyIntervalChanged();
			}
			naturalEnd = bounds[1];
			if (debug)
				super.log.println(getId() + " natural end=" + naturalEnd);
			if (currentInterval.getEnd().isDefinite()) {
				if (getCurrentTime().isGreaterOrEqual(currentInterval.getEnd())) {
					endCurInterval();
				} else if (getCurrentTime().isEqualTo(naturalEnd)) {
					endNaturalInterval();
				} else {
					// The next milestone is the end of the current simple duration: start 0,
					// accIterationDur 8 and simple dur 4 give 12, capped at the interval end.
					end = TimeValue.add(currentInterval.getStart(), TimeValue
							.add(accIterationDur, simpleDur));
					if (debug)
						super.log.println(getId()
								+ " temp next mile stone=" + end);
					if (end.isGreaterThan(currentInterval.getEnd())) {
						end = currentInterval.getEnd();
					}
					if (debug)
						super.log.println(getId()
								+ " final next mile stone=" + end);
					if (end.isDefinite()) {
						if (end.isEqualTo(getCurrentTime())) {
							// A milestone reached now ends the interval, ends the natural part, or
							// otherwise repeats the simple duration.
							if (end.isEqualTo(currentInterval.getEnd())) {
								endCurInterval();
							} else if (end.isEqualTo(naturalEnd)) {
								endNaturalInterval();
							} else {
								repeat();
							}
						} else if (end.isGreaterThan(getCurrentTime())) {
							scheduleSample(end, "next simple end");
						} else {
							// A milestone already past means min is extending the interval, so the
							// next sample is its end.
							if (debug)
								super.log.println(getId()
										+ " fullfilling min time");
							scheduleSample(currentInterval.getEnd(),
									"end of current interval");
						}
					}
				}
			} else {
				if (debug)
					super.log.println(getId()
							+ " active end is not definite.");
				// With an indefinite active end, only repeats are scheduled.
				end = TimeValue.add(currentInterval.getStart(), TimeValue
						.add(accIterationDur, simpleDur));
				if (end.isDefinite()) {
					if (end.isEqualTo(getCurrentTime())) {
						repeat();
					} else {
						if (end.isGreaterThan(getCurrentTime())) {
							scheduleSample(end, "next simple end");
						} else {
							if (debug)
								super.log.println(getId()
										+ " next mile stone cannot be less than now");
						}
					}
				} else {
					try {
						if (end.isIndefinite()) {
							scheduleSample(new TimeValue(Long.MAX_VALUE),
									"indefinite end");
						}
					} catch (Exception e) {
					}
				}
			}
			break;
		case 2:
			// A waiting interval whose start has arrived begins now; an interval with a later
			// start gets a sample.
			if (currentInterval != null) {
				if (currentInterval.getStart()
						.isLessOrEqual(getCurrentTime())) {
					startNewInterval();
				} else {
					scheduleSample(currentInterval.getStart(),
							"start next interval");
				}
			} else {
				if (debug)
					super.log.println(getId()
							+ " current interval is null. nothing to do");
			}
			break;
		}
	}

	/**
	 * Sends the notice to notifyTargets and then to syncDependents; an element in both lists gets
	 * two notices.
	 */
	public void notifyIntervalChanged() {
		if (debug)
			super.log.println(getId()
					+ " sending change interval notice " + currentInterval);
		for (Enumeration dependents = notifyTargets.elements(); dependents
				.hasMoreElements();) {
			TimedElement timedElement = (TimedElement) dependents.nextElement();
			timedElement.onChangeIntervalNotice(this, currentInterval);
		}
		for (Enumeration dependents2 = syncDependents.elements(); dependents2
				.hasMoreElements();) {
			TimedElement timedElement = (TimedElement) dependents2
					.nextElement();
			timedElement.onChangeIntervalNotice(this, currentInterval);
		}
	}

	public void notifyIntervalDeleted() {
		if (debug)
			super.log.println(getId() + " sending delete interval notice");
		for (Enumeration dependents = notifyTargets.elements(); dependents
				.hasMoreElements();) {
			TimedElement timedElement = (TimedElement) dependents.nextElement();
			timedElement.onDeleteIntervalNotice(this);
		}
		for (Enumeration dependents2 = syncDependents.elements(); dependents2
				.hasMoreElements();) {
			TimedElement timedElement = (TimedElement) dependents2
					.nextElement();
			timedElement.onDeleteIntervalNotice(this);
		}
	}

	public void notifyIntervalNew() {
		if (debug)
			super.log.println(getId()
					+ " sending new interval notice " + currentInterval);
		for (Enumeration dependents = notifyTargets.elements(); dependents
				.hasMoreElements();) {
			TimedElement timedElement = (TimedElement) dependents.nextElement();
			timedElement.onNewIntervalNotice(this, currentInterval);
		}
		for (Enumeration dependents2 = syncDependents.elements(); dependents2
				.hasMoreElements();) {
			TimedElement timedElement = (TimedElement) dependents2
					.nextElement();
			timedElement.onNewIntervalNotice(this, currentInterval);
		}
	}

	/**
	 * Only the list is replaced; instanceMaps[0] is not rebuilt here.
	 */
	public void setBeginInstances(Vector instances) {
		instanceLists[0] = instances;
	}

	/**
	 * The type selects how computeSimpleDur reads the value.
	 */
	public void setDurType(int type, TimeValue value) {
		durType = type;
		timeValue = value;
	}

	public void setEndInstances(Vector instances) {
		instanceLists[1] = instances;
	}

	public void setSyncType(int value) {
		setSyncTypeAndIndex(value, new Integer(-1));
	}

	/**
	 * The index is stored only when the type changes to 4 ("id"); setting the same type again
	 * keeps the old index.
	 */
	public void setSyncTypeAndIndex(int value, Integer index) {
		if (value != syncType) {
			syncType = value;
			if (value == 4) {
				syncIndex = index;
			}
		}
	}

	public void setSyncDependents(Vector list) {
		syncDependents = list;
	}

	public void setFill(int fillTypeValue) {
		// Code 0 ("default") takes fillDefault.
		if (fillTypeValue == 0) {
			fillMode = fillDefault;
		} else {
			fillMode = fillTypeValue;
		}
	}

	public void resolveFillDefault(int valueIndex) {
		// Code 6 ("inherit") copies the parent's default, or 5 ("auto") at the root; an unset
		// fillMode then takes the default.
		if (valueIndex == 6) {
			if (getParent() != null) {
				fillDefault = ((TimedElement) getParent()).getFillDefault();
			} else {
				fillDefault = 5;
			}
		}
		if (fillMode == 0) {
			fillMode = fillDefault;
		}
	}

	public void setTimeSpec(TimeSource timeSource) {
		// A first begin type of 6 selects defaultTimes instead of the given source.
		if (timeSource.getBeginTypes()[0] == 6) {
			this.timeSpec = defaultTimes;
		} else {
			this.timeSpec = timeSource;
		}
	}

	public void setDefaultTimes(TimeSource timeSource) {
		// Type 5 copies the parent's time spec types; with no parent the defaults stay unchanged.
		if (timeSource.getBeginTypes()[0] == 5) {
			if (getParent() != null) {
				defaultTimes.setBeginTypes(((TimedElement) (getParent()))
						.getTimeSpec().getBeginTypes());
			}
		} else {
			defaultTimes.setBeginTypes(timeSource.getBeginTypes());
		}
		if (timeSource.getEndTypes()[0] == 5) {
			if (getParent() != null) {
				defaultTimes.setEndTypes(((TimedElement) (getParent()))
						.getTimeSpec().getEndTypes());
			}
		} else {
			defaultTimes.setEndTypes(timeSource.getEndTypes());
		}
	}

	public void setImplicitDur(TimeValue dur) {
		implicitDur = dur;
	}

	public void setIntrinsicDur(TimeValue dur) {
		intrinsicDur = dur;
	}

	/**
	 * The set flag makes startNewInterval write max into the log.
	 */
	public void setMaxValue(int type, TimeValue value) {
		maxType = type;
		maxValue = value;
		maxSet = true;
	}

	/**
	 * The set flag makes startNewInterval write min into the log.
	 */
	public void setMinValue(int type, TimeValue value) {
		minType = type;
		minValue = value;
		minSet = true;
	}

	public void setSpeed(float value) {
		// Values not above zero are ignored; reverse speed is set only by setReverseSpeed.
		if (value > 0.0) {
			speed = value;
			speedSet = true;
			reverseSpeed = false;
		}
	}

	public void setReverseSpeed() {
		reverseSpeed = true;
		speedSet = true;
	}

	public void setRepeatDur(TimeValue value) {
		repeatDur = value;
		repeatDurSet = true;
	}

	public void setRestartDefault(int restartDefaultValue) {
		// Code 0 keeps the current default.
		if (restartDefaultValue == 0) {
			restartDefaultValue = restartDefault;
		}
		restartDefault = restartDefaultValue;
	}

	public void resolveRestart(int valueIndex) {
		// Code 4 ("inherit") copies the parent's restart default, or 1 ("always") at the root; an
		// unset restartMode then takes the default.
		if (valueIndex == 4) {
			if (getParent() != null) {
				restartDefault = ((TimedElement) getParent())
						.getRestartDefault();
			} else {
				restartDefault = 1;
			}
		}
		if (restartMode == 0) {
			restartMode = restartDefault;
		}
	}

	public void setNotifyTargets(Vector list) {
		notifyTargets = list;
	}

	/**
	 * Ends any running fill first, then logs a new fill unless fill is "remove", the element has
	 * never started, or a sibling cut the fill.
	 */
	private void startFill() {
		if (debug)
			super.log.println(getId() + " starting fill at "
					+ getCurrentTime());
		endFill();
		if (fillMode != 1 && isStarted() && !fillStopped) {
			fillInstance = new TimedElement2(getCurrentTime(), new TimeValue(
					"indefinite"));
			// hold is logged as freeze
			if (fillMode == 3) {
				fillInstance.setFillType(2);
			} else {
				fillInstance.setFillType(fillMode);
			}
			// The fill entry goes last among currentInstance's children, which endFill relies on
			// when dropping an empty fill.
			currentInstance.addChild(fillInstance);
			fillActive = true;
			Enumeration children = getChildren();
			while (children.hasMoreElements()) {
				TimedElement timedElement = (TimedElement) children
						.nextElement();
				timedElement.requestFill();
			}
		} else {
			// A sibling stop suppresses just one fill; the flag is cleared here.
			if (fillStopped) {
				fillStopped = false;
			}
		}
	}

	/**
	 * Starts the current interval: logs it, clears activated instance times, resets cached
	 * durations and iterations, then begins or fast-forwards the first simple duration.
	 */
	public void startNewInterval() {
		if (debug)
			super.log.println(getId() + " starting a new interval");
		// This must run before started is set, because the sibling check acts only on the first
		// start.
		notifyFillStopBySibling();
		endFill();

		currentLog = new TimedElement2(currentInterval.getStart(),
				new TimeValue("indefinite"));
		if (currentInterval.getStart().isLessThan(resetTime)) {
			currentLog.setBase(resetTime);
		} else {
			currentLog.setBase(currentInterval.getStart());
		}
		currentLog.setIntrinsicDur(intrinsicDur);
		if (minSet) {
			currentLog.setMin(minValue);
		}
		if (maxSet) {
			currentLog.setMax(maxValue);
		}
		currentLog.setTimeSource(getTimeSpec());
		Vector begins = getBeginInstances();
		// A begin offset is logged only when there is exactly one begin instance.
		if (begins.size() == 1) {
			TimeInstance2 instance = (TimeInstance2) begins.elementAt(0);
			currentLog.setBeginOffset(new TimeValue(instance.getOffset()));
		}
		currentInstance.addChild(currentLog);

		clearInstances(instanceLists[0], instanceMaps[0]);
		clearInstances(instanceLists[1], instanceMaps[1]);

		// Durations are recomputed for each interval, since implicit and simple durations can
		// differ between intervals.
		implicitDur = new TimeValue();
		simpleDur = new TimeValue();
		accIterationDur = new TimeValue(0);
		iterations = 0;

		state = 1;
		started = true;
		// An interval starting exactly now begins a fresh simple duration; an earlier start
		// fast-forwards.
		if (currentInterval.getStart().isEqualTo(getCurrentTime())) {
			beginSimpleDur();
		} else {
			fastForwardIterations();
		}
	}

	public void stop() {
		stop(null);
	}

	/**
	 * Ends an active interval at now, or deletes a pending waiting one, then marks the element
	 * dead and closes the history entry with the given handler.
	 */
	public void stop(EventHandler handler) {
		if (debug)
			super.log.println(getId() + " stopping");
		switch (state) {
		case 1:
			currentInterval.setEnd(getCurrentTime());
			notifyIntervalChanged();
			stopCurInterval();
			break;
		case 2:
			if (currentInterval != null) {
				notifyIntervalDeleted();
			}
			break;
		}
		state = 0;
		// The history entry records its end and the handler that stopped it, null when stopped
		// directly.
		currentInstance.setEnd(getCurrentTime());
		currentInstance.setHandler(handler);
		endFill();
	}

	/**
	 * Closes the log if the natural end has not passed, records the stop time, registers samples
	 * and starts fill.
	 */
	public void stopCurInterval() {
		if (debug)
			super.log.println(getId() + " stopping cur interval");
		if (debug)
			super.log.println(getId() + " begin="
					+ currentInterval.getStart() + ", " + "natural end="
					+ naturalEnd + ", current time=" + getCurrentTime());
		// Past the natural end the log was already closed by endNaturalInterval, so it is not
		// closed twice.
		if (getCurrentTime().isLessOrEqual(naturalEnd)) {
			endCurSimpleDur();
			currentLog.setEnd(currentInterval.getEnd());
			if (currentInterval.getStart().isLessThan(resetTime)) {
				currentLog.setBase(resetTime);
			} else {
				currentLog.setBase(currentInterval.getStart());
			}

			currentLog = null;
		}
		lastTime = getCurrentTime();
		// Registers the pending sample and Long.MAX_VALUE with the mapper without changing
		// nextSampling.
		registerSampling(nextSampling);
		registerSampling(new TimeValue(Long.MAX_VALUE));
		startFill();
	}

	/**
	 * Closes the running fill at now and resets fills in children.
	 */
	private void endFill() {
		if (fillActive) {
			fillInstance.setEnd(getCurrentTime());
			// a fill of zero length is dropped from the log
			if (fillInstance.getFillDuration().isEqualTo(new TimeValue(0))) {
				// The last child of currentInstance is removed, which is the fill entry if nothing
				// was added after startFill.
				currentInstance
						.removeChildAt(currentInstance.getChildCount() - 1);
			}
			fillInstance = null;
			fillActive = false;
			Enumeration children = getChildren();
			while (children.hasMoreElements()) {
				TimedElement timedElement = (TimedElement) children
						.nextElement();
				timedElement.onFillReset();
			}
		}
	}

	/**
	 * Only fill codes 2 ("freeze") and 4 ("transition") are cut by a following sibling;
	 * fillStopped then blocks this element's next fill.
	 */
	private void stopFillBySibling() {
		if (debug)
			super.log.println(getId()
					+ " stopping fill by next sibling at time="
					+ getCurrentTime());
		if (fillMode == 2 || fillMode == 4) {
			if (fillActive) {
				endFill();
			}
			fillStopped = true;
		}
	}

	/**
	 * Acts only on the first start, and only inside a SequentialContainer, where it stops the fill
	 * of the sibling returned by getSiblingBefore.
	 */
	private void notifyFillStopBySibling() {
		if (!isStarted()) {
			TimedElement parent = (TimedElement) getParent();
			if (parent != null && parent instanceof SequentialContainer) {
				TimedElement sibling = (TimedElement) parent
						.getSiblingBefore(this);
				if (sibling != null) {
					sibling.stopFillBySibling();
				}
			}
		}
	}

	public boolean isTimeContainerEnded() {
		// With no deciding child, sync types 3 ("first") and 4 ("id") report false and the others
		// true.
		boolean timeContainerEnded = syncType != 3
				&& syncType != 4;
		for (Enumeration children = getChildren(); children.hasMoreElements();) {
			TimedElement timedElement = (TimedElement) children.nextElement();
			switch (syncType) {
			case 1:
				// "last" ends only when no child is in state 0 or 1 or holds an interval.
				if (timedElement.isActiveState()
						|| timedElement.hasCurrentInterval(getCurrentTime())) {
					return false;
				}
				break;
			case 2:
				// "all" also requires every child to have started.
				if (timedElement.isActiveState()
						|| !timedElement.isStarted()
						|| timedElement.hasCurrentInterval(getCurrentTime())) {
					return false;
				}
				break;
			case 3:
				// "first" ends once any started child is in neither state 0 nor state 1.
				if (timedElement.isStarted() && !timedElement.isActiveState()) {
					return true;
				}
				break;
			case 4:
				// "id" follows only the child whose id equals syncIndex.
				if (syncIndex.equals(timedElement.getId())) {
					return timedElement.isStarted() & !timedElement.isActiveState();
				}
				break;
			}
		}
		return timeContainerEnded;
	}
}
