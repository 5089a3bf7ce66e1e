package unnamed;

/**
 * The mdhd box (version 0 when written): the media time scale and duration, language und.
 */
public class SampleEntries extends ByteDataAtom {
	public SampleEntries() {
	}

	public SampleEntries(int timeScale) {
		super("mdhd", new byte[24]);
		putInt(getData(), 12, timeScale);
		putInt(getData(), 20, 0x55C40000);
	}

	public int getTimeScale() {
		return getInt(getData(), getData()[0] == 1 ? 20 : 12);
	}

	public long getDuration() {
		return getData()[0] == 1 ? (getUInt(getData(), 24) << 32) | getUInt(getData(), 28) : getUInt(getData(), 16);
	}

	public void setDuration(long duration) {
		putInt(getData(), 16, duration);
	}
}
