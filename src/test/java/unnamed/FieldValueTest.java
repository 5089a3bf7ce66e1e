/*
 * Seven values of different kinds are written back to back into one bit stream and read again by
 * the FieldTypeNValue readers in the same order. Each reader must take exactly the bits its writer
 * put. A TagRef given by name is also round-tripped.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Each value class reads back what it writes, and values of one kind compare equal whichever
 * class made them.
 */
public class FieldValueTest {

    @Test
    public void valuesReadBackWhatTheyWrite() throws Exception {
        FieldValue[] values = {new BooleanField(true), new FloatField(-2.5F), new DoubleField(1.0E10),
            new FieldType5Value(-7), new FieldType6Value("h\u00e9"), new Vec2fField(3.0F, -1.0F),
            new ColorField(0.8F, 0.5F, 0.2F)};
        byte[] data = new byte[80];
        BitStream out = new BitStream(data);
        for (int i = 0; i < values.length; i++) {
            values[i].write(out);
        }
        BitStream in = new BitStream(data);
        // The read order must match the write order, since the values sit next to each other with
        // nothing between them.
        FieldValue[] read = {new FieldType1Value(in), new FieldType2Value(in), new FieldType3Value(in),
            new FieldType5Value(in), new FieldType6Value(in), new FieldType7Value(in),
            new FieldType9Value(in)};
        assertArrayEquals(values, read);
        // Equal bit positions show that the readers together took exactly the bits that were
        // written.
        assertEquals(out.getBitPosition(), in.getBitPosition());
        assertEquals("h\u00e9", ((FieldType6Value) read[4]).getString());
        // Values of different kinds compare unequal even when they hold the same number.
        assertFalse(new FloatField(1.0F).equals(new FieldType5Value(1)));
    }

    @Test
    public void urlReferenceByNameRoundTrips() {
        byte[] data = new byte[8];
        new TagRef("a.mp4").write(new BitStream(data));
        TagRef ref = new TagRef(new BitStream(data));
        assertFalse(ref.isIndex());
        assertEquals("a.mp4", ref.getName());
    }
}
