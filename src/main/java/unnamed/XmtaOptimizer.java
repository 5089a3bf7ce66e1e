package unnamed;

/**
 * Tidies the commands of an XMT-A document.
 */
public class XmtaOptimizer {
	public void optimize(Xmto2XmtaConverter converter, ConvertDocument target, OptimizerOptions options) {
	}
}
