package unnamed;

/**
 * The child nodes of an element, in document order.
 */
public interface ElementChildren {
	public int size();

	public XmtNode get(int index);
}
