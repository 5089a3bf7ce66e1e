package unnamed;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class builds the time graph for a model and provides the timing information of its elements.
 */
public class TimeGraphManager extends LoggingBase {
	/** Indicates if we are in debugging mode
	 */
	private static boolean debug = false;
	/** Default max simulation time
	 * 
	 */
	private static long defaultMaxTime = 21600000L;  // 6 hours in ms
	/**
	 * When true, getInterval and getLifeCycles keep results per id; this class never removes
	 * entries from either cache.
	 */
	private static boolean cacheEnabled = true;
	//data members
	/** The Xmto2XmtaConverter containing the model
	 */
	private Xmto2XmtaConverter model = null;  
	/** A hash table of Integer keys passed to the time graph
	 */
	private Hashtable idMap = null; 
	/** A hash table of Integer keys mapped to SchemaRegistry objects
	 */
	private Hashtable elementMap = null;
	/** The root of the model
	 */
	private SchemaRegistry root = null;
	/** Maximum simulation time to support.
	 */
	private long maxSimulationTime = defaultMaxTime;
	/** The time graph for computing timing information
	 */
	private LoggingMapper timeGraph = null;
	/** PrintWriter for writing debug information
	 */
	private PrintWriter debugOut = null;
	/** PrintWriter for writing error information
	 */
	private PrintWriter debugErr = null;
	/** Simple time graph, used when flex is not required
	 */
	private SimpleTimeGraph simpleGraph = null;
	/**
	 * Together with flexRequired, selects in initTimeGraph which graph is played.
	 */
	private boolean flexRequested = false;
	private TimingMapper flexGraph = null;
	private boolean flexRequired = false;
	/**
	 * 1 after the simple graph was played, 2 after the flex graph, otherwise 0; the accessors read
	 * the graph that matches this value.
	 */
	private int graphType = 0;
	private Hashtable lifeCycleCache = new Hashtable();
	private Hashtable intervalCache = new Hashtable();
	
	
	//constructors and initialization
	/** Construct a TimeGraphManager object that builds the time graph for a model
	 * using the default maximum simulation time.
	 * @param model the Xmto2XmtaConverter containing the model
	 * @param idMap a hash table of Integer keys passed to the time graph
	 * @param elementMap a hash table of Integer keys mapped to SchemaRegistry objects
	 * @param root the root of the model
	 */
	public TimeGraphManager(Xmto2XmtaConverter model, Hashtable idMap, Hashtable elementMap, SchemaRegistry root) {
		// Uses the default limit of 21600000 ms, which is 6 * 60 * 60 * 1000.
		this(model,idMap,elementMap,root,defaultMaxTime);
	}
	
	/** Construct a TimeGraphManager object that builds the time graph for a model.
	 * @param model the Xmto2XmtaConverter containing the model
	 * @param idMap a hash table of Integer keys passed to the time graph
	 * @param elementMap a hash table of Integer keys mapped to SchemaRegistry objects
	 * @param root the root of the model
	 * @param maxSimulationTime the maximum time to support for this run
	 */
	public TimeGraphManager(Xmto2XmtaConverter model, Hashtable idMap, Hashtable elementMap, SchemaRegistry root, long maxSimulationTime) {
		super(model,idMap,elementMap,root);
		
		this.model = model;
		this.idMap = idMap;
		this.elementMap = elementMap;
		this.root = root;
		this.maxSimulationTime = maxSimulationTime;
		// The debug writers exist only in debug mode; otherwise the graphs receive null writers,
		// so every use of debugOut here is guarded by the debug flag.
		if (debug) {
			debugOut = new PrintWriter(new TimeGraphLogWriter(this,1));
			debugErr = new PrintWriter(new TimeGraphLogWriter(this,3),true);
		}
		// The graph is built and played during construction, so the accessors can be called as
		// soon as the object exists.
		initTimeGraph();
		if (debug) {
			// Sends any partly written last line to the log once the build is done.
			debugOut.flush();
			debugErr.flush();
		}
	}
    
	/** Convert a time value: type 0 if missing or unresolved, 1 if definite, 9 otherwise
	 */
	private TimeInstance convertTime(TimeValue x) {
		// Type 0 covers a null or unresolved input.
		TimeInstance w = new TimeInstance(0,0L);
		if (x!=null && x.isResolved()) {
			try {
				if (x.isDefinite()) {
					w = new TimeInstance(1,x.getValue());
				}
				else {
					w = new TimeInstance(9,0L);
				}
			}
			catch(Exception e) {
				// Any failure while reading the value gives type 9, the same as a value that is
				// not definite.
				w = new TimeInstance(9,0L);
			}
		}

		return w;
	}
	
