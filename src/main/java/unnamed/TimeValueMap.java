package unnamed;

import java.util.HashSet;
import java.util.TreeMap;

/**
 * Utility class that extends TreeMap to provide several 
 * useful methods for TimeValue keys.    
 */
public class TimeValueMap extends TreeMap {

  /**
   * Simple method to get the earliest key that is at 
   * or after the specified TimeValue.  Returns null if
   * no such key exists.  
   * @param tv the TimeValue
   * @return the earliest key at or after
   */
  public TimeValue findKeyFrom(TimeValue tv){
    try{
      // An unresolved TimeValue sorts after every resolved one and is an exclusive bound, so
      // unresolved keys are never returned. An empty range throws NoSuchElementException, which
      // gives null.
      return (TimeValue)subMap(tv,new TimeValue()).firstKey();
    } catch(Exception e){
      return null;
    }
  }

  /**
   * Simple method to get the earliest key that is after
   * than the specified TimeValue.  Returns null if
   * no such key exists.  
   * @param tv the TimeValue
   * @return the earliest key after
   */
  public TimeValue findKeyAfter(TimeValue tv){
    try{
		// Adding 1 ms makes the bound exclusive for definite times, so 500 searches from 501. An
		// indefinite tv stays indefinite, so it acts like findKeyFrom.
		return (TimeValue)subMap(TimeValue.add(tv,new TimeValue(1L)),new TimeValue()).firstKey();
    } catch(Exception e){
      return null;
    }
  }

  /**
   * Method to get the earliest key that is at or after
   * then the specified TimeValue.  Returns null if
   * no such key exists.  
   * @param tv the TimeValue
   * @return the earliest key from
   */
  public TimeValue findFirstKeyFrom(TimeValue tv){
    try{
      // Unlike findKeyFrom, the tail map also includes unresolved keys.
      return (TimeValue)tailMap(tv).firstKey();
    } catch(Exception e){
      return null;
    }
  }
  
  /** Method to add a particular value at a particular time
   * to the map.  The values stored for each time are the values
   * mapped to TimeValue objects in a HashSet.  If 
   * no key exists at the specified time a new HashSet 
   * object is created and used as the
   * value for the key.  If a key exists then 
   * the value is added to the current 
   * HashSet.  This differs from put because this 
   * operation adds to a HashSet instead of replacing 
   * the existing value.  
   * @param tv the TimeValue
   * @param value the value to add
   */
  public void addValue(TimeValue tv, Object value){
    // Keys are matched by compareTo, so equal TimeValues share one set. A failure, such as a
    // stored value that is not a HashSet, leaves the value out silently.
    try{
      if (containsKey(tv)){
        ((HashSet)get(tv)).add(value);
      }else{
        HashSet events = new HashSet();
        events.add(value);
        put(tv, events);
      }
    } catch (Exception e){
      // the value is not added
    }
  }

  /** Method to remove a value at a particular time
   * from the map.  The values stored for each time are mapped 
   * to TimeValue objects in a HashSet.  If a key exists then the value 
   * is removed from the current HashSet.  If the value set at the particular
   * time becomes empty then the key gets removed.  
   * @param tv the TimeValue
   * @param value the value to remove
   */
  public void removeValue(TimeValue tv, Object value){
    if (containsKey(tv)){
      HashSet events = ((HashSet)get(tv));
      if (events.contains(value)){
        events.remove(value);
        // Removing the emptied key keeps every key mapped to a non-empty set.
        if (events.isEmpty()){
          remove(tv);
        }
      }
    }

  }

}
