/*
 * Checks BitFileReader on temporary files. Bits are read most significant first across byte
 * boundaries. readByte gives -1 at the end. rewind and close return 0 on success, and rewind
 * returns 1 when the file cannot be opened.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class BitFileReaderTest {
	private static BitFileReader open(byte[] bytes) throws Exception {
		File file = File.createTempFile("bits", ".bin");
		file.deleteOnExit();
		Files.write(file.toPath(), bytes);
		BitFileReader reader = new BitFileReader(file);
		assertEquals(0, reader.rewind());
		return reader;
	}

	@Test
	public void readsBitsAcrossByteBoundaries() throws Exception {
		BitFileReader reader = open(new byte[] {(byte) 0xA5, 0x3C, (byte) 0xFF, 0x01});
		// With 0xA5 = 10100101 and 0x3C = 00111100, the reads give 101=5 and 001=1, then 0100=4
		// across the byte boundary, then 111100=60. That leaves the reader aligned at 0xFF.
		assertEquals(5, reader.readBits(3));
		assertEquals(1, reader.readBits(3));
		assertEquals(4, reader.readBits(4));
		assertEquals(60, reader.readBits(6));
		assertEquals(255, reader.readByte());
		assertEquals(1, reader.readBits(8));
		assertEquals(0, reader.available());
		assertEquals(-1, reader.readByte());
		assertEquals(0, reader.close());
	}

	@Test
	public void readBitsOfZeroAndRewind() throws Exception {
		BitFileReader reader = open(new byte[] {(byte) 0xA5, 0x3C});
		// Reading zero bits consumes nothing, so the next byte is still 0xA5.
		assertEquals(0, reader.readBits(0));
		assertEquals(0xA5, reader.readByte());
		assertEquals(0, reader.rewind());
		assertEquals(0xA5, reader.readByte());
		assertEquals(1, new BitFileReader(new File("/no/such/file")).rewind());
	}
}
