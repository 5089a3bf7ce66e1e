/*
 * Drives Xmto2XmtaConverter end to end on small XMT-O fragments and checks the XMT-A it writes.
 * convert wraps a fragment in an XMT-O root, runs the converter with a Recorder listener, writes
 * the result and parses it back into a standard DOM. Tests then query that DOM with xpath and
 * list, and compare the listener calls recorded in calls. Each test must call convert before
 * querying, because out is only set there. JUnit makes a new instance for each test, so calls
 * starts empty every time.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XmtaMappersTest {
	/** Listener calls as "method:check". */
	Vector calls = new Vector();
	/**
	 * Holds the reparsed output of the last convert call; xpath and list both read it.
	 */
	Document out;

	/**
	 * Keeps only warnings and errors, keyed by their check number rather than their text, so the
	 * tests pin which check fired; info, debug and other calls are dropped.
	 */
	class Recorder implements ConvertListener {
		public void info(LogMessage m) { }
		public void warning(LogMessage m) { calls.add("warning:" + m.getCheck()); }
		public void error(LogMessage m) { calls.add("error:" + m.getCheck()); }
		public void debug(LogMessage m) { }
		public void other(LogMessage m) { }
	}

	/** Converts an XMT-O body (or head and body), writes the XMT-A and reads it back. */
	void convert(String body) throws Exception {
		// A fragment starting with "<head" is passed through so a test can give both head and
		// body; any other fragment is wrapped in body. The root declares the xlink namespace so
		// that xlink:href on use parses.
		String xml = "<XMT-O xmlns:xlink='http://www.w3.org/1999/xlink'>" + (body.startsWith("<head") ? body : "<body>" + body + "</body>") + "</XMT-O>";
		ConvertDocument dst = DomDocument.create("XMT-A");
		Xmto2XmtaConverter c = new Xmto2XmtaConverter();
		c.addListener(new Recorder());
		c.convert(DomDocument.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))), dst);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		dst.write(b);
		// Writing and then reparsing with the JDK parser proves the output is well-formed XML and
		// gives a DOM that javax.xml.xpath can query.
		out = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(b.toByteArray()));
	}

	String xpath(String path) throws Exception {
		// Evaluates to a string: a missing node gives "" and a count gives text such as "2".
		return XPathFactory.newInstance().newXPath().evaluate(path, out);
	}

	/** Each element of the path as "name:DEF:whichChoice", or "name:atNode:value" for commands. */
	String list(String path) throws Exception {
		NodeList l = (NodeList)XPathFactory.newInstance().newXPath().evaluate(path, out, XPathConstants.NODESET);
		String s = "";
		for (int i = 0; i < l.getLength(); i++) {
			Element e = (Element)l.item(i);
			// getAttribute returns "" for an absent attribute, so DEF and atNode share one slot
			// and whichChoice and value share the next. A Switch with DEF t1 and whichChoice 0
			// gives "Switch:t1:0", a Replace on r_geometry with value "5 5" gives
			// "Replace:r_geometry:5 5", and a bare Shape gives "Shape::".
			s += " " + e.getTagName() + ":" + e.getAttribute("DEF") + e.getAttribute("atNode") + ":" + e.getAttribute("whichChoice") + e.getAttribute("value");
		}
		// trim drops the space before the first entry; an empty node set gives "".
		return s.trim();
	}

	@Test
	public void convertsSmallDocumentToXmta() throws Exception {
		convert("<par id='top'><par id='p'><img id='pic' src='pic.png'/><rectangle id='box' size='100 50'>"
			+ "<animate id='grow' attributeName='size' from='100 50' to='200 100' dur='2s' fill='freeze'/></rectangle></par>"
			+ "<seq id='s'><string id='t1' textLines=\"'one'\" dur='2s'/><string id='t2' textLines=\"'two'\" dur='3s'/></seq></par><backdrop id='bg' src='bg.png'/><use xlink:href='#pic'/>");
		// The nested par and seq flatten into the scene's children in document order. The use
		// becomes a Shape with USE pic, and animate becomes a TimeSensor and an interpolator
		// joined by two ROUTEs. Of the seq's Switches, t1 starts shown and t2 hidden.
		assertEquals("XMT-A", xpath("name(/*)"));
		assertEquals("2", xpath("count(/XMT-A/Header/InitialObjectDescriptor//ES_Descriptor)"));
		assertEquals("1", xpath("count(/XMT-A/Body/Replace/Scene)"));
		assertEquals("Shape:pic: Shape:box: TimeSensor:grow_time: PositionInterpolator2D:grow_interp: Switch:t1:0 Switch:t2:-1 Background2D:bg: Shape::",
			list("/XMT-A/Body/Replace/Scene/OrderedGroup/children/*"));
		assertEquals("pic", xpath("//OrderedGroup/children/Shape/@USE"));
		assertEquals("100 50", xpath("//Rectangle/@size"));
		assertEquals("\"one\" \"two\"", xpath("//Switch[@DEF='t1']//Text/@string") + " " + xpath("//Switch[@DEF='t2']//Text/@string"));
		assertEquals("2", xpath("count(//ROUTE)"));
		// Every ROUTE must name DEFs that exist in the output.
		assertEquals("0", xpath("count(//ROUTE[not(@fromNode = //@DEF) or not(@toNode = //@DEF)])"));
		// A media url becomes "od:" plus the binaryID of the descriptor whose StreamSource carries
		// that file.
		assertEquals("\"od:" + xpath("//ObjectDescriptor[.//StreamSource/@url='pic.png']/@binaryID") + "\"", xpath("//ImageTexture/@url"));
		// Timed changes are par blocks with begin in seconds: at 2 t1 ends after its 2s and t2 is
		// shown, and at 5 (2 + 3) t2 is hidden.
		assertEquals("2 5", xpath("/XMT-A/Body/par[1]/@begin") + " " + xpath("/XMT-A/Body/par[2]/@begin"));
		assertEquals("2", xpath("count(/XMT-A/Body/par)"));
		assertEquals("Replace:t1:-1 Replace:t2:0", list("/XMT-A/Body/par[1]/*"));
		assertEquals("Replace:t2:-1", list("/XMT-A/Body/par[2]/*"));
		assertFalse(calls.toString(), calls.toString().contains("error"));
	}

	@Test
	public void reportsUnresolvedUseMissingSrcAndUnknownAttribute() throws Exception {
		convert("<use xlink:href='nothere'/><img/><rectangle size='1 1'><animate attributeName='nosuch' to='1' dur='1s'/></rectangle>");
		// The unresolved use, the img without src and the unknown attribute are reported in
		// document order. Only the rectangle's Shape survives, with no USE and no ROUTE.
		assertEquals("[warning:1, error:2, warning:0]", calls.toString());
		assertEquals("0 1 0", xpath("count(//*[@USE])") + " " + xpath("count(//Shape)") + " " + xpath("count(//ROUTE)"));
	}

	@Test
	public void checkPassesReportDuplicatesBadTimingAndPlaces() throws Exception {
		convert("<img id='a' src='a.png' dur='abc'/><img id='a' src='b.png' begin='zz.end'/><material/><a href='http://example.com/'/>");
		// The input holds a duplicate id, a dur that is not a time, a begin naming no element, and
		// elements out of place. The expected list fixes both the number and the order of the
		// calls.
		assertEquals("[warning:1, error:2, error:2, error:3]", calls.toString());
	}

	@Test
	public void beginListGivesOneIntervalPerBegin() throws Exception {
		convert("<par dur='10s'><img id='l' src='l.png' begin='0;5s' dur='2s'/></par>");
		// Begin "0;5s" with dur 2s gives the intervals [0,2) and [5,7), so the image is hidden at
		// 2, shown at 5 and hidden at 7.
		assertEquals("2 5 7", xpath("/XMT-A/Body/par[1]/@begin") + " " + xpath("/XMT-A/Body/par[2]/@begin") + " " + xpath("/XMT-A/Body/par[3]/@begin"));
		assertEquals("Replace:l:-1 Replace:l:0 Replace:l:-1", list("/XMT-A/Body/par/*"));
	}

	@Test
	public void regionPlacesByPercentagesOfTopLayout() throws Exception {
		convert("<head><layout><topLayout width='400' height='300'><region id='r' left='50%' width='50%'/></topLayout></layout></head>"
			+ "<body><rectangle region='r' size='1 1'/></body>");
		// 100 fits the region centre, left 200 plus half of its 200 width, measured from the
		// 400-wide layout's centre at 200.
		assertEquals("100 0", xpath("//Transform2D[@DEF='r']/@translation"));
	}

	@Test
	public void prunesSwitchAndCopiesXmtaMedia() throws Exception {
		convert("<switch><string id='a' systemLanguage='xx' textLines=\"'a'\"/><string id='b' textLines=\"'b'\"/></switch>"
			+ "<xmtaMedia><Shape DEF='raw'/></xmtaMedia>");
		// The string with systemLanguage xx is pruned, so only b is kept; the xmtaMedia content is
		// copied as is, keeping its DEF.
		assertEquals("Shape:b: Shape:raw:", list("//OrderedGroup/children/*"));
	}

	@Test
	public void setReplacesFieldAndRestoresIt() throws Exception {
		convert("<rectangle id='r' size='1 1'><set attributeName='size' to='5 5' begin='1s' dur='1s'/></rectangle>"
			+ "<circle><animate attributeName='radius' to='3' dur='1s' fill='freeze'/></circle>");
		// set becomes two Replace commands on r_geometry: one to 5 5 at its begin, and one back to
		// the original 1 1 at its end.
		assertEquals("Replace:r_geometry:5 5 Replace:r_geometry:1 1", list("/XMT-A/Body/par/*"));
		// With no from and no radius on the circle, the interpolator starts at 1 and ends at the
		// to value 3.
		assertEquals("1 3", xpath("//ScalarInterpolator/@keyValue"));
	}

	@Test
	public void fadeTransitionDrivesTransparency() throws Exception {
		convert("<transition id='f' type='fade' dur='1s'/><rectangle id='r' size='1 1' transIn='f'/>");
		// A fade transIn yields a ScalarInterpolator from 1 to 0, routed to the transparency field
		// of r_material.
		assertEquals("1 0 r_material", xpath("//ScalarInterpolator/@keyValue") + " " + xpath("//ROUTE[@toField='transparency']/@toNode"));
	}

	@Test
	public void mapsEachMediaAndChildKind() throws Exception {
		convert("<rectangle id='r' size='1 1'><material color='red'/><texture src='t.jpg'/></rectangle>"
			+ "<circle id='c' radius='2'><outline color='blue' width='3'/></circle><string id='s' textLines=\"'a'\"><fontStyle size='9'/></string>"
			+ "<audio id='a' src='a.mp3'/><video id='v' src='v.m4v'/><img id='i' src='i.png'><chromakey keyColor='lime'/></img>"
			+ "<points id='p' points='0 0'/><lines id='l' points='0 0 1 1'/><polygons id='g' points='0 0 1 0 1 1'/><curve id='k' points='0 0 1 1'/>");
		assertEquals("Shape:r: Shape:c: Shape:s: Sound2D:a: Shape:v: Shape:i: Shape:p: Shape:l: Shape:g: Shape:k:", list("//OrderedGroup/children/*"));
		assertEquals("Rectangle:: Circle:: Text:: Bitmap:: Bitmap:: PointSet2D:: IndexedLineSet2D:: IndexedFaceSet2D:: Curve2D::", list("//Shape/geometry/*"));
		assertEquals("ImageTexture:: MovieTexture:: ImageTexture::", list("//Appearance/texture/*"));
		assertEquals("\"od:" + xpath("//ObjectDescriptor[.//StreamSource/@url='a.mp3']/@binaryID") + "\"", xpath("//Sound2D/source/AudioSource/@url"));
		// There are four Coordinate2D nodes, one each for points, lines, polygons and curve. The
		// colour names become RGB triples: red is 1 0 0, blue is 0 0 1 and lime is 0 1 0.
		assertEquals("4 5 1 0 0 0 0 1 3 9 0 1 0", xpath("count(//Coordinate2D)") + " " + xpath("//ObjectDescriptor[.//StreamSource/@url='a.mp3']//@streamType")
			+ " " + xpath("//*[@DEF='r']//Material2D/@emissiveColor") + " " + xpath("//*[@DEF='c']//lineProps/LineProperties/@lineColor")
			+ " " + xpath("//*[@DEF='c']//LineProperties/@width") + " " + xpath("//*[@DEF='s']//Text/fontStyle/FontStyle/@size")
			+ " " + xpath("//*[@DEF='i']//material/MaterialKey/@keyColor"));
		// A fully valid document must produce no warning and no error.
		assertEquals("[]", calls.toString());
	}
}
