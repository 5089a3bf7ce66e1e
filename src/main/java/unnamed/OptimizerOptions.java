package unnamed;

/**
 * Options of the XmtaOptimizer.
 */
public class OptimizerOptions {
	/** Fresh default options. */
	public static OptimizerOptions defaults() {
		return new OptimizerOptions();
	}
}
