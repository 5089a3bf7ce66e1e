package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Provides a list of mappers for mapping properties of Xmt -restricted group
 * nodes.
 */
public class GroupMapper extends BaseMapper
{
  /**
   * Off by default. The flag is static and shared by all instances.
   */
  private static boolean loggingEnabled = false;

  /**
   * Constructs a group mapper
   * @param converter  The converter from Xmto to Xmta
   * @param idMap      The element keys by id
   * @param elementMap The elements by key
   * @param root       The root of the element tree
   */
  public GroupMapper(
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
    // Registers three pairs in a fixed order, appending to the vectors passed in. Index i of
    // treeClasses matches index i of mpClasses, and a pair that fails moves every later pair up
    // one slot.
    Class treeClass;
    Class mpClass;

    // StructureMapper also registers this tree class, with another mapper class. Each call only
    // appends to the vectors it is given.
    try {
      treeClass = Class.forName("unnamed.te");
      mpClass = Class.forName("unnamed.afs");
      // Both classes are added or neither is, so the vectors stay aligned.
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "GroupMapper.initializeClassLists() - "
            + "Unable to create classes for " + "body"
            + " exception=" + e);
      }
    }
    try {
      treeClass = Class.forName("unnamed.tz");
      mpClass = Class.forName("unnamed.afu");
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "GroupMapper.initializeClassLists() - "
            + "Unable to create classes for " + "group"
            + " exception=" + e);
      }
    }

    try {
      treeClass = Class.forName("unnamed.uo");
      mpClass = Class.forName("unnamed.afv");
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "GroupMapper.initializeClassLists() - "
            + "Unable to create classes for " + "region"
            + " exception=" + e);
      }
    }

    // Log outcome
    if (loggingEnabled) {
      // Reads mpClasses at the same index, which relies on both vectors having equal length.
      for (int i = 0; i < treeClasses.size(); i++) {
        treeClass = (Class) treeClasses.get(i);
        mpClass = (Class) mpClasses.get(i);
        log(1, 0,
            "GroupMapper.initializeClassLists() - "
            + "Created treeClass[" + i + "]=" + treeClass + ""
            + " mpClass[" + i + "]=" + mpClass);
      }
    }
  }

}