	/**
	 * Maps base types 5, 7 and 8 to ops 0, 4 and 3. Any other type, no element map, an unknown
	 * element or an element without an id gives null.
	 */
	private TimeInstance buildSimpleDuration(TimeInstance2 duration) {
		if (duration==null) {
			return null;
		}
		
		int defOp = 0;
		switch(duration.getBaseType()) {
			case 5: defOp = 0;
					break;
			case 7: defOp = 4;
					break;
			case 8: defOp = 3;
					break;
			default: return null;
		}
		
		int type = 4;
		long offset = duration.getOffset();
		String id = null;
		
		//find id
		if (this.elementMap==null) {
			return null;
		}
		SchemaRegistry st = (SchemaRegistry)this.elementMap.get(duration.getElementId());
		if (st==null) {
			return null;
		}
		id = st.getId();
		if (id==null) {
			return null;
		}
		
		//build simple duration
		return new TimeInstance(null,null,type,offset,id,defOp);
	}
	
	/**
	 * Returns [start, end, simple duration] as one TimeInstance. It returns null for a missing
	 * argument, an unresolved or instant interval, or a duration that cannot be built.
	 */
	private TimeInstance buildInterval(Interval interval, TimeInstance2 duration) {
		if (interval==null || duration==null || !interval.isResolved() || interval.isInstant()) {
			return null;
		}
		
		Vector v = new Vector();
		
		v.add(convertTime(interval.getStart()));
		v.add(convertTime(interval.getEnd()));
		
		// convertTime never returns null, so only the duration part can abort the result.
		TimeInstance simpleDur = buildSimpleDuration(duration);
		if (simpleDur==null) {
			return null;
		}
		v.add(simpleDur);
		
		return new TimeInstance(v);		
	}
	
	private void createFlexTimeGraph() {
		if (debug) {
			debugOut.println("creating flex timegraph");
		}
		
		flexGraph = new TimingMapper(debugOut,debugErr);
		flexGraph.initialize(root,idMap);
		
		// If the graph is not animatable, graphType stays 0 and the flex graph is not played.
		if (flexGraph.isAnimatable()) {
			graphType = 2;
			flexGraph.play(new TimeValue(maxSimulationTime));
		}
	}
	
	private void createSimpleTimeGraph() {
		if (debug) {
			debugOut.println("creating simple timegraph");
		}
		
		simpleGraph = new SimpleTimeGraph(debugOut,debugErr);
		// Built from the already initialized timeGraph, so initTimeGraph must initialize timeGraph
		// before this runs.
		simpleGraph.initialize(timeGraph);
		
		if (simpleGraph.isApplicable()) {
			graphType = 1;
			simpleGraph.play(new TimeValue(maxSimulationTime));
		}
	}
	
	/** Initialize the TimeGraph and play it through the max simulation time
	 */
	private void initTimeGraph() {
		if (debug) {
			debugOut.println("creating timegraph");
		}
		
		timeGraph = new LoggingMapper(debugOut,debugErr);
		if (debug) {
			debugOut.println("initializing time graph");
		}
		
		timeGraph.initialize(root,idMap);
		
		//compute if flex is required
		if (!timeGraph.isAnimatable() && (timeGraph.getFlags() & 1)==1) {
			flexRequired = true;
		}
		
		// Requested but not required builds the flex graph; required but not requested builds the
		// simple graph; when both agree the base graph is played directly.
		if (flexRequested ^ flexRequired) {
			if (flexRequested) {
				createFlexTimeGraph();
				if (debug) {
					printElements();
				}
			}
			else {
				createSimpleTimeGraph();
				// Printing only makes sense once the simple graph has actually been played.
				if (graphType==1) {
					if (debug) {
						printElements();
					}
					if (debug) {
						printEventIntervals();
					}
				}
			}
		}
		else {
			if (debug) {
				debugOut.println("playing time graph, max simulation time(ms)=" + maxSimulationTime);
			}
			timeGraph.play(new TimeValue(maxSimulationTime));
			if (debug) {
				printElements();
			}
		}
		
	}
	/** Append a message to the logMessages object by giving the log event to
	 *  the model owner
	 * @param severity the severity of the message
	 * @param check an integer specifying the check that generated the message
	 * @param message the text message
	 */
	public void log(int severity, int check, String message) {
		// Same behaviour as LoggingBase.log, but through this class's own model reference.
		model.notifyListeners(new LogMessage(model,severity,check,message));
	}	
	
	/** Report if currently in debug mode
	 * @return true if in debug mode, false if not
	 */
	public static boolean isDebug() {
		// Static, so it hides LoggingBase.isDebug; TimeGraphLogWriter calls it through a
		// TimeGraphManager reference and reads this class's flag.
		return debug;
	}	
	
