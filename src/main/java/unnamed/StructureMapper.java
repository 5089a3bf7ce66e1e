package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Provides a list of mappers for mapping properties of Xmt structure nodes.
 */
public class StructureMapper extends BaseMapper
{
  /**
   * Off by default, so no message string is built or written. The flag is static and applies to
   * every instance.
   */
  private static boolean loggingEnabled = false;

  /**
   * Constructs a structure mapper
   * @param converter  The converter from Xmto to Xmta
   * @param idMap      The element keys by id
   * @param elementMap The elements by key
   * @param root       The root of the element tree
   */
  public StructureMapper(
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
    // Appends one tree class and its mapper class per block, in this fixed order, so index i of
    // treeClasses matches index i of mpClasses. Entries already in the vectors are kept, and the
    // log loop below expects both vectors to start with the same length.
    Class treeClass;
    Class mpClass;

    // Each pair loads in its own try block, so a pair that cannot be loaded is skipped and the
    // later pairs still load. Only Exception is caught, so errors raised while loading a class
    // propagate.
    try {
      treeClass = Class.forName("unnamed.XmtoRoot");
      mpClass = Class.forName("unnamed.afm");
      // Both classes are added or neither is, which keeps the two vectors the same length.
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "StructureMapper.initializeClassLists() - "
            + "Unable to create classes for " + "XMTO"
            + " exception=" + e);
      }
    }
    // Block order sets the indices. Moving a block, or a pair failing to load, shifts every later
    // pair down by one slot.
    try {
      treeClass = Class.forName("unnamed.t9");
      mpClass = Class.forName("unnamed.afo");
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "StructureMapper.initializeClassLists() - "
            + "Unable to create classes for " + "layout"
            + " exception=" + e);
      }
    }

    try {
      treeClass = Class.forName("unnamed.uy");
      mpClass = Class.forName("unnamed.afp");
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "StructureMapper.initializeClassLists() - "
            + "Unable to create classes for " + "topLayout"
            + " exception=" + e);
      }
    }
    try {
      treeClass = Class.forName("unnamed.ue");
      mpClass = Class.forName("unnamed.afq");
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "StructureMapper.initializeClassLists() - "
            + "Unable to create classes for " + "topLayout"
            + " exception=" + e);
      }
    }
    try {
      treeClass = Class.forName("unnamed.te");
      mpClass = Class.forName("unnamed.afr");
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "StructureMapper.initializeClassLists() - "
            + "Unable to create classes for " + "body"
            + " exception=" + e);
      }
    }

    // Log outcome
    if (loggingEnabled) {
      // Reads mpClasses at the same index, which relies on the equal lengths kept above.
      for (int i = 0; i < treeClasses.size(); i++) {
        treeClass = (Class) treeClasses.get(i);
        mpClass = (Class) mpClasses.get(i);
        log(1, 0,
            "StructureMapper.initializeClassLists() - "
            + "Created treeClass[" + i + "]=" + treeClass + ""
            + " mpClass[" + i + "]=" + mpClass);
      }
    }
  }

}
