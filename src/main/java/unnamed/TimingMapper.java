package unnamed;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Maps the timing attributes of Xmt elements.
 */
public class TimingMapper extends LoggingMapper
{
  private static boolean loggingEnabled = false;

  /**
   * Constructs a timing mapper
   * @param w  The writer for logging
   * @param ew The writer for logging errors
   */
  public TimingMapper(PrintWriter w, PrintWriter ew)
  {
    super(w, ew);
  }
  
  /**
   * Get the first resolved begin on a TimeInstance
   * @param begin   The time instance to search
   * @return        The first resolved begin
   */
  private TimeInstance firstResolvedBegin(TimeInstance begin)
  {
    // A begin of kind 11 is searched through its children in order. Any other kind is its own only
    // candidate. Returns null for a null begin, or when no candidate qualifies.
    Vector instances = null;

    if (begin == null) {
      return null;
    }
    // kind 11 holds its candidates as children
    if (begin.getKind() == 11) {
      instances = begin.getChildren();
    } else {
      instances = new Vector();
      instances.add(begin);
    }
    for (Enumeration e = instances.elements(); e.hasMoreElements();) {
      TimeInstance i = (TimeInstance) e.nextElement();
      // Only kind 1 qualifies, and only with a time of zero or more. A time of 0 is accepted and
      // negative times are skipped.
      if (i.getKind() == 1 && i.getTime() >= 0L) {
        return i;
      }
    }
    return null;
  }
  
  /**
   * Get an attribute of a described element.
   * @param d    An ElementNode that is described.
   * @param name The name of the attribute
   * @return The attribute
   */
  public Object getAttribute(ElementNode d, String name)
  {
    // A null element or a null name gives null without reaching the superclass.
    if (d == null || name == null) {
      return null;
    }
    if (name.equals("begin")) {
      return firstResolvedBegin(d.getBeginInstance());
    } else if (name.equals("end")) {
      return null;
    } else if (name.equals("repeatCount")) {
      return null;
    } else if (name.equals("repeatDur")) {
      return null;
    } else if (name.equals("restartDefault")) {
      return null;
    } else if (name.equals("restart")) {
      return null;
    } else {
      // Every other name is resolved by the superclass.
      return super.getAttribute(d, name);
    }
  }

  public boolean isAnimatable()
  {
    return true;
  }

  public int getRestartMode()
  {
    return 0;
  }
}
