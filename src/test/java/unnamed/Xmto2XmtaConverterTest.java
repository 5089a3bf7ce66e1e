/*
 * Tests the whole conversion pipeline and the time scheduler it leaves behind. convert parses an
 * XMT-O string and runs Xmto2XmtaConverter into a new XMT-A document. active renders the
 * LifeCycles the scheduler holds for one integer key as "|[begin,end)" groups in milliseconds.
 * Keys follow document order from the XMT-O root at 0. DOC has a %s slot that is filled with F or
 * left empty, so the same keys can be checked with and without an event-begun element. failure
 * turns a thrown exception into its message.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import org.junit.Test;

public class Xmto2XmtaConverterTest {
	/**
	 * With an empty slot, the keys run XMT-O 0, body 1, top 2, p 3, a 4, b 5, s 6, c 7, d 8 and e
	 * 9; F adds f as key 10.
	 */
	static final String DOC = "<XMT-O><body><par id='top'>"
			+ "<par id='p'><img id='a' src='a.png' dur='3s'/><rectangle id='b' begin='1s' dur='4s' size='10 10'/></par>"
			+ "<seq id='s'><string id='c' dur='2s' textLines=\"'c'\"/><string id='d' dur='3s' textLines=\"'d'\"/></seq>"
			+ "<rectangle id='e' begin='a.end+1s' dur='2s' size='10 10'/>%s</par></body></XMT-O>";
	static final String F = "<rectangle id='f' begin='c.activateEvent' dur='1s' size='10 10'/>";

	/** Records the listener calls as "method:text". */
	static class Recorder implements ConvertListener {
		Vector calls = new Vector();
		public void info(LogMessage m) { calls.add("info:" + m.getText()); }
		public void warning(LogMessage m) { calls.add("warning:" + m.getText()); }
		public void error(LogMessage m) { calls.add("error:" + m.getText()); }
		public void debug(LogMessage m) { calls.add("debug:" + m.getText()); }
		public void other(LogMessage m) { calls.add("other:" + m.getText()); }
	}

	static Xmto2XmtaConverter convert(String xml, ConvertListener l) throws Exception {
		ConvertDocument src = DomDocument.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		ConvertDocument dst = DomDocument.create("XMT-A");
		Xmto2XmtaConverter c = new Xmto2XmtaConverter();
		c.addListener(l);
		c.convert(src, dst);
		return c;
	}

	static String active(TimeGraphManager t, int key) {
		Vector lc = t.getLifeCycles(new Integer(key));
		String s = "";
		for (int i = 0; i < lc.size(); i++) {
			Vector a = ((LifeCycle)lc.get(i)).getActiveIntervals();
			s += "|";
			for (int j = 0; j < a.size(); j++) {
				ActiveInterval x = (ActiveInterval)a.get(j);
				s += "[" + x.getComputedBegin().getTime() + "," + x.getActiveEndTime().getTime() + ")";
			}
		}
		return s;
	}

	@Test
	public void convertRunsAllSteps() throws Exception {
		Recorder r = new Recorder();
		ConvertDocument dst = DomDocument.create("XMT-A");
		Xmto2XmtaConverter c = new Xmto2XmtaConverter();
		c.addListener(r);
		c.convert(DomDocument.parse(new ByteArrayInputStream(String.format(DOC, F).getBytes("UTF-8"))), dst);
		// A valid document runs all 19 steps without a single listener call.
		assertEquals(19, c.getStepCount());
		assertEquals("[]", r.calls.toString());
		assertEquals("XMT-A", dst.getRootElement().getElementName());
	}

	@Test
	public void timeSchedulerGivesActiveIntervals() throws Exception {
		TimeGraphManager t = convert(String.format(DOC, ""), new Recorder()).getTimeScheduler();
		String expected[] = { "", "|[0,6000)", "|[0,6000)", "|[0,5000)", "|[0,3000)", "|[1000,5000)",
				"|[0,5000)", "|[0,2000)", "|[2000,5000)", "|[4000,6000)" };
		for (int k = 0; k < expected.length; k++) {
			assertEquals("key " + k, expected[k], active(t, k));
		}
		// a, begun at a plain offset, has no EventActiveInterval. A null key or an unknown key
		// gives an empty list.
		assertNull(t.getInterval(new Integer(4)));
		assertEquals(0, t.getLifeCycles(null).size());
		assertEquals(0, t.getLifeCycles(new Integer(99)).size());

		// Adding f must leave every earlier interval unchanged, since f begins only on an event.
		t = convert(String.format(DOC, F), new Recorder()).getTimeScheduler();
		for (int k = 0; k < expected.length; k++) {
			assertEquals("key " + k, expected[k], active(t, k));
		}
		EventActiveInterval f = t.getInterval(new Integer(10));
		// toString gives the earliest and latest times and the offset from c's event. c is active
		// during [0,2000), so f may begin anywhere from 0 to 2000 and ends 1000 later.
		assertEquals("[0ms, 2000ms, c.event+0ms]", f.getBeginEvent().toString());
		assertEquals("[1000ms, 3000ms, c.event+1000ms]", f.getEndEvent().toString());
		EventActiveInterval e = t.getInterval(new Integer(9));
		assertNull(e.getBeginEvent());
		// e is timed by a syncbase, not an event, so it has fixed times and no begin event.
		assertEquals(4000, e.getBeginTime().getTime());
		assertEquals(6000, e.getEndTime().getTime());
	}

	@Test
	public void eventGraphStatesContainersSyncbasesAndUntimedSources() throws Exception {
		String doc = "<XMT-O><body><par id='root2'><rectangle id='btn2' dur='6s' size='10 10'/>"
				+ "<string id='plain' begin='1s' dur='2s' textLines=\"'p'\"/>"
				+ "<par id='grp' begin='btn2.activateEvent'><img id='inner' src='i.png' begin='1s' dur='2s'/></par>"
				+ "<circle id='after' begin='grp.end' dur='1s' radius='5'/><a id='lnk2' href='#plain'><rectangle size='10 10'/></a>"
				+ "<string id='viaLink' begin='lnk2.activateEvent' dur='1s' textLines=\"'v'\"/></par></body></XMT-O>";
		ConvertDocument dst = DomDocument.create("XMT-A");
		Xmto2XmtaConverter c = new Xmto2XmtaConverter();
		c.convert(DomDocument.parse(new ByteArrayInputStream(doc.getBytes("UTF-8"))), dst);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		dst.write(b);
		// Whitespace is collapsed so the markup comparison ignores the writer's indentation.
		String out = b.toString("UTF-8").replaceAll("\\s+", " ");
		assertTrue(out, out.contains("<Switch DEF=\"btn2\" whichChoice=\"0\">") && out.contains("<par begin=\"1\"> <Replace atField=\"whichChoice\" "
				+ "atNode=\"plain\" value=\"0\"/> </par> <par begin=\"3\"> <Replace atField=\"whichChoice\" atNode=\"plain\" value=\"-1\"/>"));
		TimeGraphManager t = c.getTimeScheduler();
		// Key 4 is plain; the keys here run root2 2, btn2 3, plain 4, grp 5, inner 6, after 7,
		// lnk2 8, its rectangle 9 and viaLink 10.
		assertEquals("|[1000,3000)", active(t, 4));
		EventActiveInterval inner = t.getInterval(new Integer(6));
		// inner begins 1000 after grp, and grp waits for btn2's event during btn2's [0,6000), so
		// inner's window is 1000 to 7000. It ends 2000 later, and after begins at that same end.
		assertEquals("[1000ms, 7000ms, btn2.event+1000ms]", inner.getBeginEvent().toString());
		assertEquals("[3000ms, 9000ms, btn2.event+3000ms]", inner.getEndEvent().toString());
		assertEquals("[3000ms, 9000ms, btn2.event+3000ms]", t.getInterval(new Integer(7)).getBeginEvent().toString());
		// viaLink waits on the link lnk2's event with no offset.
		assertEquals("[0ms, 6000ms, lnk2.event+0ms]", t.getInterval(new Integer(10)).getBeginEvent().toString());
	}

	@Test
	public void eventBegunElementRepeats() throws Exception {
		TimeGraphManager t = convert("<XMT-O><body><par><rectangle id='btn' dur='6s' size='10 10'/>"
				+ "<img src='r.png' begin='btn.activateEvent' dur='1s' repeatCount='2'/>"
				+ "<img src='d.png' begin='btn.activateEvent' dur='1s' repeatDur='3s'/></par></body></XMT-O>", new Recorder()).getTimeScheduler();
		// Keys 4 and 5 are the two images. repeatCount 2 on a 1s image ends 2000 after the event,
		// and repeatDur 3s ends 3000 after it.
		assertEquals("[2000ms, 8000ms, btn.event+2000ms]", t.getInterval(new Integer(4)).getEndEvent().toString());
		assertEquals("[3000ms, 9000ms, btn.event+3000ms]", t.getInterval(new Integer(5)).getEndEvent().toString());
	}

	@Test
	public void graphFollowsEndsAndAnimationsInMedia() throws Exception {
		TimeGraphManager t = convert("<XMT-O><body><par><img id='x' dur='3s'/><img begin='1s' end='x.end'/>"
				+ "<seq><rectangle begin='1s' dur='2s'><animate begin='500ms' dur='1s'/></rectangle><img dur='1s'/></seq>"
				+ "</par></body></XMT-O>", new Recorder()).getTimeScheduler();
		// The second image runs from 1000 to x's end at 3000. The animate begins 500 into the
		// rectangle's [1000,3000), so it runs [1500,2500). The seq's last image follows at
		// [3000,4000).
		String expected[] = { "", "|[0,4000)", "|[0,4000)", "|[0,3000)", "|[1000,3000)", "|[0,4000)",
				"|[1000,3000)", "|[1500,2500)", "|[3000,4000)" };
		for (int k = 0; k < expected.length; k++) {
			assertEquals("key " + k, expected[k], active(t, k));
		}
	}

	@Test(timeout = 20000)
	public void graphThatNeverSettlesStopsPlaying() throws Exception {
		// a restarts at its own end, so only the first interval of key 2 is checked, and the
		// conversion must return within the timeout.
		TimeGraphManager t = convert("<XMT-O><body><img id='a' begin='0;a.end' dur='1s'/></body></XMT-O>", new Recorder()).getTimeScheduler();
		assertEquals("|[0,1000)", active(t, 2).substring(0, 9));
	}

	static String failure(String src, String dst, Recorder r) {
		try {
			Xmto2XmtaConverter c = new Xmto2XmtaConverter();
			c.addListener(r);
			// A null src passes a null document to the converter instead of parsing.
			c.convert(src == null ? null : DomDocument.parse(new ByteArrayInputStream(src.getBytes("UTF-8"))), DomDocument.create(dst));
			return null;
		} catch (Exception e) {
			// Returns the message for comparison; null means the conversion succeeded.
			return e.getMessage();
		}
	}

	@Test
	public void badDocumentsThrowAndReachListeners() throws Exception {
		Recorder r = new Recorder();
		assertEquals("No XMT-O document or root", failure(null, "XMT-A", r));
		// The listener receives the same text as an error before the exception propagates.
		assertEquals("[error:No XMT-O document or root]", r.calls.toString());
		assertEquals("The root element must be <XMT-O> but is <smil>", failure("<smil/>", "XMT-A", r));
		assertEquals("The root element must be <XMT-A> but is <XMT-B>", failure("<XMT-O/>", "XMT-B", r));
		// Each of the three failures reports exactly one call.
		assertEquals(3, r.calls.size());
	}

	@Test
	public void unknownElementIsSkippedAndCancelStopsBetweenSteps() throws Exception {
		String doc = "<XMT-O><body><par><foo><img src='x.png'/></foo><img id='i' src='y.png'/></par></body></XMT-O>";
		Recorder r = new Recorder();
		Xmto2XmtaConverter c = convert(doc, r);
		assertEquals(19, c.getStepCount());
		assertEquals("[other:Element <foo> is not supported; it is skipped with its content]", r.calls.toString());
		// The unknown foo (key 3) gets an empty interval, and the img inside it (key 4) gets no
		// life cycle, because its content is skipped.
		assertEquals("|[0,0)", active(c.getTimeScheduler(), 3));
		assertEquals("", active(c.getTimeScheduler(), 4));

		// The one-element array lets the anonymous listener reach the converter through a final
		// local.
		final Xmto2XmtaConverter[] cc = { new Xmto2XmtaConverter() };
		cc[0].addListener(new Recorder() {
			public void other(LogMessage m) {
				// Cancelling from inside the listener's other call stops the run before any step
				// is counted, so no time scheduler is built.
				cc[0].cancel();
			}
		});
		cc[0].convert(DomDocument.parse(new ByteArrayInputStream(doc.getBytes("UTF-8"))), DomDocument.create("XMT-A"));
		assertEquals(0, cc[0].getStepCount());
		assertNull(cc[0].getTimeScheduler());
	}
}
