package unnamed;

/**
 * The trak box: tkhd, an optional tref and edts, and mdia.
 */
public class Track extends BoxContainer {
	public Track() {
		super("trak");
	}

	public TrackHeaderBox getTrackHeader() {
		return (TrackHeaderBox) find("tkhd");
	}

	public MediaEntry getMediaEntry() {
		return (MediaEntry) find("mdia");
	}

	/** The mpod table of the tref box, or null. */
	public TableBox getReferences() {
		BoxContainer tref = (BoxContainer) find("tref");
		return tref == null ? null : (TableBox) tref.find("mpod");
	}
}
