package unnamed;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The event-relative time graph. It plays the base graph, where no event fires, and states each
 * time that waits on an event as the window in which the event may come plus the offset from it.
 * It applies when every element that waits on an event has one begin or end, on an event of a
 * timed element, nothing timed on or below it, and, for an event begin, a definite dur and no end.
 */
public class SimpleTimeGraph extends LoggingMapper {
	private LoggingMapper base;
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
		Vector order = graph.getNodes();
		for (int i = 0; i < order.size(); i++) {
			TimedElement n = (TimedElement)order.get(i);
			TimingNode parent = n.getParent() == null ? null : getNode(n.getParent().getId());
			SimpleTimingNode s = new SimpleTimingNode(n.getId(), parent);
			if (root == null) {
				root = s;
			}
			nodes.put(n.getId(), s);
			TimeInstance2 x = event(n.getBeginInstances());
			TimeInstance2 y = event(n.getEndInstances());
			if (x != null || y != null) {
				applicable &= !n.getChildren().hasMoreElements() && n.getNotifyList().isEmpty();
			}
			if (x != null) {
				applicable &= n.getDurType() == 1 && n.getTimeValue().isDefinite() && n.getEndInstances().isEmpty();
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

	/** Plays the base graph to max and states the times of every node. */
	public void play(TimeValue max) {
		base.play(max);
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
			TimeInstance2 x = event(n.getBeginInstances());
			if (x != null) {
				window(s, x, 0L, true);
				window(s, x, ms(n.getTimeValue()), false);
			}
			x = event(n.getEndInstances());
			if (x != null) {
				window(s, x, 0L, false);
			}
		}
	}

	/**
	 * States a begin or end as the active interval of the event's element, moved by the offset
	 * from the event plus extra.
	 */
	private void window(SimpleTimingNode s, TimeInstance2 x, long extra, boolean begin) {
		TimedElement2 w = firstActive(((TimedElement)x.getSource()).getIntervalHistory());
		if (w == null) {
			return;
		}
		TimeValue offset = new TimeValue(x.getOffset() + extra);
		Interval i = new Interval(TimeValue.add(w.getBegin(), offset), TimeValue.add(w.getEnd(), offset));
		TimeInstance2 d = x;
		if (extra != 0L) {
			d = new TimeInstance2(0, x.getSource(), x.getOffset() + extra, 5);
			d.setElementId(x.getElementId());
		}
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

	/** The first active interval in a history, or null. */
	private static TimedElement2 firstActive(Vector history) {
		for (Enumeration e = history.elements(); e.hasMoreElements();) {
			for (Enumeration c = ((CompositeInterval)e.nextElement()).childElements(); c.hasMoreElements();) {
				TimedElement2 t = (TimedElement2)c.nextElement();
				if (t.getIndex() == 0) {
					return t;
				}
			}
		}
		return null;
	}
}
