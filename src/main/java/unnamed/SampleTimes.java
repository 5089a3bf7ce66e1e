package unnamed;

import java.io.IOException;

/**
 * Places one track's samples in the media data and counts its chunks: a new chunk starts when a
 * sample does not directly follow the track's previous one.
 */
public class SampleTimes {
	private Mp4File mp4;
	private int track;
	private ChunkSamples table;
	private int chunk;
	private long end = -1;

	public SampleTimes(Mp4File mp4, int track, ChunkSamples table) {
		this.mp4 = mp4;
		this.track = track;
		this.table = table;
	}

	/** Streaming: appends to the file's mdat; returns the absolute offset. */
	public long writeSample(byte[] data, int len) throws IOException {
		return place(mp4.getMediaData(track).append(data, len), len);
	}

	/** Buffered: appends to the track's own mdat; returns the offset in its body. */
	public long writeSampleBuffered(byte[] data, int len) throws IOException {
		MediaDataBox mdat = mp4.getMediaData(track);
		table.setOffsetBase(mdat);
		return place(mdat.append(data, len), len);
	}

	private long place(long offset, int len) {
		if(end >= 0 && offset != end) {
			chunk++;
		}
		end = offset + len;
		return offset;
	}

	/** The 0-based chunk of the last sample placed (0 before any). */
	public int getChunkIndex() {
		return chunk;
	}
}
