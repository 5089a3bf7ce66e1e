package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Class to represent a composite interval
 */
public class CompositeInterval extends Interval {

  /**
   *  Target element of this interval
   **/
  private TimedElement target = null;

  /**
   *  Child intervals
   **/
  private Vector children = new Vector();

  /**
   *  Event handler of this interval
   **/
  private EventHandler handler = null;

  /**
   *  Empty constructor 
   **/
  public CompositeInterval() {
    super();
  }

  /**
   *  Constructs a Composition Interval from two time values.
   *
   * @param begin  The begin time of the interval.
   * @param end    The end time of the interval.
   **/
  public CompositeInterval(TimeValue begin, TimeValue end) {
    super(begin, end);
  }

  /**
   * Add a child
   * @param  tobeAdded The child being added
   */
  public void addChild(TimedElement2 tobeAdded) {
    // A null child is ignored without error.
    if (tobeAdded == null) return;
    // The parent is set before the child is listed, so the child already points here when it
    // appears in the vector.
    tobeAdded.setParent(this);
    children.add(tobeAdded);
  }

  /**
   *  Gets an enumeration of child elements
   *
   *@return Enumeration of child elements
   */
  public Enumeration childElements() {
    return children.elements();
  }


  /**
   * Get the Target
   * @return The target of the Interval
   */
  public TimedElement getTarget () {
    return target;
  }

  /**
   * Getter for property children.
   * @return Value of property children.
   */
  public Vector getChildren() {
    // Returns the live vector. Anything added through it bypasses addChild, so its parent is not
    // set.
    return children;
  }

  /**
   * Getter for property handler.
   * @return Value of property handler.
   */
  public EventHandler getHandler() {
    return handler;
  }

  /**
   * Remove the child Interval at a particular position
   * @param pos the position from which to remove child Interval
   */
  public void removeChildAt (int pos) {
    // The removed child still points to this interval as its parent. An out-of-range position
    // throws ArrayIndexOutOfBoundsException.
    children.removeElementAt (pos);
  }

  /**
   * Setter for the target of the Interval
   * @param elem TimedElement
   */
  public void setTarget (TimedElement elem) {
    target = elem;
  }

  /**
   * Set this interval as the parent of every child
   */
  private void reattachChildren () {
    Enumeration en = children.elements();
    while (en.hasMoreElements()) {
      ((TimedElement2)en.nextElement()).setParent(this);
    }
  }

  /**
   * Setter for property children.
   * @param children New value of property children.
   */
  public void setChildren(Vector children) {
    // A null vector keeps the current children. The given vector is stored itself, so later
    // changes the caller makes to it show up here.
    if (children != null) {
      this.children = children;
      // Every element must be a TimedElement2. Otherwise the cast throws partway through, after
      // the earlier elements have already been reattached.
      reattachChildren();
    }
  }

  /**
   * Setter for property handler.
   * @param handler New value of property handler.
   */
  public void setHandler(EventHandler handler) {
    this.handler = handler;
  }

  /**
   * Get count of children
   * @return int Count of children
   */
  public int getChildCount () {
    return children.size();
  }

}
