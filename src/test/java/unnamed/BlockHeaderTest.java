/*
 * Checks BlockHeader on video object layer headers. Size and time resolution are read from bytes
 * 15 to 29 of v_ip.m4v. A hand-made header's frame size depends on the fixed increment field
 * having the right width. Rewriting a header must still give its own loaded matrices after another
 * header has been read.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.ReaderTestData.*;

import java.awt.Dimension;
import java.io.IOException;
import java.util.Arrays;
import org.junit.Test;

public class BlockHeaderTest {
    private static BlockHeader read(byte[] vol) {
        BlockHeader header = new BlockHeader();
        header.readHeader(new BitStream(vol));
        return header;
    }

    /** Writes the header and checks it against the bytes read, stuffing bits aside. */
    private static void assertWrites(byte[] vol, BlockHeader header) {
        byte[] out = new byte[header.getByteLength()];
        header.writeHeader(new BitStream(out));
        assertEquals(vol.length, out.length);
        // The last byte may differ because it holds stuffing bits, so it is left out of the
        // comparison; the lengths must still match.
        assertArrayEquals(Arrays.copyOf(vol, vol.length - 1), Arrays.copyOf(out, out.length - 1));
    }

    @Test
    public void volIsReadAndWrittenBack() throws IOException {
        byte[] vol = Arrays.copyOfRange(file("v_ip.m4v"), 15, 30);
        BlockHeader header = read(vol);
        assertEquals(new Dimension(64, 48), header.getSize());
        assertEquals(25, header.getTimeIncrementResolution());
        assertWrites(vol, header);
    }

    @Test
    public void fixedIncrementTakesTheBitsOfResolutionLessOne() {
        byte[] vol = hex("00 00 01 20 00 84 40 04 31 82 C2 09 0A 31");
        // The frame size follows the fixed increment field, so reading that field with the wrong
        // width would misread 176 by 144.
        assertEquals(new Dimension(176, 144), read(vol).getSize());
    }

    @Test
    public void loadedMatricesStayWithTheirHeader() throws IOException {
        byte[] first = file("m1.vol");
        BlockHeader header = read(first);
        // Reading m2.vol must not change what the first header writes back.
        read(file("m2.vol"));
        assertWrites(first, header);
    }
}
