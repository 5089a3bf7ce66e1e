package unnamed;

/**
 * Options of the XmtaOptimizer.
 */
public class OptimizerOptions {
	/** Merge the command blocks of equal begin. */
	public boolean mergeCommands = true;

	/** Fresh default options. */
	public static OptimizerOptions defaults() {
		return new OptimizerOptions();
	}
}
