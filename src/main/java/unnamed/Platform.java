package unnamed;

/**
 * Probes the platform for the renderer's alternate drawable set.
 */
public final class Platform
{
	/** False: the alternate set is not part of this library. */
	public static boolean isAlternate() {
		return false;
	}

}
