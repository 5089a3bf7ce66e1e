package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The pass that tidies the XMT-A document after the mappers.
 */
public class CleanupPass extends BaseMapper {
	public CleanupPass(Xmto2XmtaConverter model, Hashtable idMap, Hashtable elementMap, SchemaRegistry root) {
		super(model, idMap, elementMap, root);
	}

	public void initializeClassLists(Vector treeClasses, Vector mpClasses) {
	}
}
