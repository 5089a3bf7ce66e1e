package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The pass that checks the elements and their places.
 */
public class ElementCheckPass extends BaseMapper {
	public ElementCheckPass(Xmto2XmtaConverter model, Hashtable idMap, Hashtable elementMap, SchemaRegistry root) {
		super(model, idMap, elementMap, root);
	}

	public void initializeClassLists(Vector treeClasses, Vector mpClasses) {
	}
}
