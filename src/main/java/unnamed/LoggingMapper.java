package unnamed;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The time graph of an XMT-O tree: one TimedElement per body, par, seq, media element and
 * animation, played by sampling each node at the times it asks for.
 */
public class LoggingMapper implements LogSource {
	private PrintWriter out;
	private PrintWriter err;
	private TimingNode root = null;
	/** Nodes by element key, and all nodes in document order. */
	private Hashtable nodes = new Hashtable();
	private Vector order = new Vector();
	private TimeValue time = new TimeValue(0);
	/** The pending sample of each node, and the samples added besides it. */
	private Hashtable scheduled = new Hashtable();
	private Hashtable added = new Hashtable();
	private int flags = 0;
	/** The tree and id map of initialize; fire makes each event come as soon as its source begins. */
	private SchemaRegistry top;
	private Hashtable idMap;
	private boolean fire = false;

	public LoggingMapper(PrintWriter out, PrintWriter err) {
		this.out = out;
		this.err = err;
	}

	public PrintWriter getOutWriter() {
		return out;
	}

	public PrintWriter getErrWriter() {
		return err;
	}

	public TimingNode getRoot() {
		return root;
	}

	/** The node of an element key, or null. */
	public TimingNode getNode(Integer key) {
		return key == null ? null : (TimingNode)nodes.get(key);
	}

	/** All nodes in document order. */
	public Vector getNodes() {
		return order;
	}

	/** The clock of the graph. */
	public TimeValue getTime() {
		return time;
	}

	/** Replaces the pending sample of a node; a time already past is sampled now. */
	public void scheduleSampling(TimedElement node, TimeValue t) {
		scheduled.put(node, t.isDefinite() && t.isLessThan(time) ? time : t);
	}

	/** Adds a sample of a node besides its pending one. */
	public void addSampling(TimedElement node, TimeValue t) {
		Vector v = (Vector)added.get(node);
		if (v == null) {
			v = new Vector();
			added.put(node, v);
		}
		v.add(t);
	}

	/** Bit 0 is set when some begin or end waits on an event. */
	public int getFlags() {
		return flags;
	}

	/** False when some begin or end waits on an event, so the graph cannot be timed ahead. */
	public boolean isAnimatable() {
		return (flags & 1) == 0;
	}

	public int getRestartMode() {
		return 1;
	}

	/** Reads a timing attribute of an element; begin and end give a TimeInstance. */
	public Object getAttribute(ElementNode d, String name) {
		if (d == null || name == null) {
			return null;
		}
		if (name.equals("begin")) {
			return d.getBeginInstance();
		} else if (name.equals("end")) {
			return d.getEndInstance();
		}
		return d.getTimingValue(name);
	}

	/** Builds the nodes for the timed elements under the body of the tree. */
	public void initialize(SchemaRegistry top, Hashtable idMap) {
		this.top = top;
		this.idMap = idMap;
		Vector elements = new Vector();
		build(top, null, elements);
		for (int i = 0; i < elements.size(); i++) {
			SchemaRegistry e = (SchemaRegistry)elements.get(i);
			setTiming((TimedElement)nodes.get(e.getKey()), e, idMap);
		}
	}

	/** A new graph of the same tree in which each event comes as soon as its source begins. */
	public LoggingMapper fired() {
		LoggingMapper g = new LoggingMapper(out, err);
		g.fire = true;
		g.initialize(top, idMap);
		return g;
	}

	private void build(SchemaRegistry e, TimingNode parent, Vector elements) {
		TimedElement n = null;
		Integer key = e.getKey();
		if (e instanceof te || e instanceof uh) {
			n = new ParFillNode(this, key, parent);
		} else if (e instanceof uq) {
			n = new SequentialContainer(this, key, parent);
		} else if (e instanceof t7 || e instanceof us || e instanceof un || e instanceof tm || e instanceof ul
				|| e instanceof ub || e instanceof um || e instanceof tr || e instanceof ta) {
			n = new MediaElement(this, key, parent);
			n.setIntrinsicDur(new TimeValue(0));
		} else if (e instanceof s3 || e instanceof u6) {
			n = new MediaElement(this, key, parent);
		} else if (e instanceof sx || e instanceof s1 || e instanceof s2 || e instanceof ur) {
			n = new TimedElement(this, key, parent);
			n.setIntrinsicDur(new TimeValue("indefinite"));
		}
		if (n != null) {
			if (root == null) {
				root = n;
			}
			nodes.put(key, n);
			order.add(n);
			elements.add(e);
		}
		if (parent == null && n == null && !(e instanceof XmtoRoot)) {
			return;
		}
		// Animations and media hang on the nearest body, par or seq.
		TimingNode p = (n == null || n instanceof MediaElement || n.getClass() == TimedElement.class) ? parent : n;
		for (Enumeration c = e.getChildren().elements(); c.hasMoreElements();) {
			build((SchemaRegistry)c.nextElement(), p, elements);
		}
	}

