package unnamed;

/**
 * The minf box: the media header, dinf and stbl.
 */
public class ChunkTable extends BoxContainer {
	public ChunkTable() {
		super("minf");
	}

	public ChunkSamples getChunkSamples() {
		return (ChunkSamples) find("stbl");
	}

	public DataInfo getDataInfo() {
		return (DataInfo) find("dinf");
	}
}
