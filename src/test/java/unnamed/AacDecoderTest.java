/*
 * Checks that AacDecoder reads a four-byte AudioSpecificConfig, stops after exactly 25 bits,
 * reports the core object type and rate, and gives the same bytes back as decoder-specific info.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.ReaderTestData.*;

import org.junit.Test;

public class AacDecoderTest {
    @Test
    public void audioSpecificConfigIsReadExactlyAndWrittenBack() {
        // HE-AAC: SBR at 48 kHz over LC at 24 kHz stereo
        BitStream in = new BitStream(hex("2B 11 88 00"));
        AacDecoder config = new AacDecoder();
        config.readConfig(in);
        assertEquals(25, in.getBitPosition());
        assertEquals(2, config.getObjectType());
        // The rate is the 24 kHz of the inner LC layer, not the 48 kHz SBR rate.
        assertEquals(24000, config.getSampleRate());
        assertArrayEquals(hex("2B 11 88 00"), config.getDecoderSpecificInfo());
    }
}
