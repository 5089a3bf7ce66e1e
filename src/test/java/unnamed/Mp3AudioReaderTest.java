/*
 * Feeds whole MP3 byte arrays to the reader through the shared readAll helper. It checks the
 * sample count, the even frame timing, the codec id and the stream properties. The inputs are
 * tagged files, bare repeated frames and inputs that open must refuse.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.ReaderTestData.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;
import org.junit.Test;

public class Mp3AudioReaderTest {
    /** Reads the input and checks count samples, timed by step; returns them. */
    private static Vector read(Mp3AudioReader r, byte[] input, int count, int id, int step)
            throws IOException {
        // Sample i must start at step * i, so every frame covers the same number of time-scale
        // units.
        Vector samples = readAll(r, input);
        assertEquals(count, samples.size());
        for (int i = 0; i < count; i++)
            assertEquals((long) step * i, ((Sample) samples.elementAt(i)).time);
        assertEquals(id, r.getCodecId());
        // The reader gives no codec config for MP3.
        assertNull(r.getCodecConfig());
        return samples;
    }

    @Test
    public void filesWithTagGiveFrames() throws IOException {
        // Sample 0 is the Info or Xing frame, which ffprobe does not count; the ID3v2 tag is 45 bytes.
        byte[] data = file("st44.mp3");
        Mp3AudioReader r = new Mp3AudioReader();
        // The samples together cover the whole file except the 45-byte tag, so no frame byte is
        // dropped or repeated.
        assertEquals(data.length - 45, totalLength(read(r, data, 6, 107, 1152)));
        assertEquals(44100, r.getTimeScale());
        assertEquals(5, r.getTrackType());
        assertEquals(32768, r.getBufferSize());
        data = file("vbr22.mp3");
        r = new Mp3AudioReader();
        // Frames in this file are 576 units apart at a 22050 time scale.
        assertEquals(data.length - 45, totalLength(read(r, data, 7, 105, 576)));
        assertEquals(22050, r.getTimeScale());
        // ffprobe gives 0.156735 s
        assertEquals(156, r.estimateBitrate(data.length));
    }

    @Test
    public void untaggedFramesAreCut() throws IOException {
        // A 417-byte frame made of a 4-byte header and zeros, repeated ten times, must come back
        // as ten samples that equal it byte for byte.
        byte[] frame = new byte[417];
        System.arraycopy(hex("FF FB 90 00"), 0, frame, 0, 4);
        Vector samples = read(new Mp3AudioReader(), repeat(frame, 10), 10, 107, 1152);
        for (int i = 0; i < 10; i++)
            assertArrayEquals(frame, ((Sample) samples.elementAt(i)).data);
    }

    @Test
    public void mpeg25AndEmptyInputAreRefused() {
        // Both empty input and 60 copies of an 8-byte frame start must fail open with the same
        // message.
        byte[][] inputs = {new byte[0], repeat(hex("FF E3 90 00 00 00 00 00"), 60)};
        for (int i = 0; i < inputs.length; i++) {
            try {
                new Mp3AudioReader().open(1, new ByteArrayInputStream(inputs[i]));
                fail();
            } catch (IOException e) {
                assertEquals("MP3 error: Only MPEG-1 and MPEG-2 rates are supported", e.getMessage());
            }
        }
    }
}
