/*
 * Keeps a list property as a Vector of ListItem entries, which readFrom rebuilds from an
 * ElementList of TagRef references.
 */
package unnamed;

import java.util.Vector;

public final class ListProperty extends ListBase {

	private final Vector items = new Vector();

	public ListProperty(NodeWriter owner, int defIndex, int order, int outIndex, String name) {
		super(owner, defIndex, order, outIndex, name);
	}

	public void copyFrom(PropertyValue value) {
	}

	public PropertyBase createNode(Field data) {
		return null;
	}

	/**
	 * The list is cleared before the null check, so a null field leaves it empty; every element
	 * must be a TagRef.
	 */
	public void readFrom(Field data) {
		ElementList elementList = (ElementList) data;
		items.removeAllElements();
		if (elementList != null) {
			for (int i = 0, m = elementList.size(); i < m; i++) {
				TagRef ref = (TagRef) elementList.get(i);
				ListElement listElement = new ListElement(ref.isIndex(), ref.getIndex(), ref.getName());
				items.addElement(new ListItem(null, -1, -1, -1, null, listElement));
			}
		}
	}

	public Vector getItems() {
		return items;
	}

}
