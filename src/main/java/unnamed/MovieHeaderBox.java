package unnamed;

/**
 * The mvhd box (version 0 when written): time scale, duration and the next track ID.
 */
public class MovieHeaderBox extends ByteDataAtom {
	public MovieHeaderBox() {
	}

	public MovieHeaderBox(int timeScale) {
		super("mvhd", new byte[100]);
		byte[] b = getData();
		putInt(b, 12, timeScale);
		putInt(b, 20, 0x00010000);
		b[24] = 1;
		putMatrix(b, 36);
		putInt(b, 96, 1);
	}

	public long getDuration() {
		return getUInt(getData(), 16);
	}

	public void setDuration(long duration) {
		putInt(getData(), 16, duration);
	}

	public void setNextTrackId(int id) {
		putInt(getData(), 96, id);
	}
}
