package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Provides a list of mappers for mapping properties of Xmta media nodes
 */
public class XmtaMediaMapper extends BaseMapper
{
  /**
   * Off by default. The flag is static and shared by all instances.
   */
  private static boolean loggingEnabled = false;

  /**
   * Constructs a media mapper
   * @param converter  The converter from Xmto to Xmta
   * @param idMap      The element keys by id
   * @param elementMap The elements by key
   * @param root       The root of the element tree
   */
  public XmtaMediaMapper(
      Xmto2XmtaConverter converter,
      Hashtable idMap,
      Hashtable elementMap,
      SchemaRegistry root)
  {
    super(converter, idMap, elementMap, root);
  }
  /**
   * Initializes the list of classes to be mapped.
   * @param treeClasses Vector to hold the classes from the tree
   * @param mpClasses Vector to hold the classes of mappers (one-to-one with treeClasses)
   */
  public void initializeClassLists(Vector treeClasses, Vector mpClasses) {
    // Registers a single pair. If loading fails, the vectors are left exactly as passed in, and
    // the loop below logs only entries that were already there.
    Class treeClass;
    Class mpClass;

    try {
      treeClass = Class.forName("unnamed.u8");
      mpClass = Class.forName("unnamed.agh");
      // Both classes are added or neither is, keeping the vectors aligned.
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "XmtaMediaMapper.initializeClassLists() - "
            + "Unable to create classes for " + "xmtaMedia"
            + " exception=" + e);
      }
    }

    // Log outcome
    if (loggingEnabled) {
      // Reads mpClasses at the same index as treeClasses.
      for (int i = 0; i < treeClasses.size(); i++) {
        treeClass = (Class) treeClasses.get(i);
        mpClass = (Class) mpClasses.get(i);
        log(1, 0,
            "XmtaMediaMapper.initializeClassLists() - "
            + "Created treeClass[" + i + "]=" + treeClass + ""
            + " mpClass[" + i + "]=" + mpClass);
      }
    }
  }

}
