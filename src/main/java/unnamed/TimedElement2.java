package unnamed;

import java.util.Vector;

/**
 * The log of one active interval or fill of a TimedElement
 */
public class TimedElement2 extends Interval
{
  /**
   * Which fill this timed element represents in the composite parent, 0 for an active interval
   */
  private int fillType = 0;

  /**
   * The base time of this timed element.
   */
  private TimeValue base = new TimeValue();

  /**
   * The simple durations of the iterations of this timed element.
   */
  private Vector simpleDurs = new Vector();

  /**
   * The intrinsic duration of the media of the timed Element
   */
  private TimeValue intrinsicDur = new TimeValue();

  /**
   * The parent composite interval of this timed Element
   */
  private CompositeInterval parent = null;

  /**
   * Dependencies of this element
   */
  private Vector dependencies = new Vector();

  /**
   * Active duration of this element 
   */
  private TimeValue activeDuration = new TimeValue();

  /**
   * The min value of the timed Element, if set
   */
  private TimeValue min = null;

  /**
   * The max value of the timed Element, if set.
   */
  private TimeValue max = null;

  /**
   * The timeSource instance associated with the timed Element.
   */
  private TimeSource timeSource = null;

  /**
   * The offset of the one begin instance of the timed Element.
   */
  private TimeValue beginOffset = new TimeValue(0L);

  /**
   * The start of the iteration entered part-way.
   */
  private TimeValue iterationStart = null;

  /**
   * Default constructor
   */
  public TimedElement2()
  {
    // Field defaults: fill type 0; base, intrinsicDur and activeDuration are fresh TimeValues;
    // beginOffset is TimeValue(0L). min, max and timeSource stay null until set,
    // and their getters return null until then.
    super();
  }


  /**
   * Construct an interval from a beginning time and an ending time.
   *
   * @param begin The time value representing the beginning of the interval.
   * @param end   The time value representing the ending of the interval.
   */
  public TimedElement2(TimeValue begin, TimeValue end)
  {
    // Only the interval bounds go through Interval's null rule. The other fields keep their
    // defaults.
    super(begin, end);
  }

  /**
   * Get the list of dependents
   * @return Dependents of this element
   */
  public Vector getDependencies()
  {
    // Returns the live vector, so callers change this element's dependencies directly.
    return dependencies;
  }

  /**
   * Get the TimeSource
   * @return The TimeSource of this element
   */
  public TimeSource getTimeSource()
  {
    return timeSource;
  }

  /**
   * Get the intrinsic duration
   * @return The intrinsic duration of the media
   */
  public TimeValue getIntrinsicDur()
  {
    return intrinsicDur;
  }

  /**
   * Get the active duration
   * @return The active duration
   */
  public TimeValue getActiveDuration()
  {
    return activeDuration;
  }

  /**
   * Get the max value
   * @return The max value
   */
  public TimeValue getMax()
  {
    // Null until setMax is called.
    return max;
  }

  /**
   * Get the min value
   * @return The min value
   */
  public TimeValue getMin()
  {
    // Null until setMin is called.
    return min;
  }

  /**
   * Get the basetime
   * @return The base time
   */
  public TimeValue getBase()
  {
    return base;
  }

  /**
   * Get the begin offset
   * @return The begin offset
   */
  public TimeValue getBeginOffset()
  {
    return beginOffset;
  }

  /**
   * Get the simple durations
   * @return The simple durations
   */
  public Vector getSimpleDurs()
  {
    // Returns the live vector. getSimpleDurCount reflects changes made through it.
    return simpleDurs;
  }

  /**
   * Get the fill type
   * @return The fill type, 0 for an active interval
   */
  public int getFillType()
  {
    return fillType;
  }

  /**
   * Set the parent
   * @param ci The parent replacing the current parent
   */
  public void setParent(CompositeInterval ci)
  {
    // CompositeInterval.addChild and setChildren call this. The previous parent's child list is
    // not updated, so a child added to two composites is in both lists but points only to the
    // last.
    parent = ci;
  }


  /**
   * Set the time source
   * @param timeSource The time source
   */
  public void setTimeSource(TimeSource timeSource)
  {
    this.timeSource = timeSource;
  }

  /**
   * Set the intrinsic duration
   * @param dur The new intrinsic duration
   */
  public void setIntrinsicDur(TimeValue dur)
  {
    // Null is stored as given, unlike Interval.setBegin, which replaces null.
    intrinsicDur = dur;
  }


  /**
   * Set the active duration
   * @param ad  The new active duration
   */
  public void setActiveDuration(TimeValue ad)
  {
    // Null is stored as given, replacing the default TimeValue.
    activeDuration = ad;
  }

  /**
   * Set the max value
   * @param max  The new max value
   */
  public void setMax(TimeValue max)
  {
    this.max = max;
  }

  /**
   * Set the min value
   * @param min  The new min value
   */
  public void setMin(TimeValue min)
  {
    this.min = min;
  }

  /**
   * Set the base time
   * @param b   The new base time
   */
  public void setBase(TimeValue b)
  {
    base = b;
  }

  /**
   * Set the begin offset
   * @param offset  The new begin offset
   */
  public void setBeginOffset(TimeValue offset)
  {
    // Null is stored as given, replacing the default of TimeValue(0L).
    beginOffset = offset;
  }

  /**
   * Set the fill this represents
   * @param fillType   The fill type
   */
  public void setFillType(int fillType)
  {
    // No range check is made. Negative values are stored as given.
    this.fillType = fillType;
  }

  /**
   * Get the number of simple durations
   */
  public int getSimpleDurCount()
  {
    return simpleDurs.size();
  }

  /**
   * Get the start of the iteration that was entered part-way
   */
  public TimeValue getIterationStart()
  {
    return iterationStart;
  }

  /**
   * Set the start of the iteration that was entered part-way
   * @param t   The time
   */
  public void setIterationStart(TimeValue t)
  {
    iterationStart = t;
  }

  /**
   * Get the duration of the fill this represents
   */
  public TimeValue getFillDuration()
  {
    return getDuration();
  }
}
