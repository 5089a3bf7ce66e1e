package unnamed;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The event-relative time graph. It plays the base graph, where no event fires, and states each
 * time that waits on an event as the window in which the event may come plus the offset from it.
 * It applies when every element that waits on an event begins on one event of a timed element,
 * has a definite dur, no end and nothing timed on or below it.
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
			if (hasEvent(n.getEndInstances())) {
				applicable = false;
			}
			if (hasEvent(n.getBeginInstances())) {
				TimeInstance2 x = (TimeInstance2)n.getBeginInstances().get(0);
				applicable &= n.getBeginInstances().size() == 1 && x.getSource() != null
						&& n.getDurType() == 1 && n.getTimeValue().isDefinite() && n.getEndInstances().isEmpty()
						&& !n.getChildren().hasMoreElements() && n.getNotifyList().isEmpty();
			}
		}
	}

	private static boolean hasEvent(Vector instances) {
		for (Enumeration e = instances.elements(); e.hasMoreElements();) {
			if (((TimeInstance2)e.nextElement()).getBaseType() == 5) {
				return true;
			}
		}
		return false;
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
			if (hasEvent(n.getBeginInstances())) {
				TimeInstance2 x = (TimeInstance2)n.getBeginInstances().get(0);
				TimedElement2 w = firstActive(((TimedElement)x.getSource()).getIntervalHistory());
				if (w == null) {
					continue;
				}
				TimeValue offset = new TimeValue(x.getOffset());
				TimeValue after = TimeValue.add(offset, n.getTimeValue());
				s.beginInterval = new Interval(TimeValue.add(w.getBegin(), offset), TimeValue.add(w.getEnd(), offset));
				s.endInterval = new Interval(TimeValue.add(w.getBegin(), after), TimeValue.add(w.getEnd(), after));
				s.beginDuration = x;
				s.endDuration = new TimeInstance2(0, x.getSource(), x.getOffset() + ms(n.getTimeValue()), 5);
				s.endDuration.setElementId(x.getElementId());
				s.beginTime = s.beginInterval.getBegin();
				s.endTime = s.endInterval.getBegin();
				s.finalTime = s.endInterval.getEnd();
			} else {
				TimedElement2 t = firstActive(s.history);
				if (t == null) {
					continue;
				}
				s.beginInterval = new Interval(t.getBegin(), t.getBegin());
				s.endInterval = new Interval(t.getEnd(), t.getEnd());
				s.beginTime = t.getBegin();
				s.endTime = t.getEnd();
				s.finalTime = ((CompositeInterval)s.history.lastElement()).getEnd();
				if (!t.getDependencies().isEmpty()) {
					s.elasId = (EventHandler)t.getDependencies().get(0);
				}
			}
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
