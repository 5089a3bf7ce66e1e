package unnamed;

/**
 * The tkhd box (version 0 when written, flags 7): track ID, duration in movie ticks, volume and
 * the 16.16 width and height.
 */
public class TrackHeaderBox extends ByteDataAtom {
	public TrackHeaderBox() {
	}

	public TrackHeaderBox(int trackId, boolean audio) {
		super("tkhd", new byte[84]);
		byte[] b = getData();
		b[3] = 7;
		putInt(b, 12, trackId);
		b[36] = (byte) (audio ? 1 : 0);
		putMatrix(b, 40);
	}

	public int getTrackId() {
		return getInt(getData(), getData()[0] == 1 ? 20 : 12);
	}

	public void setDuration(long duration) {
		putInt(getData(), 20, duration);
	}

	public void setDimensions(int width, int height) {
		putInt(getData(), 76, width << 16);
		putInt(getData(), 80, height << 16);
	}
}
