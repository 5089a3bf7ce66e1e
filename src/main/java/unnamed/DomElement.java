/*
 * Exposes one DOM element through ElementNode2, matching names by their local part so that
 * prefixed and unprefixed forms compare alike. Child and parent access go back through
 * DomNode.wrap, and the mutators unwrap their arguments, which must be DomNode instances.
 */
package unnamed;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Adapter of one org.w3c.dom element.
 */
public class DomElement extends DomNode implements ElementNode2 {
	public DomElement(Element element) {
		super(element);
	}

	public Element getElement() {
		return (Element)node;
	}

	public String getElementName() {
		String name = node.getLocalName();
		// getLocalName is null for nodes made without namespaces, so the prefix is cut by hand:
		// xmt:XMT-O gives XMT-O, and a name without a colon stays whole because indexOf returns
		// -1.
		if (name == null) {
			name = node.getNodeName();
			name = name.substring(name.indexOf(':') + 1);
		}
		return name;
	}

	public ElementChildren getChildNodes() {
		return new DomChildren(node.getChildNodes());
	}

	public String getAttribute(String name) {
		NamedNodeMap attrs = node.getAttributes();
		Attr a = (Attr)attrs.getNamedItem(name);
		// The scan by local name runs only when the exact name misses, and the first match in map
		// order wins.
		for (int i = 0; a == null && i < attrs.getLength(); i++) {
			Attr b = (Attr)attrs.item(i);
			String local = b.getLocalName() != null ? b.getLocalName() : b.getName().substring(b.getName().indexOf(':') + 1);
			if (local.equals(name)) {
				a = b;
			}
		}
		return a == null ? null : a.getValue();
	}

	public void setAttribute(String name, String value) {
		getElement().setAttribute(name, value);
	}

	public ElementNode2 getParentElement() {
		Node p = node.getParentNode();
		return (p instanceof Element) ? (ElementNode2)wrap(p) : null;
	}

	public void appendChild(XmtNode child) {
		node.appendChild(((DomNode)child).getNode());
	}

	public void insertBefore(XmtNode child, XmtNode ref) {
		node.insertBefore(((DomNode)child).getNode(), ref == null ? null : ((DomNode)ref).getNode());
	}

	public void removeChild(XmtNode child) {
		node.removeChild(((DomNode)child).getNode());
	}
}
