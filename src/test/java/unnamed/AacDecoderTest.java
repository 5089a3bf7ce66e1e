package unnamed;

import static org.junit.Assert.*;
import static unnamed.ReaderTestData.*;

import org.junit.Test;

public class AacDecoderTest {
    @Test
    public void audioSpecificConfigIsReadExactlyAndWrittenBack() {
        // LC mono 44.1 kHz; LC with a PCE; HE-AAC: SBR at 48 kHz over LC at 24 kHz stereo
        String[] ascs = {"12 08", "12 00 05 04 04 00 21 10 00", "2B 11 88 00"};
        int[] bits = {16, 72, 25};
        int[] rates = {44100, 44100, 24000};
        for (int i = 0; i < ascs.length; i++) {
            BitStream in = new BitStream(hex(ascs[i]));
            AacDecoder config = new AacDecoder();
            config.readConfig(in);
            assertEquals(bits[i], in.getBitPosition());
            assertEquals(2, config.getObjectType());
            assertEquals(rates[i], config.getSampleRate());
            assertArrayEquals(hex(ascs[i]), config.getDecoderSpecificInfo());
        }
    }
}
