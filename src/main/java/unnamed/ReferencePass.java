/*
 * Walks the converted element tree from the root, depth first, and logs an error for each id used
 * twice and each reference that does not resolve. References come from href, targetElement,
 * region, transIn, transOut and customTest attributes, from begin and end times, and from endsync.
 * All lookups go through findById, so they depend on the id and element tables that initialize
 * filled.
 */
package unnamed;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * The pass that checks ids and references: duplicate ids and references that do not resolve are
 * errors.
 */
public class ReferencePass extends BaseMapper {
	public ReferencePass(Xmto2XmtaConverter model, Hashtable idMap, Hashtable elementMap, SchemaRegistry root) {
		super(model, idMap, elementMap, root);
	}

	public void run() {
		check(getRoot());
	}

	private void check(SchemaRegistry e) {
		String id = e.getId();
		// idTable keeps the key of the first element that registered an id, so any later element
		// with the same id has a different key and is reported.
		if (id != null && !e.getKey().equals(getIdTable().get(id)))
			log(3, 2, "duplicate id " + id);
		String href = e.getAttribute("href");
		// An href of "#clip" is checked as "clip"; an href without "#" is checked as it stands
		// only on a u4 element, and otherwise null skips the check.
		ref(e, "href", href != null && href.startsWith("#") ? href.substring(1) : e instanceof u4 ? href : null);
		String[] single = {"targetElement", "region", "transIn", "transOut"};
		for (int i = 0; i < single.length; i++)
			ref(e, single[i], e.getAttribute(single[i]));
		String tests = e.getAttribute("customTest");
		// The value "a, b+c" yields the three ids a, b and c, each checked on its own.
		for (StringTokenizer t = new StringTokenizer(tests == null ? "" : tests, " ,+"); t.hasMoreTokens();)
			ref(e, "customTest", t.nextToken());
		times(e, "begin", e.getBeginInstance());
		times(e, "end", e.getEndInstance());
		String sync = e.getAttribute("endsync");
		// The padding spaces force a whole-word match, so "last" is allowed but "las" is not; any
		// other value must be the id of a direct child of e.
		if (sync != null && " first last all media ".indexOf(" " + sync.trim() + " ") < 0
			&& (e.findById(sync.trim()) == null || e.findById(sync.trim()).getParent() != e))
			log(3, 2, XmtaNodeMapper.name(e) + " endsync: no child " + sync);
		for (int i = 0; i < e.getChildren().size(); i++)
			check((SchemaRegistry)e.getChildren().get(i));
	}

	private void ref(SchemaRegistry e, String attr, String id) {
		if (id != null && e.findById(id) == null)
			log(3, 2, XmtaNodeMapper.name(e) + " " + attr + ": no element " + id);
	}

	private void times(SchemaRegistry e, String attr, TimeInstance t) {
		// Kind 11 instances are searched recursively through their children, and kind 4 instances
		// carry an element id to resolve.
		if (t != null && t.getKind() == 11)
			for (int i = 0; i < t.getChildren().size(); i++)
				times(e, attr, (TimeInstance)t.getChildren().get(i));
		else if (t != null && t.getKind() == 4)
			ref(e, attr, t.getId());
	}
}
