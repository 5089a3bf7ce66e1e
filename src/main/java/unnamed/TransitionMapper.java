package unnamed;

import java.util.Hashtable;

/**
 * Collects the transitions of the media elements; works in its constructor.
 */
public class TransitionMapper extends LoggingBase {
	public TransitionMapper(Xmto2XmtaConverter model, Hashtable idMap, Hashtable elementMap, SchemaRegistry root) {
		super(model, idMap, elementMap, root);
	}
}
