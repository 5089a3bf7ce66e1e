package unnamed;

/**
 * State shared by one conversion at a time: the counter of element keys.
 */
public class GlobalState {
	private static int keys = 0;

	/** Starts a conversion: keys count from 0 again. */
	public static void reset() {
		keys = 0;
	}

	/** The key of the next element, in document pre-order. */
	public static int nextKey() {
		return keys++;
	}
}
