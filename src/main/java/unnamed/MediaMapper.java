/*
 * Fills two caller-supplied vectors with pairs of classes loaded by name, ten in all: each tree
 * class goes into treeClasses and its mapper class into mpClasses. The two vectors work as
 * parallel lists, so the mapper for treeClasses.get(i) is mpClasses.get(i). Each pair loads in its
 * own try block, so a missing class drops only that pair and the rest still register. Output goes
 * through the inherited log method, and only when the static flag is on.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Provides a list of mappers for mapping properties of Xmt media nodes
 */
public class MediaMapper extends BaseMapper
{
  /**
   * It starts false and the shown code never changes it, so every logging branch below is skipped
   * and load failures pass silently.
   */
  private static boolean loggingEnabled = false;

  /**
   * Constructs a media mapper
   * @param converter  The converter from Xmto to Xmta
   * @param idMap      The element keys by id
   * @param elementMap The elements by key
   * @param root       The root of the element tree
   */
  public MediaMapper(
      Xmto2XmtaConverter converter,
      Hashtable idMap,
      Hashtable elementMap,
      SchemaRegistry root)
  {
    // All four arguments go to BaseMapper unchanged; this class adds no state of its own.
    super(converter, idMap, elementMap, root);
  }
  /**
   * Initializes the list of classes to be mapped.
   * @param treeClasses Vector to hold the classes from the tree
   * @param mpClasses Vector to hold the classes of mappers (one-to-one with treeClasses)
   */
  public void initializeClassLists(Vector treeClasses, Vector mpClasses) {
    Class treeClass;
    Class mpClass;

    // Both names are loaded before anything is added, so if either Class.forName throws, neither
    // vector grows and the two lists stay the same length.
    try {
      treeClass = Class.forName("unnamed.un");
      mpClass = Class.forName("unnamed.afw");
      if (treeClass != null && mpClass != null) {
        // The tree class and its mapper are appended together, after anything the caller already
        // put in the vectors, so they share one index.
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      // The exception is caught and dropped here; the method itself never throws for a missing
      // class.
      if (loggingEnabled) {
        log(1, 0,
            "MediaMapper.initializeClassLists() - "
            + "Unable to create classes for " + "rectangle"
            + " exception=" + e);
      }
    }
    try {
      treeClass = Class.forName("unnamed.tm");
      mpClass = Class.forName("unnamed.afz");
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "MediaMapper.initializeClassLists() - "
            + "Unable to create classes for " + "circle"
            + " exception=" + e);
      }
    }

    // Later pairs shift down when an earlier one fails. For example, if the second pair cannot
    // load, this third pair ends up at index 1 instead of 2.
    try {
      treeClass = Class.forName("unnamed.us");
      mpClass = Class.forName("unnamed.af0");
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "MediaMapper.initializeClassLists() - "
            + "Unable to create classes for " + "string"
            + " exception=" + e);
      }
    }
    try {
      treeClass = Class.forName("unnamed.s3");
      mpClass = Class.forName("unnamed.af1");
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "MediaMapper.initializeClassLists() - "
            + "Unable to create classes for " + "audio"
            + " exception=" + e);
      }
    }

    try {
      treeClass = Class.forName("unnamed.u6");
      mpClass = Class.forName("unnamed.af3");
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "MediaMapper.initializeClassLists() - "
            + "Unable to create classes for " + "video"
            + " exception=" + e);
      }
    }
    // Each block reuses the same two locals, and their values are set afresh by every
    // Class.forName call.
    try {
      treeClass = Class.forName("unnamed.t7");
      mpClass = Class.forName("unnamed.af5");
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "MediaMapper.initializeClassLists() - "
            + "Unable to create classes for " + "img"
            + " exception=" + e);
      }
    }

    try {
      treeClass = Class.forName("unnamed.ul");
      mpClass = Class.forName("unnamed.af6");
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "MediaMapper.initializeClassLists() - "
            + "Unable to create classes for " + "points"
            + " exception=" + e);
      }
    }
    try {
      treeClass = Class.forName("unnamed.ub");
      mpClass = Class.forName("unnamed.af7");
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "MediaMapper.initializeClassLists() - "
            + "Unable to create classes for " + "lines"
            + " exception=" + e);
      }
    }

    try {
      treeClass = Class.forName("unnamed.um");
      mpClass = Class.forName("unnamed.af8");
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "MediaMapper.initializeClassLists() - "
            + "Unable to create classes for " + "polygons"
            + " exception=" + e);
      }
    }
    // After this last block, the vectors have grown by at most ten entries each, and by exactly as
    // many pairs as loaded without error.
    try {
      treeClass = Class.forName("unnamed.tr");
      mpClass = Class.forName("unnamed.af9");
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "MediaMapper.initializeClassLists() - "
            + "Unable to create classes for " + "curve"
            + " exception=" + e);
      }
    }

    // Log outcome
    if (loggingEnabled) {
      // The loop is bounded by treeClasses.size() and reads mpClasses at the same index, so it
      // relies on both vectors being the same length when it starts. Pairs added earlier by the
      // caller are logged as well.
      for (int i = 0; i < treeClasses.size(); i++) {
        treeClass = (Class) treeClasses.get(i);
        mpClass = (Class) mpClasses.get(i);
        // Each line reports one index with both of its classes, which lets a reader check that the
        // two lists match.
        log(1, 0,
            "MediaMapper.initializeClassLists() - "
            + "Created treeClass[" + i + "]=" + treeClass + ""
            + " mpClass[" + i + "]=" + mpClass);
      }
    }
  }

}
