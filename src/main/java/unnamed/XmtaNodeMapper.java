package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base of the mapper classes that write XMT-A: builds nodes, names them (DEF), puts them under
 * their parent node, wraps them by the time graph's periods and writes routes, commands and object
 * descriptors into the target document.
 */
public abstract class XmtaNodeMapper implements Loadable {
	/** An end time that never comes. */
	static final long NEVER = Long.MAX_VALUE;
	/** The media elements. */
	static final String MEDIA = " img video audio rectangle circle string points lines polygons curve backdrop ";
	/** Elements that have a node in the time graph. */
	static final String TIMED = " body par seq" + MEDIA;
	/** Field wrappers that hold nodes. */
	static final String FIELDS = " children choice geometry appearance material texture fontStyle lineProps source coord point ";
	static Hashtable colors = new Hashtable();
	static {
		String[] c = {"black", "000000", "silver", "c0c0c0", "gray", "808080", "white", "ffffff", "maroon", "800000",
			"red", "ff0000", "purple", "800080", "fuchsia", "ff00ff", "green", "008000", "lime", "00ff00",
			"olive", "808000", "yellow", "ffff00", "navy", "000080", "blue", "0000ff", "teal", "008080", "aqua", "00ffff"};
		for (int i = 0; i < c.length; i += 2)
			colors.put(c[i], "#" + c[i + 1]);
	}

	protected Xmto2XmtaConverter model;
	protected SchemaRegistry element;
	protected ConvertDocument doc;

	public void load(Xmto2XmtaConverter model, SchemaRegistry element) throws Exception {
		this.model = model;
		this.element = element;
		this.doc = model.getTarget();
		map();
	}

	public void reset() {
		model = null;
		element = null;
		doc = null;
	}

	/** Maps the current element. */
	protected abstract void map() throws Exception;

	/** An attribute of the current XMT-O element, null if absent. */
	protected String attr(String name) {
		return element.getAttribute(name);
	}

	/** Sends a warning about the current element. */
	protected void warn(String text) {
		model.notifyListeners(new LogMessage(model, 1, 0, name(element) + ": " + text));
	}

	/** The XMT-O name of an element. */
	static String name(SchemaRegistry e) {
		return e.getXmlElement().getElementName();
	}

	/** DEF name of an element's node, or of its node held by field. */
	static String def(SchemaRegistry e, String field) {
		String id = e.getId() != null ? e.getId() : "N" + e.getKey();
		return field == null ? id : id + "_" + field;
	}

	// ---- building

	/** A new node with the attributes given as name/value pairs; null values are left out. */
	protected ElementNode2 node(String type, String[] fields) {
		return attrs(doc.createElement(type), fields);
	}

	/** Sets the attributes given as name/value pairs on n; null values are left out. */
	static ElementNode2 attrs(ElementNode2 n, String[] fields) {
		for (int i = 0; fields != null && i < fields.length; i += 2)
			if (fields[i + 1] != null)
				n.setAttribute(fields[i], fields[i + 1]);
		return n;
	}

	/** The first child element named name (any name if null), or null. */
	static ElementNode2 first(ElementNode2 parent, String name) {
		if (parent == null)
			return null;
		ElementChildren c = parent.getChildNodes();
		for (int i = 0; i < c.size(); i++)
			if (c.get(i) instanceof ElementNode2
				&& (name == null || name.equals(((ElementNode2)c.get(i)).getElementName())))
				return (ElementNode2)c.get(i);
		return null;
	}

	/** The child element named name, appended when missing. */
	protected ElementNode2 child(ElementNode2 parent, String name) {
		ElementNode2 n = first(parent, name);
		if (n == null) {
			n = doc.createElement(name);
			parent.appendChild(n);
		}
		return n;
	}

	/** The node of type type that field of node holds, made when missing. */
	protected ElementNode2 sub(ElementNode2 node, String field, String type) {
		return child(child(node, field), type);
	}

	/** Inserts n after ref, under ref's parent. */
	static void insertAfter(ElementNode2 ref, ElementNode2 n) {
		ElementNode2 p = ref.getParentElement();
		ElementChildren c = p.getChildNodes();
		for (int i = 0; i < c.size(); i++)
			if (c.get(i) == ref) {
				if (i + 1 < c.size())
					p.insertBefore(n, c.get(i + 1));
				else
					p.appendChild(n);
				return;
			}
	}

	/** The node inside the Switch and motion Transform2D wrappers of n. */
	static ElementNode2 unwrap(ElementNode2 n) {
		while (n != null) {
			String def = n.getAttribute("DEF");
			if ("Switch".equals(n.getElementName()))
				n = first(first(n, "choice"), null);
			else if ("Transform2D".equals(n.getElementName()) && def != null && def.endsWith("_transform"))
				n = first(first(n, "children"), null);
			else
				return n;
		}
		return null;
	}

