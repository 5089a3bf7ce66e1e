package unnamed;

import java.io.PrintWriter;
import java.util.Hashtable;

/** Abstract base class that defines behavior for logging of warning messages.
 */
public abstract class LoggingBase {
	/** Indicates if we are in debugging mode
	 */
	private static boolean debug = false;
	/** The model
	 */
	private Xmto2XmtaConverter model = null;  
	/**
	 * Severity 1 for normal output and 3 for errors. The error writer flushes on println, so each
	 * error line is logged at once.
	 */
	public PrintWriter outWriter = null;
	public PrintWriter errWriter = null;
	
	//constructors and initialization
	/** Construct a LoggingBase object with reference to the model
	 * @param model the model
	 */
	public LoggingBase(Xmto2XmtaConverter model, Hashtable idMap, Hashtable elementMap, SchemaRegistry root) {
		// log() dereferences this model, so it must not be null when messages are logged.
		this.model = model;
		
		outWriter = new PrintWriter(new MapperLogWriter(this,1));
		errWriter = new PrintWriter(new MapperLogWriter(this,3),true);
	}
    
	/** Append a message to the logMessages object by giving the log event to
	 *  the model owner
	 * @param severity the severity of the message
	 * @param check an integer specifying the check that generated the message
	 * @param message the text message
	 */
	public void log(int severity, int check, String message) {
		model.notifyListeners(new LogMessage(model,severity,check,message));
	}	
	
	/** Report if currently in debug mode
	 * @return true if in debug mode, false if not
	 */
	public static boolean isDebug() {
		return debug;
	}	
}
