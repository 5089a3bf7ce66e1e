/*
 * Loads one pair of classes by name and appends them to two caller-supplied Vectors, so that entry
 * i of the first list pairs with entry i of the second. When debugging is on, it then logs every
 * pair.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class ClassListMapper extends BaseMapper {
	private static boolean debug = false;
	
	//constructors and initialization
	
	public ClassListMapper(Xmto2XmtaConverter model, Hashtable idMap, Hashtable elementMap, SchemaRegistry root) {
		super(model, idMap, elementMap, root);
	}
	
	public void initializeClassLists(Vector treeClasses, Vector mpClasses) {	
		try {
			Class treeType = Class.forName("unnamed.uu"); 
			Class mapperType = Class.forName("unnamed.afj"); 
			// Both adds follow both lookups, so a failed lookup leaves both lists unchanged and
			// still the same length.
			if (treeType!=null && mapperType!=null) {
				treeClasses.add(treeType);
				mpClasses.add(mapperType);
			}
		}
		catch(Exception e) {
			if (debug) {
				log(1,0,"StructureMapper.initializeClassLists() - Unable to create classes for SwitchElement exception=" + e);
			}
		}	
		
		if (debug) {
			// Indexes mpClasses by the size of treeClasses, relying on the lists staying equal in
			// length.
			for(int i=0;i<treeClasses.size();i++) {
				Class treeClass = (Class)treeClasses.get(i);
				Class mpClass = (Class)mpClasses.get(i);
				log(1,0,"PruneMapper.initializeClassLists() - "
						+ "Created treeClass[" + i + "]=" + treeClass + ""
						+ " mpClass[" + i + "]=" + mpClass);
			}
		}	
	}	
}