	// ---- places in the target

	protected ElementNode2 body() {
		return child(doc.getRootElement(), "Body");
	}

	protected ElementNode2 scene() {
		return sub(body(), "Replace", "Scene");
	}

	protected ElementNode2 topGroup() {
		return first(scene(), "OrderedGroup");
	}

	/** Where the child nodes of node n go. */
	protected ElementNode2 children(ElementNode2 n) {
		return child(unwrap(n), "children");
	}

	/** Where the nodes of element e go: its region's node, defs' hidden Switch or the nearest ancestor's node. */
	protected ElementNode2 parentChildren(SchemaRegistry e) {
		String region = e.getAttribute("region");
		SchemaRegistry r = region == null ? null : e.findById(region);
		if (r != null && r.getTargetNode() != null)
			return children(r.getTargetNode());
		for (SchemaRegistry p = e.getParent(); p != null; p = p.getParent()) {
			if ("defs".equals(name(p)))
				return hidden(p);
			if (p.getTargetNode() != null)
				return children(p.getTargetNode());
		}
		return children(topGroup());
	}

	/** The choice of the hidden Switch for the elements under defs, made at the start of the top group. */
	protected ElementNode2 hidden(SchemaRegistry defs) {
		ElementNode2 top = children(topGroup());
		ElementChildren c = top.getChildNodes();
		for (int i = 0; i < c.size(); i++)
			if (c.get(i) instanceof ElementNode2 && def(defs, null).equals(((ElementNode2)c.get(i)).getAttribute("DEF")))
				return child((ElementNode2)c.get(i), "choice");
		ElementNode2 s = node("Switch", new String[] {"DEF", def(defs, null), "whichChoice", "-1"});
		if (c.size() > 0)
			top.insertBefore(s, c.get(0));
		else
			top.appendChild(s);
		return child(s, "choice");
	}

	/** Names n after the element, wraps it in a Switch when it is not shown for good from 0, puts it under its parent; returns the outer node. */
	protected ElementNode2 place(ElementNode2 n) {
		return place(n, true);
	}

	/** As place(n), without the Switch when wrap is false (media that start and stop themselves). */
	protected ElementNode2 place(ElementNode2 n, boolean wrap) {
		Vector v = wrap ? presence(element) : new Vector();
		long[] p = v.isEmpty() ? null : (long[])v.get(0);
		ElementNode2 outer = n;
		if (!wrap || p != null && p[0] == 0 && p[1] == NEVER)
			n.setAttribute("DEF", def(element, null));
		else {
			outer = node("Switch", new String[] {"DEF", def(element, null), "whichChoice", p != null && p[0] == 0 ? "0" : "-1"});
			child(outer, "choice").appendChild(n);
			for (int i = 0; i < v.size(); i++) {
				p = (long[])v.get(i);
				if (p[0] > 0)
					command(p[0], outer, "whichChoice", "0");
				if (p[1] != NEVER)
					command(p[1], outer, "whichChoice", "-1");
			}
		}
		parentChildren(element).appendChild(outer);
		element.setTargetNode(outer);
		return outer;
	}

	/** Sets field of the DEF'd node n to value at time ms: in n itself at 0, else by a Replace in a par block of Body. */
	protected void command(long ms, ElementNode2 n, String field, String value) {
		if (ms <= 0) {
			n.setAttribute(field, value);
			return;
		}
		ElementNode2 par = node("par", new String[] {"begin", secs(ms)});
		body().appendChild(par);
		par.appendChild(node("Replace", new String[] {"atNode", n.getAttribute("DEF"), "atField", field, "value", value}));
	}

	/** Adds a ROUTE from from.fromField to to.toField after the top node of the Scene. */
	protected void route(ElementNode2 from, String fromField, ElementNode2 to, String toField) {
		scene().appendChild(node("ROUTE", new String[] {"fromNode", from.getAttribute("DEF"), "fromField", fromField,
			"toNode", to.getAttribute("DEF"), "toField", toField}));
	}

	/** An ES_Descriptor with its DecoderConfigDescriptor under parent; returns the latter. */
	protected ElementNode2 stream(ElementNode2 parent, int id, int streamType, String type) {
		ElementNode2 es = node("ES_Descriptor", new String[] {"ES_ID", "es" + id, "binaryID", "" + id});
		parent.appendChild(es);
		ElementNode2 d = node("DecoderConfigDescriptor", new String[] {"streamType", "" + streamType, "objectTypeIndication", type});
		child(es, "decConfigDescr").appendChild(d);
		return d;
	}

