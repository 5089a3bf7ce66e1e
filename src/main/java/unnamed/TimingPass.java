package unnamed;

import java.util.Hashtable;

/**
 * The pass that checks the timing attributes: a value that did not parse is an error (and is
 * treated as absent), min greater than max a warning (both are ignored).
 */
public class TimingPass extends BaseMapper {
	private static final String[] NAMES = {"dur", "repeatCount", "repeatDur", "min", "max", "fill", "fillDefault", "restart", "restartDefault"};

	public TimingPass(Xmto2XmtaConverter model, Hashtable idMap, Hashtable elementMap, SchemaRegistry root) {
		super(model, idMap, elementMap, root);
	}

	public void run() {
		check(getRoot());
	}

	private void check(SchemaRegistry e) {
		String n = XmtaNodeMapper.name(e);
		if (e.getAttribute("begin") != null && e.getBeginInstance() == null)
			log(3, 3, n + " begin: " + e.getAttribute("begin"));
		if (e.getAttribute("end") != null && e.getEndInstance() == null)
			log(3, 3, n + " end: " + e.getAttribute("end"));
		for (int i = 0; i < NAMES.length; i++)
			if (e.getAttribute(NAMES[i]) != null && e.getTimingValue(NAMES[i]) == null)
				log(3, 3, n + " " + NAMES[i] + ": " + e.getAttribute(NAMES[i]));
		Object min = e.getTimingValue("min"), max = e.getTimingValue("max");
		if (min instanceof TimeValue && max instanceof TimeValue && ((TimeValue)min).isGreaterThan((TimeValue)max))
			log(1, 3, n + " min greater than max");
		for (int i = 0; i < e.getChildren().size(); i++)
			check((SchemaRegistry)e.getChildren().get(i));
	}
}
