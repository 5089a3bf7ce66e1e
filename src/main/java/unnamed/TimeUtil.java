package unnamed;

/**
 * Formats elapsed times.
 */
public class TimeUtil {
	/** The time from begin to end, e.g. "12 ms". */
	public static String elapsed(long end, long begin) {
		return (end - begin) + " ms";
	}
}
