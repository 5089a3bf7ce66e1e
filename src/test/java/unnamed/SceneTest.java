/*
 * Reads command frames given as hex into Scene objects, prints them as VRML-style text and as XML,
 * and writes them back to bytes for comparison. Within a test, one ParseContext and one Hashtable
 * serve every read and write. The table carries DEF'd ids from one frame to the next, which is why
 * frame B can append to ID1 only after A has been read. Writing can change the scene, because a
 * following insert is merged into the replace command before it is encoded.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Hashtable;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;

public class SceneTest {
    static final String A = "c0 12 1d 26 6b 4c fe 00 00 00 00 00 00 00 00 00 00 03 09 ed 0b 20 00 01 09 20 00 00 06 2a 29 9d bd 50 1f 61 01 00";
    static final String B = "00 e9 94 36 83 40 00 00";
    static final String AB = "c0 12 1d 26 6b 4c fe 00 00 00 00 00 00 00 00 00 00 03 09 ed 0b 20 00 01 09 20 00 00 06 2a 29 9d bd 50 1f 61 01 10 0e 99 43 68 34 00 00 00";
    static final String A_MERGED = "c0 12 1d 26 6b 4c fe 00 00 00 00 00 00 00 00 00 00 03 09 ed 0b 20 00 01 09 20 00 00 06 2a 29 9d bd 50 1e 4c a1 b4 1a 00 00 0b 08 08 00";
    static final String A0 = "c0 12 1d 26 6b 4c fe 00 00 00 00 00 00 00 00 00 00 03 09 ed 0b 20 00 01 09 20 00 00 06 2a 29 9d bd 50 1f 00";

    static ParseContext ctx() {
        ParseContext ctx = new ParseContext();
        // Every fixture is read and written with these two widths, and all reads and writes in a
        // test share this context.
        ctx.nodeIdBits = 5;
        ctx.routeIdBits = 5;
        return ctx;
    }

    static byte[] bytes(String hex) {
        // The string is split on single spaces, so fixtures must not contain double spaces or line
        // breaks.
        String[] parts = hex.split(" ");
        byte[] out = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return out;
    }

    static String toHex(byte[] data) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // Bytes are written without zero padding, so 0x0e becomes "e". bytes() accepts that
            // single digit, so toHex output reads back unchanged.
            out.append(i > 0 ? " " : "").append(Integer.toHexString(data[i] & 0xff));
        }
        return out.toString();
    }

    static Scene read(String hex, ParseContext ctx, Hashtable table) throws ParseException {
        // The caller's table goes into the Scene; that is how ids defined in one read reach the
        // next.
        Scene s = new Scene(ctx, table);
        s.readChildren(new BitStream(bytes(hex)));
        return s;
    }

    /** The non-empty lines of what print writes, trimmed. */
    static String lines(Scene s, boolean xml) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if (xml) {
            s.printXml(0, new PrintStream(b));
        } else {
            s.printVrml(0, new PrintStream(b));
        }
        StringBuilder out = new StringBuilder();
        // Indentation and blank lines are dropped and each line ends in '|', so the assertions
        // compare only content and order.
        for (String line : b.toString().split("\n")) {
            if (line.trim().length() > 0) {
                out.append(line.trim()).append('|');
            }
        }
        return out.toString();
    }

    static void assertWellFormed(String lines) throws Exception {
        // The '|' marks become newlines again, and a wrapper root is added before parsing. A
        // malformed document makes the parser throw, which fails the test.
        String doc = "<r>" + lines.replace('|', '\n') + "</r>";
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(doc.getBytes("UTF-8")));
    }

    @Test
    public void decodesAndPrintsReplaceThenInsert() throws Exception {
        ParseContext ctx = ctx();
        Hashtable table = new Hashtable();
        Scene s = read(A, ctx, table);
        assertEquals(1, s.childArray().length);
        assertTrue(s.childArray()[0] instanceof ew);
        assertEquals("REPLACE SCENE BY|OrderedGroup {|children [|Shape {|appearance Appearance {|material Material2D {|"
            + "emissiveColor 1.0 0.0 0.0|filled TRUE|transparency 0.0|}|}|geometry Rectangle {|size 100.0 50.0|}|}|"
            + "DEF ID2 Anchor {|description \"go\"|url [\"od:7\"]|}|]|}|ROUTE ID2.children TO ID1.addChildren|", lines(s, false));
        String xml = lines(s, true);
        assertEquals("<Replace>|<Scene>|<OrderedGroup DEF=\"ID1\">|<children>|<Shape>|<appearance>|<Appearance>|<material>|"
            + "<Material2D emissiveColor=\"1.0 0.0 0.0\" filled=\"true\" transparency=\"0.0\">|</Material2D>|</material>|"
            + "</Appearance>|</appearance>|<geometry>|<Rectangle size=\"100.0 50.0\">|</Rectangle>|</geometry>|</Shape>|"
            + "<Anchor DEF=\"ID2\" description=\"go\" url=\"&quot;od:7&quot;\">|</Anchor>|</children>|</OrderedGroup>|"
            + "<ROUTE fromNode=\"ID2\" fromField=\"children\" toNode=\"ID1\" toField=\"addChildren\"/>|</Scene>|</Replace>|", xml);
        assertWellFormed(xml);

        // B is read with the table that A filled, so its append to ID1 resolves.
        s = read(B, ctx, table);
        assertEquals("APPEND TO ID1.children|Shape {|geometry Circle {|radius 20.0|}|}|", lines(s, false));
        xml = lines(s, true);
        assertEquals("<Insert atNode=\"ID1\" position=\"END\">|<Shape>|<geometry>|<Circle radius=\"20.0\">|</Circle>|"
            + "</geometry>|</Shape>|</Insert>|", xml);
        assertWellFormed(xml);
    }

    static byte[] write(Scene s, ParseContext ctx, Hashtable table, int length) throws ParseException {
        // Every byte from length onward must still be zero, so the writer put nothing nonzero past
        // the expected end of the 64-byte buffer.
        byte[] buffer = new byte[64];
        s.write(new BitStream(buffer), ctx, table);
        for (int i = length; i < buffer.length; i++) {
            assertEquals(0, buffer[i]);
        }
        return Arrays.copyOf(buffer, length);
    }

    @Test
    public void mergesInsertIntoReplaceOnWrite() throws Exception {
        ParseContext ctx = ctx();
        Hashtable table = new Hashtable();
        Scene s = read(AB, ctx, table);
        // AB reads as two commands. After write the scene holds one, because the insert was merged
        // into the replace.
        assertEquals(2, s.childArray().length);
        assertArrayEquals(bytes(A_MERGED), write(s, ctx, table, 45));
        assertEquals(1, s.childArray().length);
    }

    @Test
    public void encodesDefaultSceneBuiltInCode() throws Exception {
        ParseContext ctx = ctx();
        // The scene is built in code, written, and read back with a fresh table, so the printed
        // text shows every default field the encoder emits; the 3 given to SlotNodeB comes back as
        // od:3.
        eo root = new eo(1, ctx, new Hashtable());
        root.attachChild(new SlotNodeE(new SlotNodeC(null, new SlotNodeB(3)), new SlotNodeD()));
        root.attachChild(new SlotNodeA(new ez(4)));
        byte[] frame = new byte[64];
        new Scene(new ew(root)).write(new BitStream(frame), ctx, new Hashtable());
        Scene s = new Scene(ctx, new Hashtable());
        s.readChildren(new BitStream(frame));
        assertEquals("REPLACE SCENE BY|OrderedGroup {|children [|Shape {|appearance Appearance {|texture MovieTexture {|"
            + "loop FALSE|speed 1.0|startTime 0.0|stopTime 0.0|url [\"od:3\"]|repeatS TRUE|repeatT TRUE|}|}|"
            + "geometry Bitmap {|scale -1.0 -1.0|}|}|Sound2D {|intensity 1.0|location 0.0 0.0|source AudioSource {|"
            + "url [\"od:4\"]|pitch 1.0|speed 1.0|startTime 0.0|stopTime 0.0|numChan 1|}|spatialize TRUE|}|]|}|", lines(s, false));
    }

    /** USENAMES set: the root, the Anchor and an updatable route carry names "a", "b", "r". */
    @Test
    public void reencodesNodeAndRouteNames() throws Exception {
        String named = "c0 92 16 10 0d 01 89 88 02 17 1b 90 00 80 80";
        ParseContext ctx = ctx();
        Hashtable table = new Hashtable();
        Scene s = read(named, ctx, table);
        // The rewrite must match the 15 input bytes exactly.
        assertArrayEquals(bytes(named), write(s, ctx, table, 15));
    }

    /** Insert into an unknown id, into a DEF'd Rectangle (ID2, not grouping), unknown command code. */
    @Test
    public void rejectsBadFrames() throws Exception {
        String[] bad = {B, "01 69 94 36 83 40 00 00", "20 00"};
        for (int i = 0; i < bad.length; i++) {
            // Each frame gets a fresh table and context, so nothing defined in an earlier
            // iteration can make a bad frame readable. Only a ParseException counts as a pass.
            Hashtable table = new Hashtable();
            new aq8(2, ctx(), table);
            try {
                read(bad[i], ctx(), table);
                fail(bad[i]);
            } catch (ParseException expected) {
            }
        }
    }

    @Test
    public void mergeSearchPassesUseNodes() throws Exception {
        ParseContext ctx = ctx();
        Hashtable table = new Hashtable();
        // These nodes are built with this table before the insert frame is read; rejectsBadFrames
        // shows the same frame refused when id 2 belongs to an aq8.
        eo root = new eo(1, ctx, table);
        root.attachChild(new ap8(3, ctx, table));
        root.attachChild(new FieldedNode(3, ctx, table, null, 1));
        ap8 target = new ap8(2, ctx, table);
        root.attachChild(target);
        Scene s = read("01 69 94 36 83 40 00 00", ctx, table);
        // The insert is read first and the replace is added after it. The merge must therefore
        // find ID2 among the root's children, past the second node built with 3, which prints as
        // USE ID3.
        s.addChild(new ew(root));
        byte[] frame = new byte[64];
        s.write(new BitStream(frame), ctx, table);
        assertEquals(1, s.childArray().length);
        assertEquals(1, ((ElementList) target.getField(2)).size());
        // The written frame is read back with a fresh table and context, so it must stand on its
        // own.
        String text = lines(read(toHex(frame), ctx(), new Hashtable()), false);
        assertEquals("REPLACE SCENE BY|OrderedGroup {|children [|DEF ID3 Anchor {|description \"\"|}|USE ID3|DEF ID2 Anchor {|"
            + "children [|Shape {|geometry Circle {|radius 20.0|}|}|]|description \"\"|}|]|}|", text);
    }

    /** Route tables in vector form with 0 routes and with route ID2.children TO ID1.addChildren. */
    @Test
    public void vectorRouteTablesAreWrittenInListForm() throws Exception {
        for (int n = 0; n < 2; n++) {
            BitStream in = new BitStream(bytes(A0));
            byte[] frame = new byte[64];
            BitStream out = new BitStream(frame);
            // The first 281 bits of A0 are copied as they are. After them come 7 bits of 0x40 | n,
            // then n bits holding n, then 15 * n bits of 0x404. For n = 0 that is only 0x40; for n
            // = 1 it is 0x41, a single 1 bit and 0x404 in 15 bits.
            for (int i = 0; i < 281; i++) {
                out.writeBit(in.readBit());
            }
            out.writeBits(0x40 | n, 7);
            out.writeBits(n, n);
            out.writeBits(0x404, 15 * n);
            ParseContext ctx = ctx();
            Hashtable table = new Hashtable();
            Scene s = read(toHex(frame), ctx, table);
            assertEquals(n, ((ew) s.childArray()[0]).size());
            // Whatever form the input used, the written frame must equal A0 with no route and A
            // with one.
            byte[] expected = bytes(n == 0 ? A0 : A);
            assertArrayEquals(expected, write(s, ctx, table, expected.length));
        }
    }
}
