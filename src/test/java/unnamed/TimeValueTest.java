/*
 * Exercises TimeValue copying, scaling and ordering, Interval intersection, and the key searches
 * of TimeValueMap.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class TimeValueTest {
	@Test
	public void copyAndScaleKeepTheirValues() {
		TimeValue indefinite = new TimeValue("indefinite");
		TimeValue copy = new TimeValue(indefinite);
		assertTrue(copy.isResolved());
		assertEquals("indefinite", copy.toString());
		// scale multiplies: 7000001 times 3 gives 21000003, and a factor of 1 leaves 20000001
		// unchanged.
		assertEquals("21000003", TimeValue.scale(new TimeValue(7000001), 3).toString());
		assertEquals("20000001", TimeValue.scale(new TimeValue(20000001), 1).toString());
	}

	@Test
	public void minMaxAndIntersectTakeTheRightEnds() {
		Vector v = new Vector();
		v.add(new TimeValue(5));
		v.add(new TimeValue(3));
		v.add(new TimeValue("indefinite"));
		assertEquals("3", TimeValue.min(v).toString());
		// indefinite ranks above 5 and 3, so max picks it while min picks 3.
		assertEquals("indefinite", TimeValue.max(v).toString());
		Interval i = Interval.intersect(new Interval(new TimeValue(1), new TimeValue(3)),
				new Interval(new TimeValue(2), new TimeValue(5)));
		// The intersection takes the later start, 2, and the earlier end, 3.
		assertEquals("(2,3)", i.toString());
	}

	@Test
	public void timeValueMapSearches() {
		TimeValueMap m = new TimeValueMap();
		m.addValue(new TimeValue(500), "a");
		m.addValue(new TimeValue(900), "b");
		// findKeyFrom includes the given time and findKeyAfter excludes it. Past the last key, at
		// 901, findKeyFrom returns null.
		assertEquals("500", m.findKeyFrom(new TimeValue(500)).toString());
		assertEquals("900", m.findKeyAfter(new TimeValue(500)).toString());
		assertNull(m.findKeyFrom(new TimeValue(901)));
	}
}