	/** The timed sibling before n, animations left out, or null. */
	private TimedElement previousSibling(TimedElement n) {
		TimedElement before = null;
		for (Enumeration c = n.getParent().getChildren(); c.hasMoreElements();) {
			TimedElement o = (TimedElement)c.nextElement();
			if (o == n) {
				return before;
			}
			if (o.getClass() != TimedElement.class) {
				before = o;
			}
		}
		return null;
	}

	/**
	 * Sets the times of a node. An offset begin counts from the parent's begin; in a seq from the
	 * end of the sibling before; for an animation inside a media element from that element's begin.
	 */
	private void setTiming(TimedElement n, SchemaRegistry e, Hashtable idMap) {
		TimedElement parent = (TimedElement)n.getParent();
		TimedElement base = null;
		int kind = 2;
		if (n.getClass() == TimedElement.class && e.getParent() != null && nodes.get(e.getParent().getKey()) instanceof MediaElement) {
			base = (TimedElement)nodes.get(e.getParent().getKey());
			kind = 1;
		} else if (n.getClass() != TimedElement.class && parent instanceof SequentialContainer) {
			base = previousSibling(n);
		}
		TimeInstance begin = (TimeInstance)getAttribute(e, "begin");
		if (begin == null || begin.getKind() == 0) {
			begin = new TimeInstance(1, 0L);
		}
		n.setBeginInstances(instances(n, begin, parent, base, kind, idMap, false));
		TimeInstance end = (TimeInstance)getAttribute(e, "end");
		if (end != null && end.getKind() != 0) {
			n.setEndInstances(instances(n, end, parent, null, 0, idMap, true));
		}
		Object dur = getAttribute(e, "dur");
		if (dur instanceof TimeValue) {
			n.setDurType(1, (TimeValue)dur);
		} else if (dur != null) {
			n.setDurType(2, new TimeValue());
		}
		Object count = getAttribute(e, "repeatCount");
		if (count instanceof Float) {
			n.setSpeed(((Float)count).floatValue());
		} else if (count != null) {
			n.setReverseSpeed();
		}
		Object v = getAttribute(e, "repeatDur");
		if (v instanceof TimeValue) {
			n.setRepeatDur((TimeValue)v);
		}
		v = getAttribute(e, "min");
		if (v instanceof TimeValue) {
			n.setMinValue(1, (TimeValue)v);
		}
		v = getAttribute(e, "max");
		if (v instanceof TimeValue) {
			n.setMaxValue(1, (TimeValue)v);
		}
		n.setFill(fill(e, dur != null || end != null && end.getKind() != 0 || count != null || getAttribute(e, "repeatDur") != null));
		v = getAttribute(e, "restartDefault");
		if (v != null) {
			n.setRestartDefault(java.util.Arrays.asList(TimedElement.restartNames).indexOf(v));
		}
		String sync = e.getAttribute("endsync");
		if (sync != null && !(n instanceof SequentialContainer) && !(n instanceof MediaElement)) {
			int type = java.util.Arrays.asList(TimedElement.syncNames).indexOf(sync.trim());
			SchemaRegistry child = e.findById(sync.trim());
			if (type > 0) {
				n.setSyncType(type);
			} else if (child != null && child.getKey() != null) {
				n.setSyncTypeAndIndex(4, child.getKey());
			}
		}
	}

	/** The fill of an element per SMIL: auto is freeze without dur, end and repeats, else remove. */
	private int fill(SchemaRegistry e, boolean timed) {
		String f = (String)getAttribute(e, "fill");
		for (SchemaRegistry a = e; a != null && (f == null || f.equals("default") || f.equals("inherit")); a = a.getParent()) {
			f = (String)getAttribute(a, "fillDefault");
		}
		if (f == null || f.equals("auto") || f.equals("default") || f.equals("inherit")) {
			return timed ? 1 : 2;
		}
		return java.util.Arrays.asList(TimedElement.fillNames).indexOf(f);
	}

