package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base of the passes over the element tree. A pass names pairs of tree class and mapper class;
 * run() walks the tree and hands each element of a listed tree class to a new instance of the
 * mapper class at the same index.
 */
public abstract class BaseMapper extends LoggingBase {
	private Xmto2XmtaConverter converter;
	private Hashtable idTable;
	private Hashtable elementTable;
	private SchemaRegistry root;

	public BaseMapper(Xmto2XmtaConverter converter, Hashtable idTable, Hashtable elementTable, SchemaRegistry root) {
		super(converter, idTable, elementTable, root);
		this.converter = converter;
		this.idTable = idTable;
		this.elementTable = elementTable;
		this.root = root;
	}

	/** Adds the tree classes and their mapper classes, pairwise at the same index; none by default. */
	public void initializeClassLists(Vector treeClasses, Vector mpClasses) {
	}

	/** Runs the mappers over the whole tree, in document order. */
	public void run() {
		Vector treeClasses = new Vector();
		Vector mpClasses = new Vector();
		initializeClassLists(treeClasses, mpClasses);
		walk(root, treeClasses, mpClasses);
	}

	private void walk(SchemaRegistry node, Vector treeClasses, Vector mpClasses) {
		for (int i = 0; i < treeClasses.size(); i++) {
			if (node.getClass() == treeClasses.get(i)) {
				try {
					Loadable mapper = (Loadable)((Class)mpClasses.get(i)).newInstance();
					mapper.reset();
					mapper.load(converter, node);
				} catch (Exception e) {
					log(3, 0, getClass().getName() + ": " + node.getClass().getName() + " " + e);
				}
			}
		}
		Enumeration list = new Vector(node.getChildren()).elements();
		while (list.hasMoreElements()) {
			walk((SchemaRegistry)list.nextElement(), treeClasses, mpClasses);
		}
	}

	protected Xmto2XmtaConverter getConverter() {
		return converter;
	}

	protected Hashtable getIdTable() {
		return idTable;
	}

	protected Hashtable getElementTable() {
		return elementTable;
	}

	protected SchemaRegistry getRoot() {
		return root;
	}
}
