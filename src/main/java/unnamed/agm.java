package unnamed;

import java.util.Vector;

/** Maps animate and animateColor: a TimeSensor and an interpolator routed to the target node's field. */
public class agm extends XmtaNodeMapper {
	/** attributeName, where the field's node is (geometry, material, or "" for the node itself), its type, BIFS field, value type (f float, v SFVec2f, c colour), BIFS default. */
	static final String[][] FIELDS = {
		{"size", "geometry", "Rectangle", "size", "v", "2 2"},
		{"radius", "geometry", "Circle", "radius", "f", "1"},
		{"color", "material", "Material2D", "emissiveColor", "c", "0.8 0.8 0.8"},
		{"fill", "material", "Material2D", "emissiveColor", "c", "0.8 0.8 0.8"},
		{"transparency", "material", "Material2D", "transparency", "f", "0"},
		{"translation", "", "Transform2D", "translation", "v", "0 0"},
		{"scale", "", "Transform2D", "scale", "v", "1 1"},
		{"rotation", "", "Transform2D", "rotationAngle", "f", "0"}};

	/** The target's outer node, the node and field animated and the value type; set by target(). */
	protected ElementNode2 outer, node;
	protected String field, type;

	public void reset() {
		super.reset();
		outer = node = null;
		field = type = null;
	}

	protected void map() {
		if (!target())
			return;
		String base = node.getAttribute(field);
		for (int i = 0; base == null && i < FIELDS.length; i++)
			if (FIELDS[i][3].equals(field))
				base = FIELDS[i][5];
		animate(intervals(model, element), base);
	}

	/** The element named by targetElement, else the parent. */
	protected SchemaRegistry targetElement() {
		String t = attr("targetElement");
		SchemaRegistry e = t == null ? element.getParent() : element.findById(t);
		outer = e == null ? null : e.getTargetNode();
		if (outer == null)
			warn("the target has no node");
		return outer == null ? null : e;
	}

	/** Finds the node and field for attributeName; false, with a warning, when there is none. */
	protected boolean target() {
		SchemaRegistry e = targetElement();
		String attribute = attr("attributeName");
		if (e == null || attribute == null)
			return false;
		ElementNode2 n = unwrap(outer);
		for (int i = 0; i < FIELDS.length; i++) {
			if (!FIELDS[i][0].equals(attribute))
				continue;
			ElementNode2 f = FIELDS[i][1].equals("geometry") ? first(first(n, "geometry"), null)
				: FIELDS[i][1].equals("material") ? ("Shape".equals(n.getElementName()) ? material(n) : null) : n;
			if (f == null || !FIELDS[i][2].equals(f.getElementName()))
				continue;
			if (f.getAttribute("DEF") == null)
				f.setAttribute("DEF", def(e, FIELDS[i][1].length() > 0 ? FIELDS[i][1] : FIELDS[i][3]));
			node = f;
			field = FIELDS[i][3];
			type = "animateColor".equals(name(element)) ? "c" : FIELDS[i][4];
			return true;
		}
		warn("attribute " + attribute + " cannot be animated");
		return false;
	}

	/** A value in BIFS form. */
	protected String value(String s) {
		return type.equals("c") ? color(s) : s.trim().replace(',', ' ');
	}

	/** Writes the TimeSensor, the interpolator and their routes for the first interval; fill remove sets the base value back at its end. */
	protected void animate(Vector intervals, String base) {
		String[] v = attr("values") != null ? attr("values").split(";")
			: attr("to") != null ? new String[] {attr("from") != null ? attr("from") : base, attr("to")} : null;
		long[] p = intervals.isEmpty() ? null : (long[])intervals.get(0);
		if (v == null || p == null || p[2] <= 0 || p[2] == NEVER) {
			warn("no values or no definite duration");
			return;
		}
		String keys = attr("keyTimes") == null ? "" : attr("keyTimes").replace(';', ' ').trim();
		String values = "";
		for (int i = 0; i < v.length; i++) {
			if (attr("keyTimes") == null)
				keys += (i > 0 ? " " : "") + num(v.length == 1 ? 0 : i / (double)(v.length - 1));
			values += (i > 0 ? " " : "") + value(v[i]);
		}
		ElementNode2 ts = node("TimeSensor", new String[] {"DEF", def(element, "time"), "cycleInterval", secs(p[2]), "startTime", secs(p[0])});
		if (p[1] == NEVER || p[1] - p[0] > p[2]) {
			ts.setAttribute("loop", "true");
			if (p[1] != NEVER)
				ts.setAttribute("stopTime", secs(p[1]));
		}
		ElementNode2 in = node(type.equals("f") ? "ScalarInterpolator" : type.equals("v") ? "PositionInterpolator2D" : "ColorInterpolator",
			new String[] {"DEF", def(element, "interp"), "key", keys, "keyValue", values});
		insertAfter(outer, ts);
		insertAfter(ts, in);
		route(ts, "fraction_changed", in, "set_fraction");
		route(in, "value_changed", node, field);
		if (removed(element) && p[1] != NEVER)
			command(p[1], node, field, base);
	}
}
