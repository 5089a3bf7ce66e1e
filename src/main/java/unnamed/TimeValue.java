package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/** Class to represent resolved (computed) time value
 *
 */
public class TimeValue implements Comparable {	
	/**
	 * There are three states: unresolved, indefinite, and a definite value in ms. Value is 0
	 * unless the time is definite.
	 */
	private final boolean resolved;
	private final boolean indefinite;
	private final long value;
	
	//constructors and initialization
	/** Create an unresolved time value
	 */
	public TimeValue() {
		this.resolved = false;
		this.indefinite = false;
		this.value = 0;
	}
	
	/** Create a resolved time value with long valued time in milliseconds
	 * 
	 * @param value the simple duration value in ms
	 */
	public TimeValue(long value) {
		this.resolved = true;
		this.indefinite = false;
		this.value = value;
	}
	
	/** Create a time value that is a special unresolved time value
	 * 
	 * @param value the special simple time value ("unresolved"/"indefinite")
	 */
	public TimeValue(String value) {
		// Only the exact text "indefinite" gives an indefinite time; null, "unresolved" or any
		// other string gives an unresolved one.
		if (value != null && value.equals("indefinite")) {
			this.resolved = true;
			this.indefinite = true;
			this.value = 0;
		}
		else {
			this.resolved = false;
			this.indefinite = false;
			this.value = 0;
		}
	}

	/** Create a copy of a time value
	 * @param value the time value to be copied
	 */
	public TimeValue(TimeValue value) {
		// The argument must not be null.
		boolean r = value.isResolved();
		boolean i = false;
		long v = 0;
		try {
			i = value.isIndefinite();
			v = value.getValue();
		}
		catch(UnresolvedTimeException x) {
			r = false;
			i = false;
			v = 0;
		}
		catch(IndefiniteTimeException y) {
			r = true;
			i = true;
			v = 0;
		}
		this.resolved = r;
		this.indefinite = i;
		this.value = v;
	}
	
	//static methods
	/** Add two time values
	 * @param a first time value
	 * @param b second time value
	 * @return the sum
	 */
	public static TimeValue add(TimeValue a, TimeValue b) {
		// Unresolved wins over indefinite, which wins over a sum, for example 1000 + 250 = 1250.
		// The sum wraps on long overflow.
		if (a.isResolved() && b.isResolved()) {
			try {
				if (!a.isIndefinite() && !b.isIndefinite()) {
					return new TimeValue(a.getValue() + b.getValue());
				}
				else {
					return new TimeValue("indefinite");
				}
			}
			catch(UnresolvedTimeException x) {
				System.out.println("Time pos=" + 4);
				x.printStackTrace();
				return new TimeValue("unresolved");
			}
			catch(IndefiniteTimeException y) {
				System.out.println("Time pos=" + 4);
				y.printStackTrace();
				return new TimeValue("indefinite");
			}
		}
		else {
			return new TimeValue("unresolved");
		}
	}
	
	//operator methods
	/**
	 * Implementation of the compareTo method of the 
	 * java.lang.Comparable interface.
	 * @param o the TimeValue to be compared with.
	 * @return 0 if the time values are equal, 1 if 
	 * this is greater or if o is not a TimeValue and -1 otherwise.
	 */
	public int compareTo(Object o) {
		// Ordering is definite values by number, then indefinite, then unresolved; a non-TimeValue
		// argument gives 1.
		int result = 1;
		if(o instanceof TimeValue){
			TimeValue t = (TimeValue)o;
			if(isEqualTo(t))
				result = 0;
			if(isLessThan(t))
				result = -1;
			if(isGreaterThan(t))
				result = 1;
		}
		return result;
	}
	
	/**
	 * Implementation of the equals method of the java.lang.Object
	 * class needed to allow TimeValues to act as keys in hash
	 * tables.   
	 * @param obj the Object to be compared with. if obj is a TimeValue calls isEqualTo(),
	 * otherwise returns false.
	 * @return true if the values are equal, false otherwise.
	 */
	public boolean equals(Object obj) {
		if(obj instanceof TimeValue){
			return isEqualTo((TimeValue)obj);
		}else{
			return false;
		}
	}

	public long getValue() throws UnresolvedTimeException,IndefiniteTimeException {
		if (this.resolved) {
			if (this.indefinite) {
				throw(new IndefiniteTimeException());
			}
			else {
				return this.value;
			}
		}
		else {
			throw(new UnresolvedTimeException());
		}
	}
	
	/** Compute hash code
	 * 
	 * @return value to be used in hash tables
	 */
	public int hashCode() {
		// Matches isEqualTo: all unresolved values share one hash, as do all indefinite ones.
		// Definite values fold the high and low halves, so 5 hashes to 5.
		if (!this.resolved) {
			return "unresolved".hashCode();
		}
		if(this.indefinite) {
			return "indefinite".hashCode();
		}
		return (int)(value^(value>>32));
	}
	
	/** Flag for being a definite (resolved) value.
	 * 
	 * @return true if value is resolved but not indefinite, false otherwise 
	 */
	public boolean isDefinite() {
		return this.resolved && !this.indefinite;
	}

	public boolean isEqualTo(TimeValue t) {
		try {
		  if(!this.resolved){
			  return (t.isResolved() == false);
		  }else if(this.indefinite){
			  return (t.isResolved() && t.isIndefinite());
		  }else{
			  return (t.isResolved() && !t.isIndefinite() 
					  && this.value == t.getValue());
		  }	
		}
		catch(Exception e) {
			System.out.println("Time pos=" + 2);
		    e.printStackTrace();
			return false;
		}
	}
	  
