package unnamed;

/**
 * An element of an XML document handed to the converter.
 */
public interface ElementNode2 extends XmtNode {
	/** The local name of the element, for example XMT-O for xmt:XMT-O; never null. */
	public String getElementName();

	/** All child nodes in document order. */
	public ElementChildren getChildNodes();

	/** The value of an attribute given by its qualified or local name, or null if absent. */
	public String getAttribute(String name);

	public void setAttribute(String name, String value);

	/** The parent element, or null at the root. */
	public ElementNode2 getParentElement();

	public void appendChild(XmtNode child);

	/** Inserts child before ref, or at the end when ref is null. */
	public void insertBefore(XmtNode child, XmtNode ref);

	public void removeChild(XmtNode child);
}
