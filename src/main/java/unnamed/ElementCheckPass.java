/*
 * Walks the element tree depth-first from the root and logs a warning for each element that lacks
 * its required attribute or sits under a parent outside its allowed list. Nothing is removed or
 * changed.
 */
package unnamed;

import java.util.Hashtable;

/**
 * The pass that checks the elements and their places: required attributes and allowed parents;
 * each problem is a warning, the element stays.
 */
public class ElementCheckPass extends BaseMapper {
	public ElementCheckPass(Xmto2XmtaConverter model, Hashtable idMap, Hashtable elementMap, SchemaRegistry root) {
		super(model, idMap, elementMap, root);
	}

	public void run() {
		check(getRoot());
	}

	private void check(SchemaRegistry e) {
		String n = XmtaNodeMapper.name(e);
		String p = e.getParent() == null ? "" : XmtaNodeMapper.name(e.getParent());
		// Names are looked up as " " + n + " " inside space-padded lists, so only whole names
		// match; for example, "set" does not match inside "animate".
		String need = " img video audio texture backdrop ".indexOf(" " + n + " ") >= 0 ? "src"
			: " animate animateColor set ".indexOf(" " + n + " ") >= 0 ? "attributeName" : n.equals("use") ? "href" : null;
		if (need != null && e.getAttribute(need) == null)
			log(1, 1, n + " without " + need);
		// A root element's parent name is the empty string, which never matches the region or
		// topLayout list, so a region or topLayout at the root is reported.
		String allowed = " material outline fontStyle texture chromakey ".indexOf(" " + n + " ") >= 0 ? XmtaNodeMapper.MEDIA
			: n.equals("region") ? " layout topLayout region " : n.equals("topLayout") ? " layout " : null;
		if (allowed != null && allowed.indexOf(" " + p + " ") < 0)
			log(1, 1, n + " not allowed in " + p);
		for (int i = 0; i < e.getChildren().size(); i++)
			check((SchemaRegistry)e.getChildren().get(i));
	}
}
