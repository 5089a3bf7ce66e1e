/*
 * Presents a DOM NodeList as ElementChildren, handing out each child through DomNode.wrap so a
 * node always maps to the same wrapper.
 */
package unnamed;

import org.w3c.dom.NodeList;

/**
 * Adapter of an org.w3c.dom node list.
 */
public class DomChildren implements ElementChildren {
	private NodeList list;

	public DomChildren(NodeList list) {
		this.list = list;
	}

	public int size() {
		return list.getLength();
	}

	public XmtNode get(int index) {
		return DomNode.wrap(list.item(index));
	}
}
