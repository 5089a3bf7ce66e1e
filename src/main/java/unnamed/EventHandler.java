package unnamed;

/**
 * Names one simple duration of the time graph (its ELAS id): the element key, the index of the
 * life cycle, of the active interval in it and of the simple duration in that.
 */
public class EventHandler {
	private Integer key;
	private Integer lifeCycle;
	private Integer active;
	private Integer simpleDur;

	public EventHandler(Integer key, Integer lifeCycle, Integer active, Integer simpleDur) {
		this.key = key;
		this.lifeCycle = lifeCycle;
		this.active = active;
		this.simpleDur = simpleDur;
	}

	public Integer getKey() {
		return key;
	}

	public boolean equals(Object o) {
		return (o instanceof EventHandler) && toString().equals(o.toString());
	}

	public int hashCode() {
		return toString().hashCode();
	}

	public String toString() {
		return key + "." + lifeCycle + "." + active + "." + simpleDur;
	}
}
