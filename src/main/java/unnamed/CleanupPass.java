package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The pass that tidies the XMT-A document after the mappers: drops the hidden Switch of defs
 * when no USE points into it, and empty field wrappers.
 */
public class CleanupPass extends BaseMapper {
	public CleanupPass(Xmto2XmtaConverter model, Hashtable idMap, Hashtable elementMap, SchemaRegistry root) {
		super(model, idMap, elementMap, root);
	}

	public void run() {
		Vector all = new Vector();
		elements(getConverter().getTarget().getRootElement(), all);
		Hashtable uses = new Hashtable();
		for (int i = 0; i < all.size(); i++) {
			String use = ((ElementNode2)all.get(i)).getAttribute("USE");
			if (use != null)
				uses.put(use, use);
		}
		removeUnusedDefs(getRoot(), all, uses);
		for (int i = all.size() - 1; i >= 0; i--) {
			ElementNode2 n = (ElementNode2)all.get(i);
			if (XmtaNodeMapper.FIELDS.indexOf(" " + n.getElementName() + " ") >= 0 && XmtaNodeMapper.first(n, null) == null
				&& n.getParentElement() != null)
				n.getParentElement().removeChild(n);
		}
	}

	/** Removes the hidden Switch of each defs element that no USE points into. */
	private void removeUnusedDefs(SchemaRegistry e, Vector all, Hashtable uses) {
		if ("defs".equals(XmtaNodeMapper.name(e)))
			for (int i = 0; i < all.size(); i++) {
				ElementNode2 n = (ElementNode2)all.get(i);
				if (!"Switch".equals(n.getElementName()) || !XmtaNodeMapper.def(e, null).equals(n.getAttribute("DEF")))
					continue;
				Vector in = new Vector();
				elements(n, in);
				boolean used = false;
				for (int j = 0; j < in.size(); j++)
					used |= uses.containsKey("" + ((ElementNode2)in.get(j)).getAttribute("DEF"));
				if (!used)
					n.getParentElement().removeChild(n);
			}
		for (int i = 0; i < e.getChildren().size(); i++)
			removeUnusedDefs((SchemaRegistry)e.getChildren().get(i), all, uses);
	}

	/** n and its descendant elements, in document order. */
	static void elements(ElementNode2 n, Vector out) {
		out.add(n);
		ElementChildren c = n.getChildNodes();
		for (int i = 0; i < c.size(); i++)
			if (c.get(i) instanceof ElementNode2)
				elements((ElementNode2)c.get(i), out);
	}
}
