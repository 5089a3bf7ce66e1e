package unnamed;

/**
 * Time graph node of a media element; it may start part-way into its interval.
 */
public class MediaElement extends TimedElement {
	public MediaElement(LoggingMapper graph, Integer id, TimingNode parent) {
		super(graph, id, parent);
	}
}
