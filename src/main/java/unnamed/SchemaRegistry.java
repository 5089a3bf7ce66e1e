package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Base of the internal tree objects made for the elements of an XMT-O document: keeps the
 * element's attributes, parsed timing, children and its key in the converter's tables.
 */
public abstract class SchemaRegistry implements ElementNode {
	/** Names of the timing attributes that are parsed as durations. */
	private static final String durations[] = { "dur", "repeatDur", "min", "max" };
	/** Names of the enumerated timing attributes and their allowed values. */
	private static final String enumerated[][] = {
		{ "fill", "remove", "freeze", "hold", "transition", "auto", "default" },
		{ "fillDefault", "remove", "freeze", "hold", "transition", "auto", "inherit" },
		{ "restart", "always", "whenNotActive", "never", "default" },
		{ "restartDefault", "always", "whenNotActive", "never", "inherit" } };

	private ElementNode2 xmlElement;
	private Hashtable idTable;
	private Hashtable refTable;
	private Hashtable elementTable;
	private ConvertDocument target;
	private Xmto2XmtaConverter converter;
	private Hashtable timing = new Hashtable();
	private TimeInstance beginInstance;
	private TimeInstance endInstance;
	private Vector children = new Vector();
	private SchemaRegistry parent;
	private Integer key;
	private String id;
	private ElementNode2 targetNode;

	/**
	 * Keeps the element and the tables, parses the timing attributes, then takes the next
	 * key and enters this object in elementTable and, by its id, in idTable.
	 */
	public void initialize(ElementNode2 xml, Hashtable idTable, Hashtable refTable, Hashtable elementTable, ConvertDocument target, Xmto2XmtaConverter converter) throws Exception {
		this.xmlElement = xml;
		this.idTable = idTable;
		this.refTable = refTable;
		this.elementTable = elementTable;
		this.target = target;
		this.converter = converter;
		beginInstance = TimeInstance.parse(getAttribute("begin"));
		endInstance = TimeInstance.parse(getAttribute("end"));
		for (int i = 0; i < durations.length; i++) {
			putTiming(durations[i], parseDuration(getAttribute(durations[i])));
		}
		String count = getAttribute("repeatCount");
		if (count != null) {
			try {
				putTiming("repeatCount", count.trim().equals("indefinite") ? new TimeValue("indefinite") : new Float(count.trim()));
			} catch (NumberFormatException e) {
			}
		}
		for (int i = 0; i < enumerated.length; i++) {
			String v = getAttribute(enumerated[i][0]);
			for (int j = 1; v != null && j < enumerated[i].length; j++) {
				if (enumerated[i][j].equals(v.trim())) {
					putTiming(enumerated[i][0], v.trim());
				}
			}
		}
		putTiming("endsync", getAttribute("endsync"));
		id = getAttribute("id");
		key = new Integer(GlobalState.nextKey());
		elementTable.put(key, this);
		if (id != null && !idTable.containsKey(id)) {
			idTable.put(id, key);
		}
	}

	private void putTiming(String name, Object value) {
		if (value != null) {
			timing.put(name, value);
		}
	}

	/** A clock value as TimeValue, indefinite, or the string media; null when not valid. */
	private static Object parseDuration(String s) {
		if (s == null) {
			return null;
		}
		s = s.trim();
		if (s.equals("media")) {
			return s;
		}
		if (s.equals("indefinite")) {
			return new TimeValue(s);
		}
		long ms = TimeInstance.parseClock(s);
		return (ms == Long.MIN_VALUE || ms < 0) ? null : new TimeValue(ms);
	}

	/** True for elements whose child elements get tree objects. */
	public boolean isContainer() {
		return false;
	}

	public void addChild(SchemaRegistry child) {
		child.parent = this;
		children.add(child);
	}

	public void removeChild(SchemaRegistry child) {
		children.remove(child);
		child.parent = null;
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	/** The children in document order; never null. */
	public Vector getChildren() {
		return children;
	}

	public SchemaRegistry getParent() {
		return parent;
	}

	public boolean isResolved() {
		return true;
	}

	public boolean isValidatable() {
		return true;
	}

	/** The XML id, or null. */
	public String getId() {
		return id;
	}

	/** The key of this element in elementTable. */
	public Integer getKey() {
		return key;
	}

	public ElementNode2 getXmlElement() {
		return xmlElement;
	}

	/** An attribute by its qualified or local name, or null. */
	public String getAttribute(String name) {
		return xmlElement.getAttribute(name);
	}

	/** The element with the given id, through idTable and elementTable, or null. */
	public SchemaRegistry findById(String id) {
		Object k = id == null ? null : idTable.get(id);
		return k == null ? null : (SchemaRegistry)elementTable.get(k);
	}

	public ElementNode2 getTargetNode() {
		return targetNode;
	}

	/** Sets the outermost XMT-A node made for this element. */
	public void setTargetNode(ElementNode2 node) {
		targetNode = node;
	}

	public TimeInstance getBeginInstance() {
		return beginInstance;
	}

	public TimeInstance getEndInstance() {
		return endInstance;
	}

	public Object getTimingValue(String name) {
		return timing.get(name);
	}
}
