/*
 * Tests AacAudioReader on ADTS files, hand-built ADTS frames and an ADIF stream. The read helper
 * checks each case: samples 1024 ticks apart with flag bit 0 set, codec id 64, the time scale, and
 * the exact decoder config bytes. Further tests compare truncated AAC, MP3 and video streams, and
 * check that malformed AAC input is refused with an IOException.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.ReaderTestData.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;
import org.junit.Test;

public class AacAudioReaderTest {
    /**
     * A 4-byte raw block used as the payload of every hand-built frame.
     */
    private static final String BLOCK = "00 C8 00 07";

    /** Reads the input and checks that it gives count samples of 1024 ticks; returns them. */
    private static Vector read(AacAudioReader r, byte[] input, int count, String asc, int rate)
            throws IOException {
        Vector samples = readAll(r, input);
        assertEquals(count, samples.size());
        for (int i = 0; i < count; i++) {
            Sample s = (Sample) samples.elementAt(i);
            // Each raw AAC block stands for 1024 PCM samples, so sample i starts at tick 1024*i.
            // For example, the sixth sample starts at 5120.
            assertEquals(1024L * i, s.time);
            assertEquals(1, s.flags & 1);
        }
        assertEquals(64, r.getCodecId());
        assertEquals(rate, r.getTimeScale());
        assertArrayEquals(hex(asc), r.getCodecConfig().getDecoderSpecificInfo());
        return samples;
    }

    @Test
    public void adtsFilesGiveRawBlocksAndConfig() throws IOException {
        String[] names = {"mono44.aac", "quad.aac"};
        // The quad.aac config ends in the same seven bytes that BlockHeader2Test reads as a
        // program config element.
        String[] ascs = {"12 08", "12 00 05 04 04 00 21 10 00"};
        for (int i = 0; i < 2; i++) {
            byte[] data = file(names[i]);
            AacAudioReader r = new AacAudioReader();
            // Each ADTS frame loses its 7-byte header, so six frames give the file length less 42
            // bytes of sample data.
            assertEquals(data.length - 7 * 6, totalLength(read(r, data, 6, ascs[i], 44100)));
            assertEquals(5, r.getTrackType());
            assertEquals(49152, r.getBufferSize());
        }
    }

    @Test
    public void spectralValuesOf8191AreRead() throws IOException {
        // Two frames of loud stereo noise at 256 kb/s; the second holds two escape values of 8191.
        byte[] data = file("loud.aac");
        Vector samples = read(new AacAudioReader(), data, 2, "12 10", 44100);
        // Only the two 7-byte headers are dropped, so the blocks holding the escape values must be
        // read to their full length.
        assertEquals(data.length - 7 * 2, totalLength(samples));
    }

    @Test
    public void adtsCrcAndBlockCountsCutTheBlocks() throws IOException {
        String[] frames = {
            "FF F0 50 40 01 BF FC 12 34" + BLOCK,
            "FF F1 50 40 01 FF FD" + BLOCK + BLOCK,
            "FF F0 50 40 02 FF FD 00 04 12 34" + BLOCK + "56 78" + BLOCK + "9A BC"};
        // Over ten repeats, counts of 10, 20 and 20 mean one, two and two blocks per frame. Every
        // sample must equal BLOCK, so the bytes between blocks (12 34, 00 04, 56 78, 9A BC) must
        // be left out.
        int[] counts = {10, 20, 20};
        for (int i = 0; i < frames.length; i++) {
            Vector samples = read(new AacAudioReader(), repeat(hex(frames[i]), 10), counts[i],
                    "12 08", 44100);
            for (int j = 0; j < counts[i]; j++)
                assertArrayEquals(hex(BLOCK), ((Sample) samples.elementAt(j)).data);
        }
    }

    @Test
    public void adifGivesRawBlocks() throws IOException {
        byte[] header = hex("41 44 49 46 00 00 00 00 00 00 00 A0 80 00 00 00 00");
        byte[] blocks = repeat(hex(BLOCK), 10);
        byte[] data = new byte[header.length + blocks.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(blocks, 0, data, header.length, blocks.length);
        Vector samples = read(new AacAudioReader(), data, 10, "12 08", 44100);
        // Only the ten 4-byte blocks come out, 40 bytes in all. The 17-byte header gives no
        // sample.
        assertEquals(40, totalLength(samples));
    }

    @Test
    public void streamsCutMidFrameEndAfterTheirFrames() throws IOException {
        // AAC cut in a header (10) or a raw block (3, or 10 past an escape of 8191 in loud.aac) drops
        // that frame; MP3 and video give it short.
        String[] names = {"mono44.aac", "mono44.aac", "loud.aac", "st44.mp3", "v_ip.m4v"};
        // cuts is the number of bytes dropped from each file's end, counts the expected number of
        // samples, and lasts the length of the last sample. Whole, mono44.aac gives 6 samples, so
        // cutting 10 or 3 bytes leaves 5.
        int[] cuts = {10, 3, 10, 10, 10};
        int[] counts = {5, 5, 1, 6, 8};
        int[] lasts = {73, 73, 647, 94, 6};
        for (int i = 0; i < names.length; i++) {
            // Indices 0 to 2 use the AAC reader, index 3 the MP3 reader and index 4 the video
            // reader.
            SampleSource r = i < 3 ? new AacAudioReader()
                    : i == 3 ? (SampleSource) new Mp3AudioReader() : new Mpeg4VideoReader();
            byte[] data = file(names[i]);
            Vector samples = readAll(r, Arrays.copyOf(data, data.length - cuts[i]));
            assertEquals(counts[i], samples.size());
            assertEquals(lasts[i], ((Sample) samples.lastElement()).length);
        }
    }

    @Test
    public void badStreamsAreRefused() {
        // The inputs are: empty input; the header accepted in adifGivesRawBlocks with its eighth
        // byte 02 instead of 00; and one ADTS frame.
        String[] inputs = {"", "41 44 49 46 00 00 00 02 00 00 00 A0 80 00 00 00 00",
            "FF F1 50 00 01 7F FC" + BLOCK};
        for (int i = 0; i < inputs.length; i++) {
            try {
                new AacAudioReader().open(1, new ByteArrayInputStream(hex(inputs[i])));
                fail(inputs[i]);
            } catch (IOException e) {
                // The message is checked only for the third input. If open returns normally, fail
                // throws an AssertionError, which this catch does not take.
                if (i == 2)
                    assertTrue(e.getMessage().endsWith("channel config 0 but no PCE"));
            }
        }
    }
}
