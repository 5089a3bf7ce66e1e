package unnamed;

import java.util.Vector;

/**
 * A time of an XMT-O element as written: kind 0 absent or unresolved, 1 a time in ms, 4 relative
 * to an element (op 4 its begin, 3 its end, 0 an event), 9 indefinite, 11 a list of times.
 */
public class TimeInstance {
	private int kind;
	private long time;
	private String id;
	private int op;
	private Object element;
	private String event;
	private Vector children = new Vector();

	public TimeInstance(int kind, long time) {
		this.kind = kind;
		this.time = time;
	}

	/**
	 * A time relative to the element with the given id.
	 * @param element the element meant, if known
	 * @param event the event name for op 0
	 */
	public TimeInstance(Object element, String event, int kind, long offset, String id, int op) {
		this(kind, offset);
		this.element = element;
		this.event = event;
		this.id = id;
		this.op = op;
	}

	/** A list of times (kind 11). */
	public TimeInstance(Vector parts) {
		this(11, 0L);
		children = parts;
	}

	/**
	 * Parses a SMIL begin or end value: a ';' separated list of offsets, id.begin, id.end,
	 * id.event or event, each with an optional offset, and indefinite. Returns null when a part
	 * does not parse; an absent value gives kind 0.
	 */
	public static TimeInstance parse(String value) {
		if (value == null) {
			return new TimeInstance(0, 0L);
		}
		String parts[] = value.split(";");
		Vector v = new Vector();
		for (int i = 0; i < parts.length; i++) {
			TimeInstance t = parsePart(parts[i].trim());
			if (t == null) {
				return null;
			}
			v.add(t);
		}
		return v.size() == 1 ? (TimeInstance)v.get(0) : new TimeInstance(v);
	}

	private static TimeInstance parsePart(String s) {
		if (s.equals("indefinite")) {
			return new TimeInstance(9, 0L);
		}
		long clock = parseClock(s);
		if (clock != Long.MIN_VALUE) {
			return new TimeInstance(1, clock);
		}
		int sign = Math.max(s.lastIndexOf('+'), s.lastIndexOf('-'));
		long offset = 0L;
		String base = s;
		if (sign > 0) {
			offset = parseClock(s.substring(sign + 1).trim());
			if (offset == Long.MIN_VALUE) {
				offset = 0L;
			} else {
				base = s.substring(0, sign).trim();
				offset = s.charAt(sign) == '-' ? -offset : offset;
			}
		}
		int dot = base.lastIndexOf('.');
		String id = dot < 0 ? null : base.substring(0, dot);
		String token = base.substring(dot + 1);
		if (token.length() == 0 || (id != null && id.length() == 0) || !Character.isLetter(token.charAt(0))) {
			return null;
		}
		int op = token.equals("begin") ? 4 : token.equals("end") ? 3 : 0;
		if (op != 0 && id == null) {
			return null;
		}
		return new TimeInstance(null, op == 0 ? token : null, 4, offset, id, op);
	}

	/**
	 * Parses a SMIL clock value (hh:mm:ss.f, mm:ss.f or a count with h, min, s or ms, seconds by
	 * default) into ms, or gives Long.MIN_VALUE.
	 */
	public static long parseClock(String s) {
		try {
			int sign = 1;
			if (s.startsWith("+") || s.startsWith("-")) {
				sign = s.charAt(0) == '-' ? -1 : 1;
				s = s.substring(1).trim();
			}
			if (s.length() == 0 || !(Character.isDigit(s.charAt(0)) || s.charAt(0) == '.')) {
				return Long.MIN_VALUE;
			}
			double ms;
			if (s.indexOf(':') >= 0) {
				String f[] = s.split(":");
				ms = 0;
				for (int i = 0; i < f.length; i++) {
					ms = ms * 60 + (i == f.length - 1 ? Double.parseDouble(f[i]) : Integer.parseInt(f[i]));
				}
				ms *= 1000;
			} else {
				String[] units = { "ms", "min", "h", "s" };
				double[] scale = { 1, 60000, 3600000, 1000 };
				ms = -1;
				for (int i = 0; i < units.length && ms < 0; i++) {
					if (s.endsWith(units[i])) {
						ms = Double.parseDouble(s.substring(0, s.length() - units[i].length())) * scale[i];
					}
				}
				if (ms < 0) {
					ms = Double.parseDouble(s) * 1000;
				}
			}
			return sign * Math.round(ms);
		} catch (NumberFormatException e) {
			return Long.MIN_VALUE;
		}
	}

	public int getKind() {
		return kind;
	}

	/** The time in ms for kind 1, the offset for kind 4. */
	public long getTime() {
		return time;
	}

	public String getId() {
		return id;
	}

	public int getOp() {
		return op;
	}

	public Object getElement() {
		return element;
	}

	public Vector getChildren() {
		return children;
	}

	public String toString() {
		switch (kind) {
			case 1: return time + "ms";
			case 4: return id + "." + (op == 4 ? "begin" : op == 3 ? "end" : event == null ? "event" : event) + (time < 0 ? "" : "+") + time + "ms";
			case 9: return "indefinite";
			case 11: return children.toString();
			default: return "unresolved";
		}
	}
}
