package unnamed;

import java.io.IOException;

/**
 * One track of a DataSource: its sample tables and its sample bytes.
 */
public class TrackInput {
	private DataSource source;
	private ChunkSamples table;

	public TrackInput(DataSource source, int track) {
		this.source = source;
		table = source.getTrack(track).getMediaEntry().getChunkTable().getChunkSamples();
	}

	public ChunkSamples getTable() {
		return table;
	}

	/** The bytes of sample n (0-based). */
	public byte[] readSample(int n) throws IOException {
		byte[] b = new byte[(int) table.getSampleSize(n)];
		source.readFully(table.getSampleOffset(n), b, 0, b.length);
		return b;
	}
}
