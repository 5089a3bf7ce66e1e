package unnamed;

import java.util.StringTokenizer;
import java.util.Vector;

/** Prunes a switch: keeps the first child whose test attributes pass and removes the others from the tree. */
public class afj implements Loadable {
	public void load(Xmto2XmtaConverter model, SchemaRegistry element) {
		Vector c = new Vector(element.getChildren());
		boolean found = false;
		for (int i = 0; i < c.size(); i++) {
			SchemaRegistry e = (SchemaRegistry)c.get(i);
			if (!found && passes(model.getOptions(), e))
				found = true;
			else
				element.removeChild(e);
		}
	}

	public void reset() {
	}

	/** systemLanguage against the language option, customTest ids by override or defaultState; other tests pass. */
	static boolean passes(ConvertOptions o, SchemaRegistry e) {
		String s = e.getAttribute("systemLanguage");
		boolean ok = s == null;
		for (StringTokenizer t = new StringTokenizer(s == null ? "" : s, ", "); t.hasMoreTokens();) {
			String l = t.nextToken().toLowerCase();
			String me = o.getLanguage().toLowerCase();
			ok |= l.equals(me) || l.startsWith(me + "-");
		}
		s = e.getAttribute("customTest");
		for (StringTokenizer t = new StringTokenizer(s == null ? "" : s, ", +"); ok && t.hasMoreTokens();) {
			String id = t.nextToken();
			Boolean b = (Boolean)o.customTestOverrides.get(id);
			SchemaRegistry test = e.findById(id);
			ok = b != null ? b.booleanValue() : test != null && "true".equals(test.getAttribute("defaultState"));
		}
		return ok;
	}
}
