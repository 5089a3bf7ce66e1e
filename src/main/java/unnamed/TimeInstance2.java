package unnamed;

import java.util.HashSet;

/**
 * One begin or end instance of a timed element in the time graph. Kind 1 follows the source's
 * begin and kind 2 its end, each plus the offset; base type 1 is an offset, 5 an event, 7 a
 * syncbase begin, 8 a syncbase end, 9 indefinite.
 */
public class TimeInstance2 {
	private int kind;
	private long offset;
	private Object source;
	private HashSet times = new HashSet();
	private TimeValue time = null;
	private boolean activated = false;
	private boolean dynamic = false;
	private boolean syncbase = false;
	private boolean reset = false;
	private boolean indefinite = false;
	private int baseType;
	private Object elementId;

	public TimeInstance2(int kind, Object source, long offset, int baseType) {
		this.kind = kind;
		this.source = source;
		this.offset = offset;
		this.baseType = baseType;
	}

	public int getKind() {
		return kind;
	}

	public long getOffset() {
		return offset;
	}

	/** The timed element this instance follows, or null. */
	public Object getSource() {
		return source;
	}

	/** The times this instance holds in its element's instance map. */
	public HashSet getTimes() {
		return times;
	}

	public void setTimes(HashSet times) {
		this.times = times;
	}

	public TimeValue getTime() {
		return time;
	}

	public void setTime(TimeValue time) {
		this.time = time;
	}

	/** True once the event of this instance has fired. */
	public boolean isActivated() {
		return activated;
	}

	/** True for an end instance: it bounds an element without dur (SMIL). */
	public boolean isDynamic() {
		return dynamic;
	}

	public void setDynamic(boolean dynamic) {
		this.dynamic = dynamic;
	}

	public boolean hasSyncbase() {
		return syncbase;
	}

	public void setSyncbase(boolean syncbase) {
		this.syncbase = syncbase;
	}

	/** True when the instance is anchored again at now plus its offset on each restart. */
	public boolean isReset() {
		return reset;
	}

	public void setReset(boolean reset) {
		this.reset = reset;
	}

	public boolean needsIndefinite() {
		return indefinite;
	}

	public void setNeedsIndefinite(boolean indefinite) {
		this.indefinite = indefinite;
	}

	public int getBaseType() {
		return baseType;
	}

	/** The elementTable key of the element the time refers to. */
	public Object getElementId() {
		return elementId;
	}

	public void setElementId(Object elementId) {
		this.elementId = elementId;
	}
}
