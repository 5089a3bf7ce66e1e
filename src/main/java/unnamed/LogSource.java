package unnamed;

import java.io.PrintWriter;

/** Interface defining the methods that must be provided
 * by timegraph classes for their output and their root node.
 */
public interface LogSource {
	/** Get the PrintWriter used for outputting status messages
	 * 
	 * @return PrintWriter for normal output
	 */
	public PrintWriter getOutWriter();
	
	/** Get the PrintWriter used for outputting error messages
	 * 
	 * @return PrintWriter for error output
	 */
	public PrintWriter getErrWriter();
	
	/** Get the root node
	 * @return root node
	 */
	public TimingNode getRoot();
}
