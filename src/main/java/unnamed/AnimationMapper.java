package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Provides a list of mappers for mapping properties of Xmt animation nodes
 */
public class AnimationMapper extends BaseMapper
{
  /**
   * Off by default. The flag is static and shared by all instances.
   */
  private static boolean loggingEnabled = false;

  /**
   * Constructs an animation mapper
   * @param converter  The converter from Xmto to Xmta
   * @param idMap      The element keys by id
   * @param elementMap The elements by key
   * @param root       The root of the element tree
   */
  public AnimationMapper(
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
    // Registers four pairs in a fixed order. Index i of treeClasses matches index i of mpClasses,
    // and a failed pair moves the later ones up one slot.
    Class treeClass;
    Class mpClass;

    // Each block stands alone: an Exception from either lookup skips only this pair.
    try {
      treeClass = Class.forName("unnamed.sx");
      mpClass = Class.forName("unnamed.agm");
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "AnimationMapper.initializeClassLists() - "
            + "Unable to create classes for " + "animate"
            + " exception=" + e);
      }
    }
    try {
      treeClass = Class.forName("unnamed.s1");
      // The same mapper class as the previous pair, so mpClasses can hold one class twice. Lookups
      // must go by index, not by mapper class.
      mpClass = Class.forName("unnamed.agm");
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "AnimationMapper.initializeClassLists() - "
            + "Unable to create classes for " + "animateColor"
            + " exception=" + e);
      }
    }
    try {
      treeClass = Class.forName("unnamed.s2");
      mpClass = Class.forName("unnamed.agp");
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "AnimationMapper.initializeClassLists() - "
            + "Unable to create classes for " + "animateMotion"
            + " exception=" + e);
      }
    }
    try {
      treeClass = Class.forName("unnamed.ur");
      mpClass = Class.forName("unnamed.agq");
      if (treeClass != null && mpClass != null) {
        treeClasses.add(treeClass);
        mpClasses.add(mpClass);
      }
    } catch (Exception e) {
      if (loggingEnabled) {
        log(1, 0,
            "AnimationMapper.initializeClassLists() - "
            + "Unable to create classes for " + "set"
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
            "AnimationMapper.initializeClassLists() - "
            + "Created treeClass[" + i + "]=" + treeClass + ""
            + " mpClass[" + i + "]=" + mpClass);
      }
    }
  }

}
