package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The pass that checks the references between elements.
 */
public class ReferencePass extends BaseMapper {
	public ReferencePass(Xmto2XmtaConverter model, Hashtable idMap, Hashtable elementMap, SchemaRegistry root) {
		super(model, idMap, elementMap, root);
	}

	public void initializeClassLists(Vector treeClasses, Vector mpClasses) {
	}
}
