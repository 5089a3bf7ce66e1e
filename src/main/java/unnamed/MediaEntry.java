package unnamed;

/**
 * The mdia box: mdhd, hdlr and minf.
 */
public class MediaEntry extends BoxContainer {
	public MediaEntry() {
		super("mdia");
	}

	/** The mdhd box. */
	public SampleEntries getSampleEntries() {
		return (SampleEntries) find("mdhd");
	}

	public HandlerBox getHandler() {
		return (HandlerBox) find("hdlr");
	}

	public ChunkTable getChunkTable() {
		return (ChunkTable) find("minf");
	}
}
