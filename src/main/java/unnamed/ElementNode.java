package unnamed;

/**
 * The timing view of an element of the XMT-O tree.
 */
public interface ElementNode {
	/** The parsed begin attribute, kind 0 when absent. */
	public TimeInstance getBeginInstance();

	/** The parsed end attribute, kind 0 when absent. */
	public TimeInstance getEndInstance();

	/** The parsed value of another timing attribute, null when absent or not valid. */
	public Object getTimingValue(String name);
}
