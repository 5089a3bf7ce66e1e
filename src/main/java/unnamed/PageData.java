/*
 * Keeps one sample's bytes, valid length, decode time, duration, composition offset and flags as
 * passed to the constructor, and returns them unchanged through the Page getters.
 */
package unnamed;

/**
 * A Page held in memory.
 */
public class PageData implements Page {
	/**
	 * The array is stored as passed, not copied, so later changes to it by the caller show through
	 * getData.
	 */
	private byte[] data;
	private int length;
	private long time;
	private long duration;
	private long offset;
	private int flags;

	public PageData(byte[] data, int length, long time, long duration, long offset, int flags) {
		this.data = data;
		this.length = length;
		this.time = time;
		this.duration = duration;
		this.offset = offset;
		this.flags = flags;
	}

	public byte[] getData() {
		return data;
	}

	public int getLength() {
		return length;
	}

	public long getTime() {
		return time;
	}

	public long getDuration() {
		return duration;
	}

	public long getOffset() {
		return offset;
	}

	public int getFlags() {
		return flags;
	}
}
