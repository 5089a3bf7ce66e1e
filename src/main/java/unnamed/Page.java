package unnamed;

/**
 * One sample read from a track: its bytes, decode time and duration in media ticks, composition
 * offset and flags (bit 0 = sync).
 */
public interface Page {
	byte[] getData();

	int getLength();

	long getTime();

	long getDuration();

	long getOffset();

	int getFlags();
}
