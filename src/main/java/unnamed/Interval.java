package unnamed;

/**
 * A class that represents a time interval.
 * An Interval is identified by its beginning and its ending.
 * Either or both endpoints may be unresolved.
  */
public class Interval
{
  /**
   * The time value representing the beginning of the interval
   */
  private TimeValue begin;
  /**
   * The time value representing the ending of the interval
   */
  private TimeValue end;

  /**
   * Construct an unresolved interval
   */
  public Interval()
  {
    // Both endpoints start unresolved, never null.
    begin = new TimeValue("unresolved");
    end = new TimeValue("unresolved");
  }

  /**
   * Construct an interval from an existing interval.
   * @param i The existing interval from which to derive this interval.
   */
  public Interval(Interval i)
  {
    // Copies references, so the new interval shares its TimeValue objects with i. A null i throws
    // NullPointerException.
    this(i.getBegin(), i.getEnd());
  }

  /**
   * Construct an interval from a beginning time and an ending time.
   * @param begin The time value representing the beginning of the interval.
   * @param end   The time value representing the ending of the interval.
   */
  public Interval(TimeValue begin, TimeValue end)
  {
    // A null bound becomes unresolved, keeping both endpoints non-null.
    setBounds(begin, end);
  }

  /**
   * Add two intervals.
   * @param  i1 First interval.
   * @param  i2 Second interval.
   * @return    The interval whose beginning is the sum of both beginnings and
   *            whose ending is the sum of both endings.
   */
  public static Interval add(Interval i1, Interval i2)
  {
    return new Interval(
        TimeValue.add(i1.getBegin(), i2.getBegin()),
        TimeValue.add(i1.getEnd(), i2.getEnd()));
  }

  /**
   * Shift both ends of an interval by a given amount.
   * @param  i      The interval to shift.
   * @param  extent The amount to shift by.
   * @return        The shifted interval.
   */
  public static Interval shiftBy(Interval i, TimeValue extent)
  {
    return add(i, new Interval(extent, extent));
  }

  /**
   * Equality test.
   * @param  obj The object to which to compare this interval
   * @return     True if the object is an interval with equal beginning and
   *             equal ending. False otherwise.
   */
  public boolean equals(Object obj)
  {
    // Both comparisons always run, and neither endpoint can be null because every setter replaces
    // null.
    return obj != null
        && obj instanceof Interval
        && (begin.equals(((Interval) obj).getBegin())
            & end.equals(((Interval) obj).getEnd()));
  }

  /**
   * Get the beginning of the interval.
   * @return The beginning of the interval.
   */
  public TimeValue getBegin()
  {
    return begin;
  }

  /**
   * Get the beginning of the interval; the same as getBegin().
   * @return The beginning of the interval.
   */
  public TimeValue getStart()
  {
    return getBegin();
  }

  /**
   * Get the duration represented by this interval.
   * The duration is defined as the difference between end time and begin time.
   * @return The duration represented by the interval.
   */
  public TimeValue getDuration()
  {
    // With an unresolved endpoint, the result is whatever TimeValue.subtract gives for that input.
    return TimeValue.subtract(end, begin);
  }

  /**
   * Get the end of the interval.
   * @return The end of the interval.
   */
  public TimeValue getEnd()
  {
    return end;
  }

  /**
   * Hash code built from the hash codes of begin and end.
   * @return A hashcode for the interval.
   */
  public int hashCode()
  {
    // Swapping begin and end gives the same hash. Equal intervals hash alike as long as TimeValue
    // keeps equals and hashCode consistent.
    return begin.hashCode() + end.hashCode();
  }

  /**
   * Is the interval resolved?
   * @return True if both the beginning and ending of the interval are resolved.
   *         False otherwise.
   */
  public boolean isResolved()
  {
    // Both sides are always evaluated. The result is true only when both endpoints are resolved.
    return begin.isResolved() & end.isResolved();
  }

  /**
   * Compare the beginning of the interval with its ending.
   * @return True if the beginning is greater than the ending. False otherwise.
   */
  public boolean isReversed()
  {
    return begin.isGreaterThan(end);
  }

  /**
   * Is the interval a single instant?
   * @return True if the interval is resolved and begin.isEqualTo(end). False
   *         otherwise.
   */
  public boolean isInstant()
  {
    return isResolved() && begin.isEqualTo(end);
  }

  /**
   * Set the beginning of the interval.
   * @param begin The time value representing the new desired beginning of the
   *              interval.
   */
  public void setBegin(TimeValue begin)
  {
    // Null becomes a fresh unresolved value. This keeps the non-null rule that equals, hashCode
    // and toString rely on.
    if (begin == null) {
      this.begin = new TimeValue("unresolved");
    } else {
      this.begin = begin;
    }
  }

  /**
   * Set the end of the interval.
   * @param end The time value representing the desired end of the interval.
   */
  public void setEnd(TimeValue end)
  {
    // Same null rule as setBegin, applied to the end only.
    if (end == null) {
      this.end = new TimeValue("unresolved");
    } else {
      this.end = end;
    }
  }

  /**
   * Set the bounds of the interval.
   * @param begin The time value representing the desired beginning of the
   *              interval.
   * @param end   The time value representing the desired end of the interval.
   */
  public void setBounds(TimeValue begin, TimeValue end)
  {
    // Each end follows the null rule on its own. For example, setBounds(null, x) gives an
    // unresolved begin and an end of x.
    if (begin == null) {
      this.begin = new TimeValue("unresolved");
    } else {
      this.begin = begin;
    }

    if (end == null) {
      this.end = new TimeValue("unresolved");
    } else {
      this.end = end;
    }
  }

  /**
   * Get a textual representation of the interval.
   * Interval is represented as a the comma separated time values for the
   * beginning and the ending, with the pair enclosed in parentheses.
   * @return The textual representation of the interval.
   */
  public String toString()
  {
    // Relies on both endpoints being non-null, which the setters guarantee.
    return "(" + begin.toString() + "," + end.toString() + ")";
  }

  /**
   * Combine two intervals.
   * @param  i1 First interval.
   * @param  i2 Second interval.
   * @return The interval from the chosen beginning and the chosen ending of
   *         the two intervals.
   */
  public static Interval intersect(Interval i1, Interval i2)
  {
    TimeValue begin = null;
    TimeValue end = null;

    if (i1.getBegin().isGreaterThan(i2.getBegin())) {
      begin = i1.getBegin();
    } else {
      begin = i2.getBegin();
    }

    if (i1.getEnd().isLessThan(i2.getEnd())) {
      end = i1.getEnd();
    } else {
      end = i2.getEnd();
    }

    return new Interval(begin, end);
  }
}
