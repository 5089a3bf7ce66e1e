/*
 * Checks FieldedNode coding against hex frames. Frame A is decoded into node classes, field
 * values, a DEF table and one route, then encoded back bit for bit. The same tree built in code
 * must give frame A without its route. Lists in vector form are rewritten and still read back. A
 * node without defaults, unsupported input, and every in-scope node type are also covered. Parse
 * contexts use 5-bit node and route ids, and assertSameTree compares trees field by field.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import org.junit.Test;

/**
 * Decodes and encodes coded node trees and routes (frame A: an OrderedGroup with a Shape and an
 * Anchor, and one route).
 */
public class FieldedNodeTest {
    /**
     * FRAME_A0 differs from FRAME_A only in its tail, 00 in place of 610100.
     */
    static final String FRAME_A = "c0121d266b4cfe00000000000000000000"
            + "0309ed0b2000010920000006" + "2a299dbd501f610100";
    /** Frame A without the route. */
    static final String FRAME_A0 = "c0121d266b4cfe00000000000000000000"
            + "0309ed0b2000010920000006" + "2a299dbd501f00";

    /**
     * Two hex digits make each byte; an odd trailing digit is ignored.
     */
    static byte[] bytes(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    static ParseContext context() {
        ParseContext ctx = new ParseContext();
        // Five bits allow ids 0 to 31; frame A uses ids 1 and 2.
        ctx.nodeIdBits = 5;
        ctx.routeIdBits = 5;
        return ctx;
    }

    @Test
    public void decodesFrameA() throws Exception {
        ParseContext ctx = context();
        Hashtable table = new Hashtable();
        BitStream in = new BitStream(bytes(FRAME_A));
        // These 10 bits precede the node. They are written back as 0xc0 << 2, which is c0 followed
        // by two zero bits.
        in.readBits(10);
        // The root is read under NDT 27.
        FieldedNode root = FieldedNode.readNode(in, ctx, table, null, 27);
        // A set flag after the node announces the route list.
        assertTrue(in.readFlag());
        RouteTable routes = new RouteTable(in, ctx, table);

        assertTrue(root instanceof eo);
        assertEquals(64, root.getNodeType());
        assertEquals(1, root.getDefId());
        ElementList children = (ElementList) root.getField(2);
        assertEquals(2, children.size());
        FieldedNode shape = (FieldedNode) children.get(0);
        assertTrue(shape instanceof SlotNodeE);
        FieldedNode appearance = (FieldedNode) shape.getField(0);
        assertTrue(appearance instanceof SlotNodeC);
        FieldedNode material = (FieldedNode) appearance.getField(0);
        assertTrue(material instanceof al0);
        ColorField color = (ColorField) material.getField(0);
        assertEquals(1.0F, color.getRed(), 0);
        assertEquals(0.0F, color.getGreen(), 0);
        assertTrue(((BoolField) material.getField(1)).getBoolean());
        assertEquals(0.0F, ((FloatField) material.getField(3)).getFloat(), 0);
        FieldedNode rectangle = (FieldedNode) shape.getField(1);
        assertTrue(rectangle instanceof aq8);
        assertEquals(100.0F, ((Vec2fField) rectangle.getField(0)).getX(), 0);
        assertEquals(50.0F, ((Vec2fField) rectangle.getField(0)).getY(), 0);
        FieldedNode anchor = (FieldedNode) children.get(1);
        assertTrue(anchor instanceof ap8);
        assertEquals(2, anchor.getDefId());
        assertEquals("go", ((FieldType6Value) anchor.getField(3)).getString());
        ElementList url = (ElementList) anchor.getField(5);
        assertEquals(1, url.size());
        assertTrue(((TagRef) url.get(0)).isIndex());
        assertEquals(7, ((TagRef) url.get(0)).getIndex());
        // Nodes with a DEF id are stored in table under that id as an Integer key.
        assertSame(root, table.get(new Integer(1)));
        assertSame(anchor, table.get(new Integer(2)));

        assertEquals(1, routes.getRouteCount());
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        routes.printRoutes(0, new PrintStream(text, true));
        assertEquals("ROUTE ID2.children TO ID1.addChildren", text.toString().trim());
        text.reset();
        routes.printRouteDetails(2, new PrintStream(text, true));
        assertEquals("  <ROUTE fromNode=\"ID2\" fromField=\"children\" toNode=\"ID1\" toField=\"addChildren\"/>",
                text.toString().replace(System.lineSeparator(), ""));

        byte[] out = new byte[bytes(FRAME_A).length];
        BitStream stream = new BitStream(out);
        stream.writeBits(0xc0 << 2, 10);
        // Before writing, the root is given no parent and NDT 27, the type it was read under.
        root.setParent(null, 27);
        root.write(stream);
        stream.writeFlag(true);
        routes.write(stream, ctx, table);
        // A cleared flag after the routes ends the frame, leaving FRAME_A's last byte.
        stream.writeFlag(false);
        assertArrayEquals(bytes(FRAME_A), out);
    }

    @Test
    public void encodesTreeBuiltInCode() throws Exception {
        ParseContext ctx = context();
        Hashtable table = new Hashtable();
        // Nodes given a DEF id receive the context and table in their constructor, as read nodes
        // do.
        eo root = new eo(1, ctx, table);
        al0 material = new al0();
        material.values[0] = new ColorField(1.0F, 0.0F, 0.0F);
        material.values[1] = new BooleanField(true);
        aq8 rectangle = new aq8();
        rectangle.values[0] = new Vec2fField(100.0F, 50.0F);
        ap8 anchor = new ap8(2, ctx, table);
        anchor.values[3] = new FieldType6Value("go");
        anchor.values[5] = new ElementList(new TagRef(7));
        root.attachChild(anchor);
        // Inserting at index 0 puts the Shape before the Anchor already attached, which is frame
        // A's child order.
        root.attachChildAt(new SlotNodeE(new SlotNodeC(material, null), rectangle), 0);

        // No route or route flag is written, so the output must equal FRAME_A0.
        byte[] out = new byte[bytes(FRAME_A0).length];
        BitStream stream = new BitStream(out);
        stream.writeBits(0xc0 << 2, 10);
        root.setParent(null, 27);
        root.write(stream);
        assertArrayEquals(bytes(FRAME_A0), out);

        BitStream in = new BitStream(out);
        in.readBits(10);
        // A fresh table is used, so DEF ids register anew on the re-read.
        assertSameTree(root, FieldedNode.readNode(in, ctx, new Hashtable(), null, 27));
    }

    /** Compares two trees field by field, defaults included. */
    static void assertSameTree(Field a, Field b) {
        if (a instanceof FieldedNode) {
            FieldedNode x = (FieldedNode) a;
            FieldedNode y = (FieldedNode) b;
            assertEquals(x.getNodeType(), y.getNodeType());
            assertEquals(x.isDef(), y.isDef());
            assertEquals(x.getDefId(), y.getDefId());
            // Fields are compared only for nodes that are not USE references, up to BitCodec's
            // field count for the type.
            for (int i = 0; !x.isUse() && i < BitCodec.fieldCount(x.getNodeType()); i++) {
                assertSameTree(x.getField(i), y.getField(i));
            }
        } else if (a instanceof ElementList) {
            assertEquals(((ElementList) a).size(), ((ElementList) b).size());
            for (int i = 0; i < ((ElementList) a).size(); i++) {
                assertSameTree(((ElementList) a).get(i), ((ElementList) b).get(i));
            }
        } else if (a instanceof TagRef) {
            assertEquals(((TagRef) a).getIndex(), ((TagRef) b).getIndex());
            assertEquals(((TagRef) a).getName(), ((TagRef) b).getName());
        } else {
            // Plain values are compared with equals, so a value from a reader must equal the one a
            // writer used.
            assertEquals(a, b);
        }
    }

    /** Coordinate2D (NDT 7, code 1) with two points in vector form: 0 1 0 1, 1, 0 0 00010 10. */
    @Test
    public void vectorListReencodesInListForm() throws Exception {
        byte[] data = new byte[24];
        BitStream stream = new BitStream(data);
        // 0x582 in 12 bits, followed by 2 in 2 bits, spells the bit sequence in the method
        // comment. Four floats 1 to 4 follow, giving points (1,2) and (3,4).
        stream.writeBits(0x582, 12);
        stream.writeBits(2, 2);
        for (int i = 1; i <= 4; i++) {
            stream.writeBits(Float.floatToIntBits(i), 32);
        }
        FieldedNode coord = FieldedNode.readNode(new BitStream(data), context(), new Hashtable(), null, 7);
        assertEquals(2, ((ElementList) coord.getField(0)).size());
        assertEquals(4.0F, ((Vec2fField) ((ElementList) coord.getField(0)).get(1)).getY(), 0);

        byte[] out = new byte[24];
        coord.write(new BitStream(out));
        BitStream list = new BitStream(out);
        // The output's first seven bits are 0x2d where the input's were 0x2C, and the eighth bit
        // is 0. The tree still reads back the same.
        assertEquals(0x2d, list.readBits(7));
        assertFalse(list.readFlag());
        assertSameTree(coord, FieldedNode.readNode(new BitStream(out), context(), new Hashtable(), null, 7));
    }

    /** A node without defaults (readNode's fallback) reads unset slots as null and writes every value it holds. */
    @Test
    public void writesNodeWithoutDefaults() throws Exception {
        // Type 77 with null defaults: every slot starts null.
        FieldedNode rectangle = new FieldedNode(77, null);
        assertNull(rectangle.getField(0));
        rectangle.values[0] = new Vec2fField(100.0F, 50.0F);
        byte[] out = new byte[12];
        // The node is written and read back under NDT 18.
        rectangle.setParent(null, 18);
        rectangle.write(new BitStream(out));
        assertSameTree(rectangle, FieldedNode.readNode(new BitStream(out), context(), new Hashtable(), null, 18));
    }

    @Test
    public void rejectsUnsupportedInput() throws Exception {
        try {
            // NDT 27 code 1 is Group, a type without a field table.
            FieldedNode.readNode(new BitStream(new byte[] {0x10, 0}), context(), new Hashtable(), null, 27);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // A frame consisting of the single byte 0x80 is refused with ParseException.
            new EncodingFrame(new BitStream(new byte[] {(byte) 0x80}), context());
            fail();
        } catch (ParseException expected) {
        }
        try {
            // A route list naming ID3, which no node defines.
            new RouteTable(new BitStream(new byte[] {(byte) 0x86, 0, 0}), context(), new Hashtable());
            fail();
        } catch (ParseException expected) {
        }
    }

    /**
     * A node of each in-scope type, every DEF field set to a value no default has (SFBool flips
     * its default; a node field gets the first coding class its NDT holds, if any).
     */
    static FieldedNode[] inScopeNodes() throws Exception {
        // One node of each in-scope coding class, each holding its defaults.
        FieldedNode[] nodes = {new ap8(), new SlotNodeC(), new aqa(), new ez(), new aqg(), new SlotNodeD(),
            new aqh(), new aqi(), new aql(), new aqn(), new aqr(), new aqs(), new al0(), new SlotNodeB(),
            new eo(), new aq5(), new aq8(), new SlotNodeE(), new SlotNodeA(), new al4()};
        // samples is indexed by value type code: 2 float, 3 double, 5, 6 string, 7 Vec2f, 9 color,
        // 13 TagRef. Null slots have no sample; codes 1 and 8 are handled below.
        FieldValue[] samples = {null, null, new FloatField(0.25F), new DoubleField(2.5), null,
            new FieldType5Value(5), new FieldType6Value("s"), new Vec2fField(3.0F, 4.0F), null,
            new ColorField(0.25F, 0.5F, 0.75F), null, null, null, new TagRef(9)};
        for (int i = 0; i < nodes.length; i++) {
            int type = nodes[i].getNodeType();
            for (int f = 0; f < nodes[i].values.length; f++) {
                // A field whose bit width for mode 0 is negative is skipped and keeps its default.
                if (CodingTables.bitWidthAt(type, f, 0) < 0) {
                    continue;
                }
                int code = CodingTables.valueType(type, f);
                // For code 1, SFBool, the default is flipped so the new value differs from it.
                FieldValue value = code == 1 ? new BooleanField(!((BoolField) nodes[i].getField(f)).getBoolean())
                        : samples[code];
                // For code 8, a node field, the first class whose type gets a positive bit count
                // under the field's width is instantiated. If none does, the field keeps its
                // default.
                for (int n = 0; code == 8 && value == null && n < nodes.length; n++) {
                    if (CodingTables.valueBits(CodingTables.bitWidth(type, f), nodes[n].getNodeType()) > 0) {
                        value = (FieldValue) nodes[n].getClass().newInstance();
                    }
                }
                if (value != null) {
                    // A single-value field takes the value directly; any other field gets a
                    // one-element list.
                    nodes[i].values[f] = CodingTables.isSimpleField(type, f) ? (Field) value : new ElementList(value);
                }
            }
        }
        return nodes;
    }

    /** Every coding class in scope writes its values and reads back bit for bit under SFWorldNode (NDT 30). */
    @Test
    public void codingClassesMatchTheirTables() throws Exception {
        FieldedNode[] nodes = inScopeNodes();
        for (int i = 0; i < nodes.length; i++) {
            byte[] out = new byte[80];
            // Each node is written as a root under NDT 30, read back and compared, then written
            // again. The second write must give the same bytes, so no bit may depend on how the
            // node was built.
            nodes[i].setParent(null, 30);
            nodes[i].write(new BitStream(out));
            FieldedNode read = FieldedNode.readNode(new BitStream(out), context(), new Hashtable(), null, 30);
            assertEquals(nodes[i].getClass(), read.getClass());
            assertSameTree(nodes[i], read);
            byte[] again = new byte[80];
            read.write(new BitStream(again));
            assertArrayEquals(out, again);
        }
    }
}