	/** Adds an ObjectDescriptor for the file src (ObjectDescriptorUpdate at 0 in Body); returns the url "od:N" as MFString. */
	protected String od(String src, int streamType) {
		ElementNode2 b = body();
		ElementNode2 u = first(b, "ObjectDescriptorUpdate");
		if (u == null) {
			u = doc.createElement("ObjectDescriptorUpdate");
			ElementNode2 par = first(b, "par");
			if (par == null)
				b.appendChild(u);
			else
				b.insertBefore(u, par);
		}
		ElementNode2 list = child(u, "OD");
		int id = list.getChildNodes().size() + 2;
		String ext = src.substring(src.lastIndexOf('.') + 1).toLowerCase();
		String type = ext.equals("jpg") || ext.equals("jpeg") ? "0x6C" : ext.equals("png") ? "0x6D"
			: ext.equals("aac") || ext.equals("m4a") || ext.equals("mp4") && streamType == 5 ? "0x40" : ext.equals("mp3") ? "0x6B"
			: ext.equals("m4v") || ext.equals("cmp") || ext.equals("mp4") ? "0x20" : null;
		if (type == null)
			warn("unknown media type of " + src);
		ElementNode2 o = node("ObjectDescriptor", new String[] {"objectDescriptorID", "od" + id, "binaryID", "" + id});
		list.appendChild(o);
		ElementNode2 es = sub(o, "Descr", "esDescr");
		stream(es, id + 1, streamType, type);
		first(es, "ES_Descriptor").appendChild(node("StreamSource", new String[] {"url", src}));
		return "\"od:" + id + "\"";
	}

	/** The size element of the scene's BIFSConfig. */
	protected ElementNode2 sceneSize() {
		ElementNode2 n = first(doc.getRootElement(), "Header");
		String[] path = {"InitialObjectDescriptor", "Descr", "esDescr", "ES_Descriptor", "decConfigDescr",
			"DecoderConfigDescriptor", "decSpecificInfo", "BIFSConfig", "commandStream", "size"};
		for (int i = 0; i < path.length; i++)
			n = first(n, path[i]);
		return n;
	}

	/** The Shape of the parent element inside its wrappers, null when it has none. */
	protected ElementNode2 parentNode() {
		SchemaRegistry p = element.getParent();
		ElementNode2 n = p == null ? null : unwrap(p.getTargetNode());
		return n != null && "Shape".equals(n.getElementName()) ? n : null;
	}

	/** The material node of Shape s, a new Material2D when it has none; null without s. */
	protected ElementNode2 material(ElementNode2 s) {
		if (s == null)
			return null;
		ElementNode2 m = child(sub(s, "appearance", "Appearance"), "material");
		if (first(m, null) == null)
			m.appendChild(node("Material2D", null));
		return first(m, null);
	}

	// ---- time

	/** The periods (long[] {begin, end} in ms, end NEVER when open) in which e is shown. */
	protected Vector presence(SchemaRegistry e) {
		Vector v = new Vector();
		if (e == null) {
			v.add(new long[] {0, NEVER});
			return v;
		}
		if (TIMED.indexOf(" " + name(e) + " ") < 0)
			return presence(e.getParent());
		Vector a = intervals(model, e);
		for (int i = 0; i < a.size(); i++) {
			long[] p = (long[])a.get(i);
			long end = p[1];
			if (!removed(e)) {
				Vector up = presence(e.getParent());
				for (int j = 0; j < up.size(); j++)
					if (((long[])up.get(j))[0] <= p[0] && p[0] <= ((long[])up.get(j))[1])
						end = Math.max(end, ((long[])up.get(j))[1]);
			}
			long[] last = v.isEmpty() ? null : (long[])v.lastElement();
			if (last != null && last[1] >= p[0])
				last[1] = Math.max(last[1], end);
			else
				v.add(new long[] {p[0], end});
		}
		return v;
	}

	/** The active intervals of e (long[] {begin, end, simple duration} in ms). */
	static Vector intervals(Xmto2XmtaConverter model, SchemaRegistry e) {
		Vector v = new Vector();
		Enumeration c = model.getTimeScheduler().getLifeCycles(e.getKey()).elements();
		while (c.hasMoreElements()) {
			Enumeration a = ((LifeCycle)c.nextElement()).getActiveIntervals().elements();
			while (a.hasMoreElements()) {
				ActiveInterval i = (ActiveInterval)a.nextElement();
				long b = ms(i.getComputedBegin()), end = ms(i.getActiveEndTime());
				Vector d = i.getSimpleDurations();
				long sd = d.isEmpty() ? NEVER : ms((TimeInstance)d.get(0));
				v.add(new long[] {b, end, sd == NEVER && end != NEVER ? end - b : sd});
			}
		}
		return v;
	}