	public boolean isGreaterThan(TimeValue t) {
		try {
			if(!this.resolved){
				return (t.isResolved());
			}else if(this.indefinite){
				return (t.isResolved() && !t.isIndefinite());
			}else{
				return (t.isResolved() && !t.isIndefinite() 
						&& this.value > t.getValue());
			}
		}
		catch(Exception e) {
			System.out.println("Time pos=" + 1);
			e.printStackTrace();
			return false;
		}
	}
	  
	public boolean isGreaterOrEqual(TimeValue t) {
		  return isGreaterThan(t) | isEqualTo(t);
	}
	  
	public boolean isIndefinite() throws UnresolvedTimeException {
		if (this.resolved) {
			return this.indefinite;
		}
		else {
			throw(new UnresolvedTimeException());
		}
	}
	  
	public boolean isLessThan(TimeValue t) {
		  return !isGreaterOrEqual(t);
	}
	  
	public boolean isLessOrEqual(TimeValue t) {
		  return !isGreaterThan(t);
	}
	
	public boolean isResolved() {
		return this.resolved;
	}

	/**
	 * Returns null for a null or empty vector.
	 */
	public static TimeValue min(Vector times) {
		if (times==null) {
			return null;
		}
		
		Enumeration i = times.elements();
		TimeValue x = null;
		TimeValue y = null;
		while(i.hasMoreElements()) {
			y = (TimeValue)i.nextElement();
			if (x==null || y.isLessThan(x)) {
				x = y;
			}
		}
		return x;
	}

	/**
	 * Returns null for a null or empty vector.
	 */
	public static TimeValue max(Vector times) {
		if (times==null) {
			return null;
		}
		
		Enumeration i = times.elements();
		TimeValue x = null;
		TimeValue y = null;
		while(i.hasMoreElements()) {
			y = (TimeValue)i.nextElement();
			if (x==null || y.isGreaterThan(x)) {
				x = y;
			}
		}
		return x;
	}

	/** Scale a time value by a number; -1 scales to indefinite
	 *
	 */
	public static TimeValue scale(TimeValue value, float scalar) {
		TimeValue x = new TimeValue();
		try {
			if (value.isResolved()) {
				// -1 and 0 go through multiply, so 0 times indefinite stays indefinite. An
				// unresolved input always stays unresolved.
				if (scalar==-1) {
					x = TimeValue.multiply(value,new TimeValue("indefinite"));
				}
				else if (scalar==0) {
					x = TimeValue.multiply(value,new TimeValue(0L));
				}
				else if (value.isIndefinite()) {
					x = new TimeValue("indefinite");
				}
				else {
					// Computed in double, for example 1000 * 1.5 = 1500.
					x = new TimeValue((long)(value.getValue()*(double)scalar));
				}
			}
		}
		catch(Exception e) {
			// falls back to an unresolved value
		}
		return x;
	}

	//arithmetic methods
	/** Multiply two time values
	 * @param value first time value
	 * @param scalar second time value
	 * @return the product
	 */
	public static TimeValue multiply(TimeValue value, TimeValue scalar) {
		if (value.isResolved() && scalar.isResolved()) {
			try {
				if (!value.isIndefinite() && !scalar.isIndefinite()) {
					if ((value.isDefinite() && value.getValue()==0) || (scalar.isDefinite() && scalar.getValue()==0)) {
						return new TimeValue(0L);
					}
					else if (value.isDefinite() && scalar.isDefinite()) {
						// Plain long product, for example 2000 * 3 = 6000; it wraps on overflow.
						return new TimeValue(value.getValue()*scalar.getValue());
					}
					else {
						return new TimeValue("indefinite");
					}
				}
				else {
					return new TimeValue("indefinite");
				}
			}
			catch(UnresolvedTimeException x) {
				System.out.println("Time pos=" + 4);
				x.printStackTrace();
				return new TimeValue("unresolved");
			}
			catch(IndefiniteTimeException y) {
				System.out.println("Time pos=" + 4);
				y.printStackTrace();
				return new TimeValue("indefinite");
			}
		}
		else {
			return new TimeValue("unresolved");
		}
	}
	
	/** Subtract two time values
	 * @param a first time value
	 * @param b second time value
	 * @return the difference a-b
	 */
	public static TimeValue subtract(TimeValue a, TimeValue b) {
		if (a.isResolved() && b.isResolved()) {
			try {
				if (!a.isIndefinite() && !b.isIndefinite()) {
					// May be negative, for example 500 - 1500 = -1000.
					return new TimeValue(a.getValue() - b.getValue());
				}
				else {
					return new TimeValue("indefinite");
				}
			}
			catch(UnresolvedTimeException x) {
				System.out.println("Time pos=" + 4);
				x.printStackTrace();
				return new TimeValue("unresolved");
			}
			catch(IndefiniteTimeException y) {
				System.out.println("Time pos=" + 4);
				y.printStackTrace();
				return new TimeValue("indefinite");
			}
		}
		else {
			return new TimeValue("unresolved");
		}
	}
	
	//other public access methods

	/**
	 * Implement toString method so that TimeValues can
	 * be more easily printed.
	 * @return String representation of the time value
	 */
	public String toString(){
		if(!resolved){
			return "unresolved";
		}else if(indefinite){
			return "indefinite";
		}else if(value == Long.MAX_VALUE){
			return "infinity";
		}else if(value == - Long.MAX_VALUE){
			return "-infinity";
		}else{
			return String.valueOf(value);
		}
	}
}
