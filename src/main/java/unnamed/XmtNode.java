package unnamed;

/**
 * A node of an XML document handed to the converter: an element, text or any other kind.
 */
public interface XmtNode {
	/** The text this node holds, with the text of its descendants for an element. */
	public String getText();
}
