/*
 * Checks the stored fill and restart defaults of TimedElement. It also converts small XMT-O
 * documents and checks the active intervals that the converter's time scheduler records under
 * integer keys.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.junit.Test;

public class TimedElementTest {
	@Test
	public void fillAndRestartDefaultsAreStored() {
		TimedElement t = new TimedElement();
		t.setFill(2);
		// After setFill(0) the fill reads back as the default, whatever the earlier setFill(2) had
		// set.
		t.setFill(0);
		assertEquals(t.getFillDefault(), t.getFill());
		t.setRestartDefault(3);
		assertEquals(3, t.getRestartDefault());
	}

	@Test
	public void mediaEnteredPartWayLogsItsWholeSimpleDuration() throws Exception {
		String doc = "<XMT-O><body><par dur='5s'><video src='v.mp4' begin='-2s' dur='indefinite'/></par></body></XMT-O>";
		Xmto2XmtaConverter c = new Xmto2XmtaConverter();
		c.convert(DomDocument.parse(new ByteArrayInputStream(doc.getBytes("UTF-8"))), DomDocument.create("XMT-A"));
		Vector lc = c.getTimeScheduler().getLifeCycles(new Integer(3));
		ActiveInterval a = (ActiveInterval)((LifeCycle)lc.get(0)).getActiveIntervals().get(0);
		// The video begins 2 s before its parent and is cut off at the parent's 5 s end. Its
		// logged simple duration still spans the whole 7000 ms, from -2000 to 5000.
		assertEquals(-2000, a.getComputedBegin().getTime());
		assertEquals(5000, a.getActiveEndTime().getTime());
		assertEquals("[7000ms]", a.getSimpleDurations().toString());
	}

	@Test
	public void activeDurationIsTheSmallestOfItsLimits() throws Exception {
		String doc = "<XMT-O><body><par><img dur='3s' end='2s'/><img dur='3s' max='2s'/>"
				+ "<img dur='1s' repeatCount='3' repeatDur='2s'/></par></body></XMT-O>";
		Xmto2XmtaConverter c = new Xmto2XmtaConverter();
		c.convert(DomDocument.parse(new ByteArrayInputStream(doc.getBytes("UTF-8"))), DomDocument.create("XMT-A"));
		// Each img has more than 2 s of content and ends at 2 s: by end, by max, and by repeatDur
		// capping a repeatCount of 3 that would run 3 s.
		for (int k = 3; k <= 5; k++) {
			Vector lc = c.getTimeScheduler().getLifeCycles(new Integer(k));
			ActiveInterval a = (ActiveInterval)((LifeCycle)lc.get(0)).getActiveIntervals().get(0);
			assertEquals("key " + k, 2000, a.getActiveEndTime().getTime());
		}
	}
}
