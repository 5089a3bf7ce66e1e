package unnamed;

import java.io.IOException;

/**
 * A SampleReader over a track of a DataSource, for any handler type.
 */
public class BasePageReader extends SampleReader {
	private DataSource source;
	private int trackIndex;

	public BasePageReader(DataSource src, int trackIndex) throws IOException {
		super(new TrackInput(src, trackIndex), src.getStreamFormat(trackIndex), src.getTrackId(trackIndex));
		source = src;
		this.trackIndex = trackIndex;
	}

	public DataSource getSource() {
		return source;
	}

	public int getTrackIndex() {
		return trackIndex;
	}
}
