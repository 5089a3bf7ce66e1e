package unnamed;

/**
 * Reads and writes bit fields, most significant bit first, in a window of a byte array. The
 * window runs from a whole byte offset to an exclusive end index; positions count from the
 * offset. Touching a bit outside the window throws ArrayIndexOutOfBoundsException.
 */
public class BitStream {
	private byte[] data;
	private int offset;
	private int end;
	private int position;

	public BitStream(byte[] data) {
		this(data, 0, data.length);
	}

	public BitStream(byte[] data, int offset) {
		this(data, offset, data.length);
	}

	/** The end is an absolute exclusive index into data, not a length. */
	public BitStream(byte[] data, int offset, int end) {
		this.data = data;
		this.offset = offset;
		this.end = end;
	}

	private int index() {
		int i = offset + (position >> 3);
		if (position < 0 || i >= end) {
			throw new ArrayIndexOutOfBoundsException(i);
		}
		return i;
	}

	/** Reads one bit; 1 is true. */
	public boolean readBit() {
		int bit = (data[index()] >> (7 - (position & 7))) & 1;
		position++;
		return bit != 0;
	}

	public boolean readFlag() {
		return readBit();
	}

	/** Reads n (0..32) bits as an unsigned value; n = 0 gives 0 and does not move. */
	public int readBits(int n) {
		return (int) readLongBits(n);
	}

	public int readTailBits(int n) {
		return readBits(n);
	}

	public int readInt() {
		return readBits(32);
	}

	/** Reads n (0..64) bits as an unsigned value. */
	public long readLongBits(int n) {
		long value = 0;
		for (int i = 0; i < n; i++) {
			value = (value << 1) | (readBit() ? 1 : 0);
		}
		return value;
	}

	/** Reads n bits as a two's complement number. */
	public long readSignedBits(int n) {
		long value = readLongBits(n);
		if (n > 0 && n < 64 && (value >> (n - 1)) != 0) {
			value -= 1L << n;
		}
		return value;
	}

	/** Reads len bytes at any bit alignment. */
	public void readBytes(byte[] dst, int off, int len) {
		for (int i = 0; i < len; i++) {
			dst[off + i] = (byte) readBits(8);
		}
	}

	/** Returns the next n bits left-aligned in a new array; unused low bits are 0. */
	public byte[] readBitBlock(int n) {
		byte[] block = new byte[(n + 7) / 8];
		int i = 0;
		for (; n >= 8; n -= 8) {
			block[i++] = (byte) readBits(8);
		}
		if (n > 0) {
			block[i] = (byte) (readBits(n) << (8 - n));
		}
		return block;
	}

	/** Reads 8-bit characters up to a 0 byte, which is consumed. */
	public String readString() {
		StringBuffer text = new StringBuffer();
		for (int c = readBits(8); c != 0; c = readBits(8)) {
			text.append((char) c);
		}
		return text.toString();
	}

	/** Moves by n bits, backwards when n is negative; the bits are not touched. */
	public void skipBits(int n) {
		position += n;
	}

	public void skipBytes(int n) {
		skipBits(8 * n);
	}

	/** Moves to the next byte boundary without touching the data. */
	public void alignToByte() {
		position = (position + 7) & ~7;
	}

	public void byteAlign() {
		alignToByte();
	}

	/** Writes fill bits up to the next byte boundary. */
	public void padToByte(boolean fill) {
		while ((position & 7) != 0) {
			writeBit(fill);
		}
	}

	/** Finds the next byte-aligned 32-bit word equal to code and stops just after it. */
	public void seekStartCode(int code) {
		alignToByte();
		while (true) {
			int word = readBits(32);
			if (word == code) {
				return;
			}
			position -= 24;
		}
	}

	public int getBitPosition() {
		return position;
	}

	public void setBitPosition(int position) {
		this.position = position;
	}

	/** The byte, counted from the offset, that holds the next bit. */
	public int getBytePosition() {
		return position >> 3;
	}

	public int getPosition() {
		return getBytePosition();
	}

	/** The absolute index in the array of the byte that holds the next bit. */
	public int getByteOffset() {
		return offset + (position >> 3);
	}

	/** The number of bytes touched so far, a part-used byte included. */
	public int getByteLength() {
		return (position + 7) >> 3;
	}

	/** Writes one bit. */
	public void writeBit(boolean bit) {
		int i = index();
		int mask = 0x80 >> (position & 7);
		data[i] = (byte) (bit ? data[i] | mask : data[i] & ~mask);
		position++;
	}

	public void writeFlag(boolean bit) {
		writeBit(bit);
	}

	/** Writes the low n bits of value; higher bits are ignored. */
	public void writeBits(int value, int n) {
		writeLongBits(value, n);
	}

	public void writeUint32(int value) {
		writeBits(value, 32);
	}

	/** Writes the characters as 8 bits each and a closing 0 byte, as readString reads them. */
	public void writeString(String text) {
		for (int i = 0; i < text.length(); i++) {
			writeBits(text.charAt(i), 8);
		}
		writeBits(0, 8);
	}

	/** Writes the low n (0..64) bits of value. */
	public void writeLongBits(long value, int n) {
		for (int i = n - 1; i >= 0; i--) {
			writeBit(((value >>> i) & 1) != 0);
		}
	}

	/** Writes the low n bits of the two's complement of value. */
	public void writeSignedBits(long value, int n) {
		writeLongBits(value, n);
	}
}
