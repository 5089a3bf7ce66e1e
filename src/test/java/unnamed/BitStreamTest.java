/*
 * Exercises BitStream: bit reads most significant first, a window that starts at an offset in a
 * larger array, start code seeks, unaligned byte reads, writing mixed fields and reading them
 * back, and exceptions on reads past the end.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class BitStreamTest {
	private static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) values[i];
		}
		return b;
	}

	@Test
	public void readsMostSignificantBitFirst() {
		BitStream in = new BitStream(bytes(0xA5, 0x3C, 0x41, 0x44, 0x49, 0x46));
		assertEquals(5, in.readBits(3));
		assertEquals(0, in.readBits(0));
		assertEquals(3, in.getBitPosition());
		assertFalse(in.readFlag());
		// After 101 and the 0 flag, eight bits straddle the two bytes: 0101 from 0xA5 and 0011
		// from 0x3C give 0x53. The remaining 1100 gives 0xC.
		assertEquals(0x53, in.readBits(8));
		assertEquals(0xC, in.readBits(4));
		assertEquals(0x41444946, in.readInt());
		// A negative skip moves backwards, so the same 32 bits are read again.
		in.skipBits(-32);
		assertEquals(0x41444946, in.readBits(32));

		BitStream window = new BitStream(bytes(0, 0, 0xFF, 0xFF, 0, 0, 1, 1, 7), 2);
		window.readBits(3);
		// Nine one-bits come back left-aligned in two bytes, with the unused low bits zero. After
		// 12 bits, getPosition gives 1 and getByteOffset gives 3, which counts the offset of 2.
		assertArrayEquals(bytes(0xFF, 0x80), window.readBitBlock(9));
		assertEquals(1, window.getPosition());
		assertEquals(3, window.getByteOffset());
		// The next four bits are all ones, which read as -1 when signed.
		assertEquals(-1, window.readSignedBits(4));
		window.seekStartCode(0x101);
		// The seek consumes 00 00 01 01 at array indices 4 to 7. That leaves window position 6,
		// where the byte 7 sits at array index 8.
		assertEquals(6, window.getBytePosition());
		assertEquals(7, window.readBits(8));

		BitStream unaligned = new BitStream(bytes(0x0F, 0xF0));
		unaligned.readBits(4);
		byte[] one = new byte[1];
		// Starting at bit 4, readBytes takes the next eight bits, 1111 from each byte, rather than
		// the whole byte at index 1.
		unaligned.readBytes(one, 0, 1);
		assertEquals((byte) 0xFF, one[0]);
	}

	@Test
	public void writesAndReadsBack() {
		byte[] data = new byte[12];
		BitStream out = new BitStream(data);
		// Only the low three bits of 0xFF5, 101, are written. A zero-width write adds nothing, and
		// a partly filled byte already counts in getByteLength.
		out.writeBits(0xFF5, 3);
		out.writeLongBits(123, 0);
		assertEquals(1, out.getByteLength());
		out.padToByte(false);
		out.writeFlag(true);
		out.writeSignedBits(-3, 5);
		out.alignToByte();
		out.writeUint32(0xCAFEBABE);
		out.writeLongBits(0x123456789AL, 40);
		// The total is 1 padded byte, plus 1 byte for the flag and -3 (11101) once aligned, plus 4
		// for the int, plus 5 for the 40-bit value: 11 bytes.
		assertEquals(11, out.getByteLength());
		// 101 followed by zeros gives 0xA0, so padToByte(false) pads with zero bits.
		assertEquals((byte) 0xA0, data[0]);

		BitStream in = new BitStream(data);
		assertEquals(5, in.readBits(3));
		in.alignToByte();
		assertTrue(in.readBit());
		assertEquals(-3, in.readSignedBits(5));
		in.byteAlign();
		assertEquals(0xCAFEBABE, in.readBits(32));
		assertEquals(0x123456789AL, in.readLongBits(40));
	}

	@Test
	public void touchingBitsPastTheEndThrows() {
		// A 5-byte window over an 8-byte array: once 40 bits are skipped, the next read throws
		// even though the array has bytes left.
		BitStream window = new BitStream(new byte[8], 0, 5);
		window.skipBits(40);
		try {
			window.readBit();
			fail();
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
		BitStream in = new BitStream(new byte[1]);
		in.readBits(8);
		try {
			in.readBits(1);
			fail();
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
	}
}
