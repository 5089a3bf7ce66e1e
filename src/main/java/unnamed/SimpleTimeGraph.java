package unnamed;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The event-relative time graph. It plays the base graph, where no event fires, and a graph where
 * each event comes as soon as its source begins; it states each time that waits on an event as
 * the window in which the event may come plus the time from it in that second graph. It applies
 * when every element that waits on an event has one begin or end, on an event of an element, and,
 * for an event begin, no end.
 */
public class SimpleTimeGraph extends LoggingMapper {
	private LoggingMapper base;
	private LoggingMapper fired;
	private Hashtable nodes = new Hashtable();
	private TimingNode root;
	private boolean applicable = true;

	public SimpleTimeGraph(PrintWriter out, PrintWriter err) {
		super(out, err);
	}

	public TimingNode getRoot() {
		return root;
	}

	public TimingNode getNode(Integer key) {
		return key == null ? null : (TimingNode)nodes.get(key);
	}

	/** Makes one node per node of the initialized graph, with the same keys and parents. */
	public void initialize(LoggingMapper graph) {
		base = graph;
		fired = graph.fired();
		Vector order = graph.getNodes();
		for (int i = 0; i < order.size(); i++) {
			TimedElement n = (TimedElement)order.get(i);
			TimingNode parent = n.getParent() == null ? null : getNode(n.getParent().getId());
			SimpleTimingNode s = new SimpleTimingNode(n.getId(), parent);
			if (root == null) {
				root = s;
			}
			nodes.put(n.getId(), s);
			event(n.getEndInstances());
			if (event(n.getBeginInstances()) != null) {
				applicable &= n.getEndInstances().isEmpty();
			}
		}
	}

	/** The one instance of a list when it waits on an event of a timed element, else null. */
	private TimeInstance2 event(Vector instances) {
		for (Enumeration e = instances.elements(); e.hasMoreElements();) {
			TimeInstance2 x = (TimeInstance2)e.nextElement();
			if (x.getBaseType() == 5) {
				applicable &= instances.size() == 1 && x.getSource() != null;
				return x;
			}
		}
		return null;
	}

	/** True when every time that waits on an event can be stated relative to it. */
	public boolean isApplicable() {
		return applicable;
	}

	/**
	 * The event that the begin of n waits on: its own, or that of the parent or syncbase it
	 * follows (with end, of that syncbase's end too); null if none.
	 */
	private TimeInstance2 cause(TimedElement n, boolean end, int depth) {
		TimeInstance2 x = event(n.getBeginInstances());
		if (x == null && end) {
			x = event(n.getEndInstances());
		}
		for (Enumeration e = n.getBeginInstances().elements(); x == null && depth < nodes.size() && e.hasMoreElements();) {
			TimeInstance2 i = (TimeInstance2)e.nextElement();
			if (i.getSource() != null && i.getSource() != n) {
				x = cause((TimedElement)i.getSource(), i.getKind() == 2, depth + 1);
			}
		}
		return x;
	}

	/** Plays both graphs to max and states the times of every node. */
	public void play(TimeValue max) {
		base.play(max);
		fired.play(max);
		for (Enumeration e = base.getNodes().elements(); e.hasMoreElements();) {
			TimedElement n = (TimedElement)e.nextElement();
			SimpleTimingNode s = (SimpleTimingNode)getNode(n.getId());
			s.history = n.getIntervalHistory();
			s.elasId = new EventHandler(n.getId(), new Integer(0), new Integer(0), new Integer(0));
			TimedElement2 t = firstActive(s.history);
			if (t != null) {
				s.beginInterval = new Interval(t.getBegin(), t.getBegin());
				s.endInterval = new Interval(t.getEnd(), t.getEnd());
				s.beginTime = t.getBegin();
				s.endTime = t.getEnd();
				s.finalTime = ((CompositeInterval)s.history.lastElement()).getEnd();
				if (!t.getDependencies().isEmpty()) {
					s.elasId = (EventHandler)t.getDependencies().get(0);
				}
			}
			TimeInstance2 x = t == null ? cause(n, false, 0) : null;
			TimedElement2 firedActive = firstActive(fired, n);
			TimedElement2 firedSource = x == null ? null : firstActive(fired, x.getSource());
			if (firedActive != null && firedSource != null) {
				window(s, x, TimeValue.subtract(firedActive.getBegin(), firedSource.getBegin()), true);
				window(s, x, TimeValue.subtract(firedActive.getEnd(), firedSource.getBegin()), false);
			}
			x = event(n.getEndInstances());
			if (x != null) {
				window(s, x, new TimeValue(x.getOffset()), false);
			}
		}
	}

	/**
	 * States a begin or end as the active interval of the event's source, moved by the time from
	 * the event.
	 */
	private void window(SimpleTimingNode s, TimeInstance2 x, TimeValue offset, boolean begin) {
		TimedElement2 source = firstActive(base, x.getSource());
		if (source == null) {
			return;
		}
		Interval i = new Interval(TimeValue.add(source.getBegin(), offset), TimeValue.add(source.getEnd(), offset));
		TimeInstance2 d = new TimeInstance2(0, x.getSource(), ms(offset), 5);
		d.setElementId(x.getElementId());
		if (begin) {
			s.beginInterval = i;
			s.beginDuration = d;
			s.beginTime = i.getBegin();
		} else {
			s.endInterval = i;
			s.endDuration = d;
			s.endTime = i.getBegin();
			s.finalTime = i.getEnd();
		}
	}

	private static long ms(TimeValue t) {
		try {
			return t.getValue();
		} catch (Exception e) {
			return 0L;
		}
	}

	/** The first active interval of the node of graph g with the key of node n, or null. */
	private static TimedElement2 firstActive(LoggingMapper g, Object n) {
		return firstActive(((TimedElement)g.getNode(((TimedElement)n).getId())).getIntervalHistory());
	}

	/** The first active interval in a history, or null. */
	private static TimedElement2 firstActive(Vector history) {
		for (Enumeration e = history.elements(); e.hasMoreElements();) {
			for (Enumeration c = ((CompositeInterval)e.nextElement()).childElements(); c.hasMoreElements();) {
				TimedElement2 t = (TimedElement2)c.nextElement();
				if (t.getFillType() == 0) {
					return t;
				}
			}
		}
		return null;
	}
}