	/** Whether e is removed at its active end (SMIL fill, fillDefault inherited, auto). */
	static boolean removed(SchemaRegistry e) {
		String fill = e.getAttribute("fill");
		for (SchemaRegistry p = e; (fill == null || fill.equals("default")) && p != null; p = p.getParent())
			fill = p.getAttribute("fillDefault");
		if (fill == null || fill.equals("auto") || fill.equals("inherit") || fill.equals("default"))
			return e.getAttribute("dur") != null || e.getAttribute("end") != null
				|| e.getAttribute("repeatCount") != null || e.getAttribute("repeatDur") != null;
		return fill.equals("remove");
	}

	static long ms(TimeInstance t) {
		return t == null || t.getKind() != 1 ? NEVER : t.getTime();
	}

	/** ms as seconds. */
	static String secs(long ms) {
		return ms % 1000 == 0 ? "" + ms / 1000 : "" + ms / 1000.0;
	}

	// ---- values

	/** A colour ("red", "#f00", "#ff0000" or "r g b") as SFColor. */
	static String color(String c) {
		if (c == null)
			return null;
		c = c.trim();
		if (colors.get(c.toLowerCase()) != null)
			c = (String)colors.get(c.toLowerCase());
		if (!c.startsWith("#"))
			return c.replace(',', ' ');
		if (c.length() == 4)
			c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
		int v = Integer.parseInt(c.substring(1), 16);
		return num((v >> 16 & 255) / 255.0) + " " + num((v >> 8 & 255) / 255.0) + " " + num((v & 255) / 255.0);
	}

	/** A number, without a fraction when whole, else to three places. */
	static String num(double d) {
		d = Math.round(d * 1000) / 1000.0;
		return d == Math.floor(d) ? "" + (long)d : "" + d;
	}

	/** An MFString from a list of 'quoted' items, or from one plain item. */
	static String strings(String s) {
		if (s == null)
			return null;
		if (s.indexOf('\'') < 0)
			return "\"" + s + "\"";
		String r = "";
		String[] p = s.split("'");
		for (int i = 1; i < p.length; i += 2)
			r += (r.length() > 0 ? " " : "") + "\"" + p[i] + "\"";
		return r;
	}

	// ---- shared media output

	/** A Shape holding geometry, with a filled Material2D when filled. */
	protected ElementNode2 shape(ElementNode2 geometry, boolean filled) {
		ElementNode2 s = node("Shape", null);
		if (filled)
			sub(sub(s, "appearance", "Appearance"), "material", "Material2D").setAttribute("filled", "true");
		child(s, "geometry").appendChild(geometry);
		return s;
	}

	/** Places a shape and adds the element's fade transitions. */
	protected ElementNode2 placeShape(ElementNode2 s) {
		return placeShape(s, true);
	}

	/** As placeShape(s), with or without the Switch. */
	protected ElementNode2 placeShape(ElementNode2 s, boolean wrap) {
		ElementNode2 outer = place(s, wrap);
		Vector t = model.getTransitionMapper() == null ? new Vector() : model.getTransitionMapper().getTransitions(element);
		for (int i = 0; i < t.size(); i++) {
			String[] f = (String[])t.get(i);
			if (!"fade".equals(f[0])) {
				warn("transition " + f[0] + " not supported");
				continue;
			}
			ElementNode2 m = material(s);
			if (m.getAttribute("DEF") == null)
				m.setAttribute("DEF", def(element, "material"));
			ElementNode2 ts = node("TimeSensor", new String[] {"DEF", def(element, f[4] + "_time"),
				"cycleInterval", secs(Long.parseLong(f[3])), "startTime", secs(Long.parseLong(f[2]))});
			ElementNode2 si = node("ScalarInterpolator", new String[] {"DEF", def(element, f[4] + "_interp"),
				"key", "0 1", "keyValue", f[4].equals("in") ? "1 0" : "0 1"});
			insertAfter(outer, ts);
			insertAfter(ts, si);
			route(ts, "fraction_changed", si, "set_fraction");
			route(si, "value_changed", m, "transparency");
		}
		return outer;
	}

	/** Sets startTime/stopTime of a media source node from the element's first period. */
	protected void times(ElementNode2 s) {
		Vector v = presence(element);
		long[] p = v.isEmpty() ? new long[] {0, NEVER} : (long[])v.get(0);
		s.setAttribute("startTime", secs(p[0]));
		if (p[1] != NEVER)
			s.setAttribute("stopTime", secs(p[1]));
	}

	/** A point geometry of the given type with its Coordinate2D in field, coordIndex and the given extra field. */
	protected void points(String type, String field, String extra) {
		ElementNode2 g = node(type, new String[] {"coordIndex", attr("coordIndex"), extra, extra == null ? null : attr(extra)});
		child(g, field).appendChild(node("Coordinate2D", new String[] {"point", attr("points") == null ? null : attr("points").replace(',', ' ')}));
		placeShape(shape(g, true));
	}
}
