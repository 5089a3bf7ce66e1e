package unnamed;

/**
 * The format of one track: its sample entry and its media time scale.
 */
public class StreamFormat {
	private AttributeSource entry;
	private int timeScale;

	public StreamFormat(AttributeSource entry, int timeScale) {
		this.entry = entry;
		this.timeScale = timeScale;
	}

	public AttributeSource getEntry() {
		return entry;
	}

	public int getTimeScale() {
		return timeScale;
	}
}
