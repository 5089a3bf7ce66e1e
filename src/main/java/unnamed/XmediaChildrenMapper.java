package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Provides a list of mappers for mapping properties of Xmt common children of
 * media nodes.
 */
public class XmediaChildrenMapper extends BaseMapper
{
  /**
   * Off by default. The flag is static and shared by all instances.
   */
  private static boolean loggingEnabled = false;

  /**
   * Constructs a xmediaChildren mapper
   * @param converter  The converter from Xmto to Xmta
   * @param idMap      The element keys by id
   * @param elementMap The elements by key
   * @param root       The root of the element tree
   */
  public XmediaChildrenMapper(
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
    // Registers five pairs in a fixed order, appending to the given vectors. Index i of
    // treeClasses matches index i of mpClasses. Existing entries are kept, and a failed pair moves
    // the later ones up one slot.
    Class treeClass;
    Class mpClass;

    // An Exception from either lookup skips only this pair, and the next block still runs. Errors
    // are not caught.
    try {
      treeClass = Class.forName("unnamed.tx");
      mpClass = Class.forName("unnamed.aga");
      // Both classes are added or neither is, so the vectors never drift out of step.
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "XmediaChildrenMapper.initializeClassLists() - "
            + "Unable to create classes for " + "fontStyle"
            + " exception=" + e);
      }
    }
    try {
      treeClass = Class.forName("unnamed.uc");
      mpClass = Class.forName("unnamed.agc");
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "XmediaChildrenMapper.initializeClassLists() - "
            + "Unable to create classes for " + "material"
            + " exception=" + e);
      }
    }

    try {
      treeClass = Class.forName("unnamed.uf");
      mpClass = Class.forName("unnamed.agd");
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "XmediaChildrenMapper.initializeClassLists() - "
            + "Unable to create classes for " + "outline"
            + " exception=" + e);
      }
    }
    try {
      treeClass = Class.forName("unnamed.ti");
      mpClass = Class.forName("unnamed.age");
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "XmediaChildrenMapper.initializeClassLists() - "
            + "Unable to create classes for " + "chromakey"
            + " exception=" + e);
      }
    }
    try {
      treeClass = Class.forName("unnamed.uv");
      mpClass = Class.forName("unnamed.agf");
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "XmediaChildrenMapper.initializeClassLists() - "
            + "Unable to create classes for " + "texture"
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
            "XmediaChildrenMapper.initializeClassLists() - "
            + "Created treeClass[" + i + "]=" + treeClass + ""
            + " mpClass[" + i + "]=" + mpClass);
      }
    }
  }
}
