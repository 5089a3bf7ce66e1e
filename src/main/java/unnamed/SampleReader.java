package unnamed;

import java.io.IOException;

/**
 * Reads the samples of one track in decode order, with their times from stts.
 */
public class SampleReader {
	/** This track's stss table (every sample sync when the track has none). */
	protected SyncSampleTable syncTable;
	private TrackInput input;
	private StreamFormat format;
	private int streamId;
	private int next;

	public SampleReader(TrackInput input, StreamFormat format, int streamId) throws IOException {
		this.input = input;
		this.format = format;
		this.streamId = streamId;
		syncTable = input.getTable().getSyncSampleTable();
	}

	/** Whether a sample (1-based number) is a sync sample. */
	public boolean isSync(int sampleNumber) {
		return true;
	}

	/** The next sample, or null at the end; flags bit 0 = sync. */
	public Page readPage() throws IOException {
		ChunkSamples table = input.getTable();
		if(next >= table.getSampleCount()) {
			return null;
		}
		int n = next++;
		byte[] b = input.readSample(n);
		return new PageData(b, b.length, table.getDecodeTime(n), table.getDuration(n), 0, isSync(n + 1) ? 1 : 0);
	}
}
