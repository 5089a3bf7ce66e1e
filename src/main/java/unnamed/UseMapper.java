package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Provides a list of mappers for mapping properties of use elements.
 */
public class UseMapper extends BaseMapper
{
  /**
   * Off by default. The flag is static and shared by all instances.
   */
  private static boolean loggingEnabled = false;

  /**
   * Constructs a use mapper
   * @param converter  The converter from Xmto to Xmta
   * @param idMap      The element keys by id
   * @param elementMap The elements by key
   * @param root       The root of the element tree
   */
  public UseMapper(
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
    // Registers a single pair. Nothing is appended if either class fails to load, so the two
    // vectors stay the same length.
    Class treeClass;
    Class mpClass;

    try {
      treeClass = Class.forName("unnamed.u4");
      mpClass = Class.forName("unnamed.agk");
      // Both classes are added or neither is.
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "UseMapper.initializeClassLists() - "
            + "Unable to create classes for " + "use"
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
            "UseMapper.initializeClassLists() - "
            + "Created treeClass[" + i + "]=" + treeClass + ""
            + " mpClass[" + i + "]=" + mpClass);
      }
    }
  }

}
