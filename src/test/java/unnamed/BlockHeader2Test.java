/*
 * Reads a 7-byte program config element and checks its channel count, object type and frequency
 * index. It then writes the element back unchanged. computeSize counts bits, so 7 bytes give 56.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.ReaderTestData.*;

import org.junit.Test;

public class BlockHeader2Test {
    @Test
    public void programConfigIsReadAndWrittenBack() {
        byte[] pce = hex("05 04 04 00 21 10 00");
        BlockHeader2 config = new BlockHeader2(new BitStream(pce));
        assertEquals(4, config.getChannelCount());
        assertEquals(1, config.getObjectType());
        assertEquals(4, config.getSamplingFrequencyIndex());
        assertEquals(56, config.computeSize());
        byte[] out = new byte[7];
        config.writeTo(new BitStream(out));
        assertArrayEquals(pce, out);
    }
}
