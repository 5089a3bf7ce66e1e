/*
 * Checks the MPEG-4 video reader on bundled streams. It covers presentation and decode times, sync
 * flags, codec id and config, frame size and buffer size. The read helper compares the samples
 * from readAll with expected arrays. Further tests cover reordered B-frames, a short-header
 * stream, picture sizes that must be refused, and access units too long to hold.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.ReaderTestData.*;

import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;
import org.junit.Test;

public class Mpeg4VideoReaderTest {
    /** Reads the input and checks the PTS, DTS and sync flags of its samples; returns them. */
    private static Vector read(Mpeg4VideoReader r, byte[] input, long[] pts, long[] dts,
            String sync) throws IOException {
        // pts is compared with each sample's time and dts with its timestamp. The sync string has
        // one letter per sample: K means the lowest flag bit must be set, and any other letter
        // means it must be clear.
        Vector samples = readAll(r, input);
        assertEquals(pts.length, samples.size());
        for (int i = 0; i < pts.length; i++) {
            Sample s = (Sample) samples.elementAt(i);
            assertEquals(pts[i], s.time);
            assertEquals(dts[i], s.timestamp);
            assertEquals(sync.charAt(i) == 'K' ? 1 : 0, s.flags & 1);
        }
        assertEquals(32, r.getCodecId());
        return samples;
    }

    /**
     * Returns step * i for each i below count. For example, steps(6, 3003) gives 0, 3003, 6006,
     * 9009, 12012 and 15015.
     */
    private static long[] steps(int count, long step) {
        long[] times = new long[count];
        for (int i = 0; i < count; i++)
            times[i] = step * i;
        return times;
    }

    @Test
    public void mpeg4StreamGivesAccessUnits() throws IOException {
        byte[] data = file("v_ip.m4v");
        Mpeg4VideoReader r = new Mpeg4VideoReader();
        long[] n = steps(8, 1);
        Vector units = read(r, data, n, n, "K___K___");
        assertEquals(25, r.getTimeScale());
        assertEquals(4, r.getTrackType());
        assertEquals(163840, r.getBufferSize());
        assertEquals(new Dimension(64, 48), r.getFrameSize());
        // The 47 header bytes run from the VOS start code through the encoder's user data.
        assertEquals(data.length - 47, totalLength(units));
        // The decoder info must equal those 47 bytes exactly, so the header goes only into the
        // config and not into the units.
        assertArrayEquals(Arrays.copyOf(data, 47), r.getCodecConfig().getDecoderSpecificInfo());
        // Without the VOS (from the VO start code at 11, or the VOL at 15) the units are the same.
        for (int from = 11; from <= 15; from += 4) {
            r = new Mpeg4VideoReader();
            // Each start point gets a fresh reader, and its units must match the full stream's
            // byte for byte.
            Vector same = read(r, Arrays.copyOfRange(data, from, data.length), n, n, "K___K___");
            for (int i = 0; i < 8; i++)
                assertArrayEquals(((Sample) units.elementAt(i)).data, ((Sample) same.elementAt(i)).data);
            ObjectDescriptor config = new ObjectDescriptor();
            // The config the reader produced without the VOS must still parse to a 64x48 frame
            // size.
            config.read(new BitStream(r.getCodecConfig().getDecoderSpecificInfo()));
            assertEquals(new Dimension(64, 48),
                    config.getConfig().getInfo().getHeader().getHeader().getSize());
        }
    }

    @Test
    public void bFramesAndPowerOfTwoRatesAreTimed() throws IOException {
        // Decode times only go up, while presentation times are reordered: the sample decoded
        // fourth, at 3, is shown at 2. Only the first sample is a sync sample.
        read(new Mpeg4VideoReader(), file("v_ipb.m4v"), new long[] {0, 3, 1, 2, 6, 4, 5, 7},
                new long[] {0, 0, 1, 2, 3, 4, 5, 6}, "K_______");
        Mpeg4VideoReader r = new Mpeg4VideoReader();
        read(r, file("v16.m4v"), steps(4, 1), steps(4, 1), "K___");
        // A time scale of 16 still gives one time unit per frame.
        assertEquals(16, r.getTimeScale());
    }

    @Test
    public void shortHeaderStreamGivesPictures() throws IOException {
        byte[] data = file("v.263");
        Mpeg4VideoReader r = new Mpeg4VideoReader();
        long[] times = steps(6, 3003);
        // Short-header pictures keep every byte, so their lengths add up to the whole file. They
        // are 3003 units apart at a 90000 time scale.
        assertEquals(data.length, totalLength(read(r, data, times, times, "K__K__")));
        assertEquals(90000, r.getTimeScale());
        assertEquals(new Dimension(128, 96), r.getFrameSize());
        ObjectDescriptor config = new ObjectDescriptor();
        config.read(new BitStream(r.getCodecConfig().getDecoderSpecificInfo()));
        assertTrue(config.getConfig().getInfo().getHeader().isShortHeader());
    }

    @Test
    public void badPictureSizesAreRefused() {
        // Empty input and two 8-byte inputs with picture sizes the reader rejects must each fail
        // open with IOException.
        String[] inputs = {"", "00 00 80 00 00 00 00 00", "00 00 80 00 1C 00 00 00"};
        for (int i = 0; i < inputs.length; i++) {
            try {
                new Mpeg4VideoReader().open(1, new ByteArrayInputStream(hex(inputs[i])));
                fail(inputs[i]);
            } catch (IOException e) {
            }
        }
    }

    @Test
    public void longUnitsGrowTheBuffer() throws IOException {
        // Bytes 15 to 29 are the VOL header from the earlier test. Adding 50000 zero bytes after
        // them yields no sample and raises no error.
        byte[] vol = Arrays.copyOfRange(file("v_ip.m4v"), 15, 30);
        byte[] data = Arrays.copyOf(vol, vol.length + 50000);
        assertEquals(0, readAll(new Mpeg4VideoReader(), data).size());
        data = Arrays.copyOf(vol, vol.length + 1200000);
        // These five bytes start a unit that then runs over more than 1200000 zero bytes. Open
        // must fail with the too-big message.
        System.arraycopy(hex("00 00 01 B6 10"), 0, data, vol.length, 5);
        try {
            new Mpeg4VideoReader().open(1, new ByteArrayInputStream(data));
            fail();
        } catch (IOException e) {
            assertEquals("The access unit is too big !", e.getMessage());
        }
    }
}