	private Vector instances(TimedElement n, TimeInstance t, TimedElement parent, TimedElement base, int kind, Hashtable idMap, boolean end) {
		Vector list = new Vector();
		Vector parts = t.getKind() == 11 ? t.getChildren() : new Vector();
		if (t.getKind() != 11) {
			parts.add(t);
		}
		for (int i = 0; i < parts.size(); i++) {
			TimeInstance p = (TimeInstance)parts.get(i);
			TimeInstance2 x = null;
			if (p.getKind() == 1 && base != null) {
				x = new TimeInstance2(kind, base, p.getTime(), kind == 1 ? 7 : 8);
				x.setSyncbase(true);
				base.getNotifyList().add(n);
			} else if (p.getKind() == 1) {
				x = new TimeInstance2(0, parent == null ? n : parent, p.getTime(), 1);
				x.setSyncbase(true);
				x.setReset(true);
			} else if (p.getKind() == 9) {
				x = new TimeInstance2(0, null, 0L, 9);
				x.setNeedsIndefinite(true);
			} else if (p.getKind() == 4) {
				Object key = p.getId() == null ? n.getId() : idMap.get(p.getId());
				TimedElement source = key == null ? null : (TimedElement)nodes.get(key);
				// an untimed event source is active while its nearest timed ancestor is
				for (SchemaRegistry a = top.findById(p.getId()); source == null && p.getOp() == 0 && a != null; a = a.getParent()) {
					source = (TimedElement)nodes.get(a.getKey());
				}
				int op = fire && p.getOp() == 0 ? 4 : p.getOp();
				if (op == 0) {
					flags |= 1;
					x = new TimeInstance2(0, source, p.getTime(), 5);
				} else if (source != null) {
					x = new TimeInstance2(op == 4 ? 1 : 2, source, p.getTime(), op == 4 ? 7 : 8);
					x.setSyncbase(true);
					source.getNotifyList().add(n);
				}
				if (x != null) {
					x.setElementId(key);
				}
			}
			if (x != null) {
				// an element with an end and no dur gets an indefinite simple duration (SMIL)
				x.setDynamic(end);
				list.add(x);
			}
		}
		return list;
	}

	/**
	 * Plays the graph from 0 to max: restarts the root, then advances the nodes at each sampled
	 * time in turn, earliest first. Play stops at a time where the nodes keep asking for samples
	 * without end (e.g. begin="0;x.end" on x itself).
	 */
	public void play(TimeValue max) {
		if (root == null) {
			return;
		}
		time = new TimeValue(0);
		((TimedElement)root).restart(null, null);
		int rounds = 0;
		while (true) {
			TimeValue next = null;
			for (int i = 0; i < order.size(); i++) {
				Vector v = samples(order.get(i));
				for (int j = 0; j < v.size(); j++) {
					TimeValue t = (TimeValue)v.get(j);
					if (next == null || t.isLessThan(next)) {
						next = t;
					}
				}
			}
			rounds = next != null && next.isEqualTo(time) ? rounds + 1 : 0;
			if (next == null || next.isGreaterThan(max) || rounds > 100) {
				return;
			}
			time = next;
			for (int i = 0; i < order.size(); i++) {
				TimedElement n = (TimedElement)order.get(i);
				if (samples(n).contains(next)) {
					if (next.equals(scheduled.get(n))) {
						scheduled.remove(n);
					}
					Vector v = (Vector)added.get(n);
					while (v != null && v.remove(next)) {
					}
					n.advanceState();
				}
			}
		}
	}

	/** The pending samples of a node that lie between now and never; drops the others. */
	private Vector samples(Object n) {
		Vector v = (Vector)added.get(n);
		if (v == null) {
			v = new Vector();
			added.put(n, v);
		}
		for (int j = v.size() - 1; j >= 0; j--) {
			if (!due((TimeValue)v.get(j))) {
				v.remove(j);
			}
		}
		v = new Vector(v);
		TimeValue s = (TimeValue)scheduled.get(n);
		if (s != null && !due(s)) {
			scheduled.remove(n);
		} else if (s != null) {
			v.add(s);
		}
		return v;
	}

	private boolean due(TimeValue t) {
		return t.isDefinite() && !t.isLessThan(time) && !t.isEqualTo(new TimeValue(Long.MAX_VALUE));
	}
}
