package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Collects the transitions of the media elements; works in its constructor.
 */
public class TransitionMapper extends LoggingBase {
	/** Element key to a Vector of String[] {type, subtype, start ms, duration ms, "in" or "out"}. */
	private Hashtable transitions = new Hashtable();

	public TransitionMapper(Xmto2XmtaConverter model, Hashtable idMap, Hashtable elementMap, SchemaRegistry root) {
		super(model, idMap, elementMap, root);
		collect(model, root);
	}

	/** Enters transIn/transOut of each element and each transitionFilter (for its parent). */
	private void collect(Xmto2XmtaConverter model, SchemaRegistry e) {
		if ("transitionFilter".equals(e.getXmlElement().getElementName()))
			add(model, e.getParent(), e, !"out".equals(e.getAttribute("mode")));
		if (e.getAttribute("transIn") != null)
			add(model, e, e.findById(e.getAttribute("transIn")), true);
		if (e.getAttribute("transOut") != null)
			add(model, e, e.findById(e.getAttribute("transOut")), false);
		for (int i = 0; i < e.getChildren().size(); i++)
			collect(model, (SchemaRegistry)e.getChildren().get(i));
	}

	/** Enters transition t of media: in from its begin, out up to its end. */
	private void add(Xmto2XmtaConverter model, SchemaRegistry media, SchemaRegistry t, boolean in) {
		Vector v = media == null || t == null ? new Vector() : XmtaNodeMapper.intervals(model, media);
		if (v.isEmpty())
			return;
		long[] p = (long[])v.get(0);
		long dur = t.getAttribute("dur") == null ? 1000 : TimeInstance.parseClock(t.getAttribute("dur"));
		if (dur <= 0 || !in && p[1] == XmtaNodeMapper.NEVER)
			return;
		getTransitions(media).add(new String[] {t.getAttribute("type"), t.getAttribute("subtype"),
			"" + (in ? p[0] : Math.max(p[0], p[1] - dur)), "" + dur, in ? "in" : "out"});
	}

	/** The transitions of a media element: String[] {type, subtype, start ms, duration ms, "in" or "out"}. */
	public Vector getTransitions(SchemaRegistry media) {
		Vector v = (Vector)transitions.get(media.getKey());
		if (v == null) {
			v = new Vector();
			transitions.put(media.getKey(), v);
		}
		return v;
	}
}
