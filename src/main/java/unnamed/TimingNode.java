package unnamed;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A node of a time graph: its element key, its parent and its children in document order.
 */
public class TimingNode {
	/** Writers for debug output; may be null. */
	protected PrintWriter log;
	protected PrintWriter logOut;
	private LoggingMapper mapper;
	private Integer id;
	private TimingNode parent;
	private Vector children = new Vector();

	/** Makes a node and appends it to the children of its parent. */
	public TimingNode(LoggingMapper mapper, Integer id, TimingNode parent) {
		this.mapper = mapper;
		this.id = id;
		this.parent = parent;
		if (mapper != null) {
			log = mapper.getOutWriter();
			logOut = log;
		}
		if (parent != null) {
			parent.children.add(this);
		}
	}

	public Integer getId() {
		return id;
	}

	public TimingNode getParent() {
		return parent;
	}

	public Enumeration getChildren() {
		return children.elements();
	}

	/** The graph this node belongs to. */
	public LogSource getMapper() {
		return mapper;
	}

	/** The root of the graph. */
	public TimingNode getRootElement() {
		TimingNode n = this;
		while (n.parent != null) {
			n = n.parent;
		}
		return n;
	}

	/** The child just before the given one, or null for the first. */
	public TimingNode getSiblingBefore(TimingNode child) {
		int i = children.indexOf(child);
		return i > 0 ? (TimingNode)children.get(i - 1) : null;
	}

	/** True when source is this node or lies below it. */
	public boolean isRelatedTo(TimingNode asker, TimingNode source) {
		for (TimingNode n = source; n != null; n = n.parent) {
			if (n == this) {
				return true;
			}
		}
		return false;
	}
}