	//timing information access methods
	/** Get the interval for a particular element
	 * 
	 * @param id the ID of the element to get the intervals for
	 * @return the interval as an EventActiveInterval object
	 */
	public EventActiveInterval getInterval(Integer id) {
		// Intervals exist only for the simple graph; any other graph type, a null id or an unknown
		// node gives null.
		if (graphType!=1 || id==null || simpleGraph==null) {
			return null;
		}
		
		SimpleTimingNode n = (SimpleTimingNode)simpleGraph.getNode(id);
		if (n==null) {
			return null;
		}
		
		// The cache is checked only after the node lookup, so an unknown id never reaches the
		// cache.
		if (cacheEnabled && intervalCache.get(id)!=null) {
			return (EventActiveInterval)intervalCache.get(id);
		}

		EventActiveInterval i = null;
		TimeInstance beginTime = null, beginEvent = null;
		TimeInstance endEvent = null, endTime = null;
		Interval beginInterval = n.getBeginInterval();
		Interval endInterval = n.getEndInterval();
		
		// If either interval is unresolved, i stays null and nothing is cached, so the work is
		// repeated on every call.
		if (beginInterval.isResolved() && endInterval.isResolved()) {
			// Instant intervals give only a time. Others also get an event, which
			// buildInterval builds only for intervals that are not instants.
			if (beginInterval.isInstant()) {
				beginTime = convertTime(beginInterval.getStart());
			}
			else {
				beginTime = convertTime(n.getBeginTime());
				beginEvent = buildInterval(beginInterval,n.getBeginDuration());
			}
		
			if (endInterval.isInstant()) {
				endTime = convertTime(endInterval.getStart());
			}
			else {
				endTime = convertTime(n.getEndTime());
				endEvent = buildInterval(endInterval,n.getEndDuration());
			}
		
			i = new EventActiveInterval();
			i.setBeginTime(beginTime);
			i.setEndTime(endTime);
			i.setBeginEvent(beginEvent);
			i.setEndEvent(endEvent);
			i.setElasId(n.getElasId());
			i.setFinalTime(convertTime(n.getFinalTime()));
			SimpleTimingNode p = (SimpleTimingNode)n.getParent();
			if (p!=null) {
				i.setParentElasId(p.getElasId());
			}
		}
		
		// a Hashtable cannot hold null values
		if (cacheEnabled && i!=null) {
			intervalCache.put(id,i);
		}
		return i;
	}
	
	/** Get the set of active intervals for the instances of a particular element
	 * 
	 * @param id the ID of the element to get the intervals for
	 * @return a Vector of LifeCycle objects
	 */
	public Vector getLifeCycles(Integer id) {
		// Never returns null: a null id, an unknown node or a missing history all give an empty
		// Vector.
		Vector v = new Vector();
		
		//get the timing node
		if (id==null) {
			return v;
		}
		
		// Unlike getInterval, empty results are cached as well. Callers receive the cached Vector
		// itself, so a caller's changes appear in later calls.
		if (cacheEnabled && lifeCycleCache.get(id)!=null) {
			return (Vector)lifeCycleCache.get(id);
		}
		
		// The node must come from the graph that was played, as recorded in graphType.
		TimingNode n = null;
		if (graphType==1) {
			n = simpleGraph.getNode(id);
		}
		else if (graphType==2) {
			n = flexGraph.getNode(id);
		}
		else {
			n = timeGraph.getNode(id);
		}
		if (n==null) {
			if (cacheEnabled) {
				lifeCycleCache.put(id,v);
			}
			return v;
		}
		
		//get the history
		Vector h = null;
		if (graphType==1) {
			h = ((SimpleTimingNode)n).getHistory();
		}
		else if (graphType==2) {
			h = ((TimedElement)n).getIntervalHistory();
		}
		else {
			h = ((TimedElement)n).getIntervalHistory();
		}
		if (h==null) {
			if (cacheEnabled) {
				lifeCycleCache.put(id,v);
			}
			return v;
		}
		
		//for each node in the history get the intervals
		Enumeration j = h.elements();
		while(j.hasMoreElements()) {
			// Every history entry must be a CompositeInterval; any other type throws
			// ClassCastException.
			v.add(new LifeCycle((CompositeInterval)j.nextElement()));
		}
		
		if (cacheEnabled) {
			lifeCycleCache.put(id,v);
		}
		return v;
	}
	
	public boolean isFlex() {
		return graphType==2;
	}
	
