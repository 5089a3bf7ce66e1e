package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;

public class SceneTest {
    static final String A = "c0 12 1d 26 6b 4c fe 00 00 00 00 00 00 00 00 00 00 03 09 ed 0b 20 00 01 09 20 00 00 06 2a 29 9d bd 50 1f 61 01 00";
    static final String B = "00 e9 94 36 83 40 00 00";

    static ParseContext ctx() {
        ParseContext ctx = new ParseContext();
        ctx.nodeIdBits = 5;
        ctx.routeIdBits = 5;
        return ctx;
    }

    static byte[] bytes(String hex) {
        String[] parts = hex.split(" ");
        byte[] out = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return out;
    }

    static Scene read(String hex, ParseContext ctx, Hashtable table) throws ParseException {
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
        for (String line : b.toString().split("\n")) {
            if (line.trim().length() > 0) {
                out.append(line.trim()).append('|');
            }
        }
        return out.toString();
    }

    static void assertWellFormed(String lines) throws Exception {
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

        s = read(B, ctx, table);
        assertEquals("APPEND TO ID1.children|Shape {|geometry Circle {|radius 20.0|}|}|", lines(s, false));
        xml = lines(s, true);
        assertEquals("<Insert atNode=\"ID1\" position=\"END\">|<Shape>|<geometry>|<Circle radius=\"20.0\">|</Circle>|"
            + "</geometry>|</Shape>|</Insert>|", xml);
        assertWellFormed(xml);
    }
}
