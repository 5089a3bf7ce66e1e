package unnamed;

/**
 * Time graph node of a seq element: it ends when its last child ends.
 */
public class SequentialContainer extends TimedElement {
	public SequentialContainer(LoggingMapper graph, Integer id, TimingNode parent) {
		super(graph, id, parent);
		setSyncType(1);
	}
}
