/*
 * Converts an XMT-O document into an XMT-A target document by building a tree of SchemaRegistry
 * objects from the source and running a fixed sequence of passes over that tree. A static table,
 * filled once per class load, maps each XMT-O element name to the class that represents it.
 * createElement instantiates and initializes those classes recursively, handing each one the
 * converter and the shared id, reference and element tables. convert checks both documents' root
 * names and builds the tree through loadRootElement. performPasses then runs syntax validation,
 * four passes, the TimeGraphManager and TransitionMapper, nine mappers, a tree walk and an
 * optimizer on the target. Progress is counted in stepCount and reported to listeners, and the
 * cancel flag is polled between steps.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.event.EventListenerList;

public class Xmto2XmtaConverter implements Converter {
    /**
     * Static and shared by every instance. When false, no debug LogMessage is sent and
     * createElement prints no stack trace; only the ERROR and unknown-element messages reach
     * listeners.
     */
    private static boolean debug = false;

    /**
     * Set by convert only after both documents pass the null checks, so getTarget returns null
     * until the first convert gets past them.
     */
    private ConvertDocument target;
    private ConvertDocument source;
    /**
     * Set by loadRootElement to the XmtoRoot built from the source root. Every pass and mapper in
     * performPasses receives this same object.
     */
    private XmtoRoot root;

    /**
     * Static map from element name (String) to Class, shared by all instances. It is written only
     * by initializeClassLists and read by createElement; a name absent here makes createElement
     * report the element and return null.
     */
    private static Hashtable elementClasses = new Hashtable(89);
    /**
     * Guards initializeClassLists so the static map is filled at most once per class load,
     * whichever instance is constructed first.
     */
    private static boolean initialized = false;
    /**
     * idTable, elementTable and refTable belong to one converter and are handed to every element
     * created and, except refTable, to every pass. Entries stay across convert() calls on the same
     * instance; nothing in this class clears them.
     */
    private Hashtable idTable = new Hashtable(89);
    private Hashtable refTable = new Hashtable(89);
    private Hashtable elementTable = new Hashtable(89);
    /**
     * Stays null until performPasses reaches that step. A later convert that stops earlier keeps
     * the object built by the previous run.
     */
    private TimeGraphManager timeScheduler = null;
    private TransitionMapper transitionMapper = null;
    /**
     * Holds ConvertListener entries added through addListener; notifyListeners reads its internal
     * class/listener pair array.
     */
    private EventListenerList listeners = new EventListenerList();
    /**
     * Loaded once when the class initializes. ResourceBundle.getBundle throws
     * MissingResourceException if no bundle matches, which aborts class initialization. Keys "a",
     * "b" and "d" are used as MessageFormat patterns whose {0} and {1} receive element names.
     */
    private static ResourceBundle messages = ResourceBundle.getBundle("xmto2xmta.resources.Xmto2XmtaRes", Locale.getDefault());
    private String outputFile = null;
    /**
     * Starts as "" and setOutputDirectory ignores null, so getOutputDirectory never returns null.
     */
    private String outputDirectory = "";
    private boolean validating = true;
    private int minLevel = 1;
    /**
     * Read through getMaxLevel; setMaxLevel stores any int with no range check.
     */
    private int maxLevel = 1;
    private int maxErrors = 17;
    /**
     * Reset to 0 by convert and raised once after each completed step. A full, uncancelled run
     * ends at 19: 1 after loading the tree, 2 after validateSyntax, 6 after the four passes, 7 and
     * 8 after the scheduler and transition mapper, 17 after the nine mappers, 18 after the tree
     * walk, 19 after the optimizer.
     */
    private int stepCount = 0;
    /**
     * Polled only between steps, never inside one. convert clears it on entry, so a cancel()
     * issued before convert starts has no effect on that run.
     */
    private boolean cancelled = false;

    /**
     * attach(this) runs at the start of each convert, and finish() runs after the first four
     * passes. setOptions replaces this object for later runs.
     */
    private ConvertOptions options = new ConvertOptions();
    private ConvertContext context = new ConvertContext();

    /**
     * The first instance fills the static element-class map; later instances skip it because the
     * static flag is already set.
     */
    public Xmto2XmtaConverter() {
        if (!initialized)
	    initializeClassLists();
    }

    /**
     * Add a ConvertListener to the Converter.
     */
    public void addListener(ConvertListener l) {
	// EventListenerList does not check for duplicates, so adding the same listener twice makes it
	// receive every message twice.
	listeners.add(ConvertListener.class, l);
    }

    /**
     * Cancel the current operation.
     */
    public void cancel() {
        // Only sets the flag. The step currently running finishes, and convert then returns
        // normally without an exception, leaving the target partly converted.
        cancelled = true;
    }

    /**
     * Perform the conversion.
     *
     * @exception Exception  Details of the exceptional condition is provided
     *                       by accompanying message.
     */
    public void convert(ConvertDocument source, ConvertDocument target)
	throws Exception
    {
	// Runs before any input check, so options are attached even when this call then throws for a
	// bad source or target.
	options.attach(this);

	if (debug) {
	    notifyListeners(new LogMessage(this, 1, 0,
				"Xmto2Xmta.convert() - entered"));
	}

	// Counter and flag are reset before validation, so a failed call still leaves stepCount at 0
	// and the flag cleared.
	stepCount = 0;
	cancelled = false;
	// Called before the document checks, so even a call that throws has already reset the global
	// state.
	GlobalState.reset();

        // A missing source or source root is reported first. If the source is complete but the
        // target or its root is null, the message argument is "XMT-A" instead of "XMT-O".
        if (source == null || target == null || source.getRootElement() == null || target.getRootElement() == null) {
            String failure = new MessageFormat(messages.getString("a")).format(
	        new Object[] { (source == null || source.getRootElement() == null) ? "XMT-O" : "XMT-A" });

	    notifyListeners(new LogMessage(this, LogMessage.ERROR, 0, failure));

	    if (debug)
		notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.convert() - exiting failure=" + failure));

	    throw new Exception(failure);
        }

	this.target = target;
	this.source = source;

	// The comparison is exact and case-sensitive. A null element name is reported as an empty
	// string in the message, and the call throws after notifying listeners with an ERROR.
	String name = this.source.getRootElement().getElementName();

	if (name == null || !name.equals("XMT-O")) {
	    String failure = new MessageFormat(messages.getString("b")).format(
	        new Object[] { "XMT-O", (name == null) ? "" : name });

	    notifyListeners(new LogMessage(this, LogMessage.ERROR, 0, failure));

	    if (debug) {
		notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.convert() - exiting failure=" + failure));
	    }

	    throw new Exception(failure);
	}

	// The same rule applies to the target root, which must be named exactly "XMT-A".
	name = this.target.getRootElement().getElementName();

	if (name == null || !name.equals("XMT-A")) {
	    String failure = new MessageFormat(messages.getString("b")).format(
	        new Object[] { "XMT-A", (name == null) ? "" : name });

	    notifyListeners(new LogMessage(this, LogMessage.ERROR, 0, failure));

	    if (debug)
            notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.convert() - exiting failure=" + failure));

	    throw new Exception(failure);
	}

	// The timing is only reported when debug is on; loadRootElement throws if the root cannot be
	// built as an XmtoRoot.
	long beginTime = System.currentTimeMillis();
	loadRootElement();
	long endTime = System.currentTimeMillis();

	if (debug)
	    notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.convert() - time to generate Convert Tree took=" + TimeUtil.elapsed(endTime, beginTime)));

        // When cancelled during tree building, convert returns without running any pass. root is
        // already set, but stepCount stays 0.
        if (cancelled) {
	    if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.convert() - exiting"));
	    return;
        }
 	// Counts tree building as step 1; performPasses adds the remaining steps.
 	stepCount++;

	// Now we have the XmtoRoot object. Go perform all the passes
	// on the XmtoRoot to Schema elements for the XmtaTree
	performPasses();

	if (debug)
	    notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.convert() - exiting"));
    }

    /**
     * Creates the internal representation for an element and, for
     * containers, for its child elements.
     */
    public SchemaRegistry createElement(ElementNode2 xmlElement) {
        // Builds the subtree depth-first. Each element is instantiated and initialized before its
        // children are created, and children are added in document order.
        String elementName = xmlElement.getElementName();

        Class elementClass = (Class)elementClasses.get(elementName);
        // Unknown names are not fatal. The element is reported with message "d", null is returned,
        // and a parent caller simply leaves it out while its siblings are still built.
        if (elementClass == null) {
            String msg = new MessageFormat(messages.getString("d")).format(
	        new Object[] { elementName });
            notifyListeners(new LogMessage(this, 2, 0, msg));
            return null;
        }
        SchemaRegistry element = null;
	try {
            // newInstance needs an accessible no-argument constructor. Instantiation failures, a
            // ClassCastException when the class is not a SchemaRegistry, and exceptions thrown by
            // initialize all land in the catch below and yield null.
            element = (SchemaRegistry)elementClass.newInstance();
	    if (element != null) {
                // Every element receives the same three tables and this converter, so entries one
                // element makes are visible to all elements and passes built later.
                element.initialize(xmlElement, idTable, refTable, elementTable, target, this);
	    } else {
                String msg = new MessageFormat(messages.getString("d")).format(
		    new Object[] { elementName });
		notifyListeners(new LogMessage(this, 2, 0, msg));
		return null;
	    }
	} catch (Exception e) {
            String msg = new MessageFormat(messages.getString("d")).format(
	        new Object[] { elementName });
            notifyListeners(new LogMessage(this, 2, 0, msg));

	    if (debug) {
		notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.createElement() - exception=" + e));
		notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.createElement() - exiting failure=" + msg));
		e.printStackTrace();
	    }

	    return null;
        }

	// Only containers get children. Element nodes under a non-container are ignored entirely, with
	// no message.
	if (element.isContainer()) {
	    ElementChildren children = xmlElement.getChildNodes();

	    if (children != null) {
	        int length = children.size();
	        for (int i = 0; i < length; i++) {
	            XmtNode child = children.get(i);
		    // Child nodes that are not ElementNode2 instances are skipped, so only element
		    // children become SchemaRegistry objects.
		    if (child instanceof ElementNode2) {
		        SchemaRegistry childElement = createElement((ElementNode2)child);
		        if (childElement != null)
			    element.addChild(childElement);
		    }
	        }
	    }
	}

        return element;
    }

    private void loadRootElement() throws Exception {
        // Goes through the general factory, so the root depends on the static map holding a class
        // for "XMT-O".
        SchemaRegistry child = createElement(source.getRootElement());

        // A null result, caused by a missing class or a failed initialize, or a root class other
        // than XmtoRoot, is reported with the same "b" message convert uses for a wrong root name,
        // and then thrown.
        if (child == null || !(child instanceof XmtoRoot)) {
            String failure = new MessageFormat(messages.getString("b")).format(
	        new Object[] { "XMT-O", (source.getRootElement().getElementName() == null) ? "" :
			       source.getRootElement().getElementName() });

	    notifyListeners(new LogMessage(this, LogMessage.ERROR, 0, failure));

	    if (debug) {
		notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.convert() - exiting failure=" + failure));
	    }

	    throw new Exception(failure);
        }
	root = (XmtoRoot)child;
    }

    private void insertElements(SchemaRegistry node) {
	// Walks the tree depth-first in getChildren() order. getChildren() is consulted only when
	// hasChildren() is true, so it is never called on a leaf here.
	if (!node.hasChildren())
	    return;
	Enumeration list = node.getChildren().elements();
        while (list.hasMoreElements()) {
	    SchemaRegistry se = (SchemaRegistry)list.nextElement();
            insertElements(se);
	}
    }

    private void finalizeElements(SchemaRegistry node) {
 	// Unlike the other walks, getChildren() is called without checking hasChildren(), so it must
 	// return a non-null collection even for leaves. Children are visited before the node's own
 	// isResolved check.
 	Enumeration list = node.getChildren().elements();
        while (list.hasMoreElements()) {
	    SchemaRegistry se = (SchemaRegistry)list.nextElement();
            finalizeElements(se);
	}
	if (!node.isResolved())
	    return;
    }

    private void validateSyntax(SchemaRegistry node) {
	// Pre-order walk. A node that is not validatable stops the descent, so its whole subtree is
	// skipped even if some descendants are validatable.
	if (!node.isValidatable())
	    return;
	Enumeration list = node.getChildren().elements();
        while (list.hasMoreElements()) {
	    SchemaRegistry se = (SchemaRegistry)list.nextElement();
            validateSyntax(se);
	}
    }

    public void notifyListeners(LogMessage m) {
	// getListenerList returns pairs laid out as [class, listener, class, listener, ...].
	Object[] list = listeners.getListenerList();

	// Walks pairs from the last one back, so the most recently added listener hears each message
	// first. With listeners A then B, the length is 4: i = 2 reaches B, then i = 0 reaches A.
	for (int i = list.length - 2; i >= 0; i -= 2) {
	    if (ConvertListener.class == list[i]) {
		// Each message goes to exactly one callback per listener. A type matching none of the four
		// LogMessage constants goes to other().
		switch (m.getType()) {
		    case LogMessage.INFO:
			((ConvertListener)list[i + 1]).info(m);
			break;

		    case LogMessage.WARNING:
			((ConvertListener)list[i + 1]).warning(m);
			break;

		    case LogMessage.ERROR:
			((ConvertListener)list[i + 1]).error(m);
			break;

		    case LogMessage.DEBUG:
			((ConvertListener)list[i + 1]).debug(m);
			break;

		    default:
			((ConvertListener)list[i + 1]).other(m);
			break;
		}
	    }
	}
    }

    public ConvertOptions getOptions() {
	return options;
    }

    public int getMaxLevel() {
	return maxLevel;
    }

    public int getStepCount() {
	return stepCount;
    }

    public ConvertContext getContext() {
	return context;
    }

    /**
     * Returns null before performPasses builds the scheduler in a run, or a previous run's object
     * if the current run stopped earlier.
     */
    public TimeGraphManager getTimeScheduler() {
	return timeScheduler;
    }

    public TransitionMapper getTransitionMapper() {
	return transitionMapper;
    }

    /**
     * Defaults to true; this class only stores and returns the flag.
     */
    public boolean isValidating() {
	return (validating);
    }

    public ConvertDocument getTarget() {
        return target;
    }

    public String getOutputFile() {
        return outputFile;
    }

    public String getOutputDirectory() {
        return outputDirectory;
    }

    /**
     * Each name gets its own try block, so a class that fails to load only drops that one name.
     * elementName is assigned before Class.forName, so the debug message names the element that
     * failed. Errors such as ExceptionInInitializerError are not Exceptions and propagate out of
     * the constructor.
     */
    private void initializeClassLists() {
        if (initialized)
	    return;

        // Set before any registration, so names that fail here are never retried by later
        // instances during this class load.
        initialized = true;

	String elementName = "";

	try {
	    elementName = "a";
	    Class elementClass = Class.forName("unnamed.sr");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "animate";
	    Class elementClass = Class.forName("unnamed.sx");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "animateColor";
	    Class elementClass = Class.forName("unnamed.s1");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "animateMotion";
	    Class elementClass = Class.forName("unnamed.s2");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "audio";
	    Class elementClass = Class.forName("unnamed.s3");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "backdrop";
	    Class elementClass = Class.forName("unnamed.ta");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "body";
	    Class elementClass = Class.forName("unnamed.te");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "chromakey";
	    Class elementClass = Class.forName("unnamed.ti");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "circle";
	    Class elementClass = Class.forName("unnamed.tm");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "curve";
	    Class elementClass = Class.forName("unnamed.tr");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "customAttributes";
	    Class elementClass = Class.forName("unnamed.ts");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "customTest";
	    Class elementClass = Class.forName("unnamed.tu");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "defs";
	    Class elementClass = Class.forName("unnamed.tv");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "delay";
	    Class elementClass = Class.forName("unnamed.tw");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "fontStyle";
	    Class elementClass = Class.forName("unnamed.tx");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "group";
	    Class elementClass = Class.forName("unnamed.tz");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "head";
	    Class elementClass = Class.forName("unnamed.t3");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "hotspots";
	    Class elementClass = Class.forName("unnamed.t5");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "img";
	    Class elementClass = Class.forName("unnamed.t7");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "layout";
	    Class elementClass = Class.forName("unnamed.t9");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "lines";
	    Class elementClass = Class.forName("unnamed.ub");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "material";
	    Class elementClass = Class.forName("unnamed.uc");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "meta";
	    Class elementClass = Class.forName("unnamed.ue");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "outline";
	    Class elementClass = Class.forName("unnamed.uf");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "par";
	    Class elementClass = Class.forName("unnamed.uh");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "param";
	    Class elementClass = Class.forName("unnamed.uj");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "points";
	    Class elementClass = Class.forName("unnamed.ul");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "polygons";
	    Class elementClass = Class.forName("unnamed.um");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "rectangle";
	    Class elementClass = Class.forName("unnamed.un");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "region";
	    Class elementClass = Class.forName("unnamed.uo");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "seq";
	    Class elementClass = Class.forName("unnamed.uq");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "set";
	    Class elementClass = Class.forName("unnamed.ur");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "string";
	    Class elementClass = Class.forName("unnamed.us");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "switch";
	    Class elementClass = Class.forName("unnamed.uu");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "texture";
	    Class elementClass = Class.forName("unnamed.uv");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "topLayout";
	    Class elementClass = Class.forName("unnamed.uy");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "transformation";
	    Class elementClass = Class.forName("unnamed.uz");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "transition";
	    Class elementClass = Class.forName("unnamed.u1");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "transitionFilter";
	    Class elementClass = Class.forName("unnamed.u3");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "use";
	    Class elementClass = Class.forName("unnamed.u4");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "video";
	    Class elementClass = Class.forName("unnamed.u6");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "XMT-O";
	    // The root name maps to XmtoRoot, which loadRootElement requires; without this entry every
	    // convert fails after its name checks.
	    Class elementClass = Class.forName("unnamed.XmtoRoot");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	try {
	    elementName = "xmtaMedia";
	    Class elementClass = Class.forName("unnamed.u8");
	    if (elementClass != null)
		elementClasses.put(elementName, elementClass);
	} catch (Exception e) {
            if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Unable to create classes for " + elementName + " exception=" + e));
	}

	// The debug listing follows Hashtable key order, not registration order.
	if (debug) {
            Enumeration list = elementClasses.keys();
	    while (list.hasMoreElements()) {
	        elementName = (String)list.nextElement();
		Class klass = (Class)elementClasses.get(elementName);
		notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.initializeClassLists() - Created elementName=" + elementName + " treeClass=" + klass));
	    }
	}
    }

    /**
     * Runs every step in a fixed order, bumping stepCount after each one and returning as soon as
     * the cancel flag is seen. A cancelled run returns silently, so later fields such as
     * timeScheduler keep their earlier values.
     */
    private void performPasses() {
	long beginTime = 0;
	long endTime = 0;

	if (debug) {
	    notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.performPasses() - entered"));
            notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.performPasses() - begin doValidateSyntax"));
	}

	beginTime = System.currentTimeMillis();
	// Syntax validation runs on the freshly built tree before any pass touches the shared tables.
	validateSyntax(root);
	endTime = System.currentTimeMillis();

	if (debug)
	    notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.performPasses() - ended doValidateSyntax elapsed time=" + TimeUtil.elapsed(endTime, beginTime)));

 	stepCount++;

        if (cancelled)
	    return;

	// The passes run strictly in array order, each only after the one before has returned. All of
	// them share idTable, elementTable and root, so each pass sees those tables as the earlier passes
	// left them. Reordering the array changes what later passes find.
	BaseMapper passes[] = new BaseMapper[] {
	    new ElementCheckPass(this, idTable, elementTable, root),
	    new ReferencePass(this, idTable, elementTable, root),
	    new TimingPass(this, idTable, elementTable, root),
	    new ClassListMapper(this, idTable, elementTable, root)
	};

	// Each pass's run() finishes before the next starts. Exceptions from run() are not caught here
	// and propagate out of convert.
	for (int i = 0; i < passes.length; i++) {
	    if (debug)
                notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.performPasses() - begin " + passes[i].getClass().getName()));
	    beginTime = System.currentTimeMillis();
	    passes[i].run();
	    endTime = System.currentTimeMillis();

	    if (debug)
		notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.performPasses() - ended " + passes[i].getClass().getName() + " elapsed time=" + TimeUtil.elapsed(endTime, beginTime)));

	    stepCount++;

            if (cancelled)
	        return;
	}

        // Skipped if the run was cancelled during the first four passes, so finish() only follows
        // a complete set of them.
        options.finish();

	if (debug)
	    notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.performPasses() - begin timeScheduler"));
	beginTime = System.currentTimeMillis();
	// The scheduler's work happens in its constructor, which receives the tables and root as the
	// four passes left them; the object is then exposed through getTimeScheduler.
	timeScheduler = new TimeGraphManager(this, idTable, elementTable, root);
	endTime = System.currentTimeMillis();

	if (debug) {
	    notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.performPasses() - ended timeScheduler elapsed time=" + TimeUtil.elapsed(endTime, beginTime)));
	    notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.performPasses() - begin transitionMapper"));
	}

 	stepCount++;

        if (cancelled)
	    return;

	beginTime = System.currentTimeMillis();
	// Built after the scheduler, so anything it reads through getTimeScheduler is already set for
	// this run.
	transitionMapper = new TransitionMapper(this, idTable, elementTable, root);
	endTime = System.currentTimeMillis();

	if (debug)
	    notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.performPasses() - ended transitionMapper elapsed time=" + TimeUtil.elapsed(endTime, beginTime)));

 	stepCount++;

        if (cancelled)
	    return;

	// The nine mappers run in array order with the same tables and root, each seeing the results
	// of the ones before it. Reordering them changes what later mappers find.
	BaseMapper mappers[] = new BaseMapper[] {
	    new StructureMapper(this, idTable, elementTable, root),
	    new GroupMapper(this, idTable, elementTable, root),
	    new MediaMapper(this, idTable, elementTable, root),
            new XmediaChildrenMapper(this, idTable, elementTable, root),
            new XmtaMediaMapper(this, idTable, elementTable, root),
	    new AugmentationMapper(this, idTable, elementTable, root),
	    new UseMapper(this, idTable, elementTable, root),
	    new AnimationMapper(this, idTable, elementTable, root),
	    new CleanupPass(this, idTable, elementTable, root)
	};

	// Same loop shape as the first pass loop: time, run, count, then check the cancel flag.
	for (int i = 0; i < mappers.length; i++) {
	    if (debug)
		notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.performPasses() - begin " + mappers[i].getClass().getName()));
	    beginTime = System.currentTimeMillis();
	    mappers[i].run();
	    endTime = System.currentTimeMillis();

	    if (debug)
		notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.performPasses() - ended " + mappers[i].getClass().getName() + " elapsed time=" + TimeUtil.elapsed(endTime, beginTime)));

	    stepCount++;

	    if (cancelled)
	        return;
	}

	if (debug)
	    notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.performPasses() - begin doInsertIntoXmtaTree"));
	beginTime = System.currentTimeMillis();
	// insertElements and finalizeElements run as one step, so stepCount rises only once for both
	// walks.
	insertElements(root);
	finalizeElements(root);
	endTime = System.currentTimeMillis();

	if (debug) {
	    notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.performPasses() - ended doInsertIntoXmtaTree elapsed time=" + TimeUtil.elapsed(endTime, beginTime)));
	    notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.performPasses() - begin XmtaOptimizer"));
	}

	stepCount++;

        if (cancelled)
	    return;

        beginTime = System.currentTimeMillis();
        XmtaOptimizer optimizer = new XmtaOptimizer();
	// The optimizer works on the target document through getTarget(), not on root, and uses
	// OptimizerOptions.defaults() rather than this converter's options.
	optimizer.optimize(this, getTarget(), OptimizerOptions.defaults());
	endTime = System.currentTimeMillis();

	if (debug) {
	    notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.performPasses() - ended XmtaOptimizer elapsed time=" + TimeUtil.elapsed(endTime, beginTime)));
	    notifyListeners(new LogMessage(this, 1, 0, "Xmto2Xmta.performPasses() - exiting"));
	}

	// This is step 19 in a run that was never cancelled.
	stepCount++;

        if (cancelled)
	    return;
    }

    /**
     * Takes effect at the next convert. A null value makes that call fail with a
     * NullPointerException at options.attach.
     */
    public void setOptions(ConvertOptions options) {
	this.options = options;
    }

    public void setMinLevel(int level) {
	minLevel = level;
    }

    public void setMaxLevel(int level) {
	maxLevel = level;
    }

    public void setContext(ConvertContext context) {
	this.context = context;
    }

    public void setValidating(boolean validating) {
	this.validating = validating;
    }

    public void setOutputFile(String outputFile) {
        this.outputFile = outputFile;
    }

    public void setOutputDirectory(String outputDirectory) {
        // A null argument leaves the previous directory unchanged instead of clearing it.
        if (outputDirectory != null)
	    this.outputDirectory = outputDirectory;
    }
}
