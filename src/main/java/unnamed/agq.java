package unnamed;

import java.util.Vector;

/** Maps set: a Replace of the target field with the to value at each begin, and back at the end when removed. */
public class agq extends agm {
	protected void animate(Vector intervals, String base) {
		if (attr("to") == null)
			return;
		for (int i = 0; i < intervals.size(); i++) {
			long[] p = (long[])intervals.get(i);
			command(p[0], node, field, value(attr("to")));
			if (removed(element) && p[1] != NEVER)
				command(p[1], node, field, base);
		}
	}
}
