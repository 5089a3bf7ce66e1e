package unnamed;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Adapter of one org.w3c.dom node; each DOM node gets one wrapper.
 */
public class DomNode implements XmtNode {
	private static final String KEY = "unnamed.DomNode";
	protected Node node;

	protected DomNode(Node node) {
		this.node = node;
		node.setUserData(KEY, this, null);
	}

	/** Returns the wrapper of a DOM node, making it on first use. */
	public static DomNode wrap(Node node) {
		if (node == null) {
			return null;
		}
		DomNode w = (DomNode)node.getUserData(KEY);
		if (w == null) {
			w = (node instanceof Element) ? new DomElement((Element)node) : new DomNode(node);
		}
		return w;
	}

	public Node getNode() {
		return node;
	}

	public String getText() {
		return node.getTextContent();
	}
}