	/** Print the event active intervals for all elements in the graph
	 * 
	 */
	public void printEventIntervals() {
		// The guard also protects debugOut, which exists only in debug mode.
		if (!debug) {
			return;
		}
 
		debugOut.println();
		debugOut.println("printing event intervals");
		Enumeration i = this.elementMap.keys();
		Integer id = null;
		EventActiveInterval interval = null;
		EventHandler elasid = null, parentElasid = null;

		while(i.hasMoreElements()) {
			id = (Integer)i.nextElement();
			debugOut.println();
			debugOut.println("getting event active interval for element " + id);
			interval = getInterval(id);
			if (interval==null) {
				debugOut.println("no event active interval for element " + id);
				continue;
			}
			
			debugOut.println("simple dur=" + interval.getSimpleDuration());
			debugOut.println("observed begin=" + interval.getObservedBegin());
			debugOut.println("fill end time=" + interval.getFillEndTime());
			
			debugOut.println("begin event=" + interval.getBeginEvent());
			debugOut.println("end event=" + interval.getEndEvent());
			elasid = interval.getElasId();
			debugOut.print("elasid=" + elasid);
			parentElasid = interval.getParentElasId();
			debugOut.print(",  parent elasid=" + parentElasid);
			debugOut.println();
			
			debugOut.println("fill type=" + interval.getFillType());
			
		}
	}
	
	private void printElements() {
		if (!debug) {
			return;
		}
		
		Enumeration i = this.elementMap.keys();
		Integer id = null;
		Vector intervals = null;
		Enumeration j = null, k = null, m = null;
		LifeCycle lifeCycle = null;
		ActiveInterval activeInterval = null;
		TimeInstance repeat = null, simpleDur = null;
		EventHandler elasid = null;
		int repeatNo = 0, lifeCycleNo = 0, activeNo = 0;
		Vector repeats = null, simpleDurs = null;
		
		while(i.hasMoreElements()) {
			id = (Integer)i.nextElement();
			debugOut.println();
			debugOut.println("getting element " + id);
			intervals = this.getLifeCycles(id);
			debugOut.println("number of life cycles=" + intervals.size());
			
			//print intervals
			j = intervals.elements();
			lifeCycleNo = 0;
			while(j.hasMoreElements()) {
				lifeCycle = (LifeCycle)j.nextElement();
				debugOut.println("life cycle #" + lifeCycleNo);
				debugOut.println("parent ELASid=" + lifeCycle.getParentElasId());
				
				// Reusing this variable does not affect the outer loop, which holds its own
				// Enumeration.
				intervals = lifeCycle.getActiveIntervals(); //get the active intervals
				debugOut.println("number of active intervals=" + intervals.size());
				activeNo = 0;
				k = intervals.elements();
				while(k.hasMoreElements()) {
					activeInterval = (ActiveInterval)k.nextElement();
					debugOut.println("active interval #" + activeNo);
					debugOut.println("active dur=" + activeInterval.getActiveDuration());
					debugOut.println("active end time=" + activeInterval.getActiveEndTime());
					debugOut.println("computed end time=" + activeInterval.getComputedEndTime());
					debugOut.println("computed begin=" + activeInterval.getComputedBegin());
					debugOut.println("observed begin=" + activeInterval.getObservedBegin());
					debugOut.println("scene begin=" + activeInterval.getSceneBegin());
					debugOut.println("scene end=" + activeInterval.getSceneEnd());
					debugOut.println("intrinsic dur(as is)=" + activeInterval.getIntrinsicDuration(true));
					debugOut.println("intrinsic dur(computed)=" + activeInterval.getComputedIntrinsicDuration());
					repeats = activeInterval.getRepeats();
					debugOut.println("number of repeats=" + repeats.size());
					debugOut.println("min=" + activeInterval.getMin() + ",  max=" + activeInterval.getMax());
					debugOut.println("time container ID=" + activeInterval.getTimeContainer().getNode().getId());
					m = repeats.elements();
					// Repeats are numbered from 1, while life cycles and active intervals are
					// numbered from 0.
					repeatNo = 1;
					while(m.hasMoreElements()) {
						repeat = (TimeInstance)m.nextElement(); 
						debugOut.println("repeat #" + repeatNo + " time=" + repeat);
						repeatNo++;
					}
					

					simpleDurs = activeInterval.getSimpleDurations();
					debugOut.println("number of simpleDurations=" + simpleDurs.size());
					debugOut.print("simple durations=");
					repeats = simpleDurs;
					m = repeats.elements();
					while(m.hasMoreElements()) {
						simpleDur = (TimeInstance)m.nextElement(); 
						debugOut.print(simpleDur + ", ");
					}
					debugOut.println();
					//print elasids
					debugOut.print("elasids=");
					repeats = activeInterval.getElasIds();
					m = repeats.elements();
					while(m.hasMoreElements()) {
						elasid = (EventHandler)m.nextElement(); 
						debugOut.print(elasid + ", ");
					}
					debugOut.println();
					
					debugOut.println("fill type=" + activeInterval.getFillType());
					debugOut.println("fill end time=" + activeInterval.getFillEndTime());
					
					activeNo++;
				}
				lifeCycleNo++;
			}
		}
	}
	
	
}
