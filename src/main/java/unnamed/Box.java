package unnamed;

import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * One box of an MPEG-4 file: size, four-character type and a body. The base class knows only the
 * header; subclasses add their body.
 */
public class Box {
	private String type;
	private boolean large;
	private byte[] userType;
	private long offset;
	private BoxContainer parent;

	public Box() {
	}

	public String getBoxType() {
		return type;
	}

	public void setBoxType(String type) {
		this.type = type;
	}

	/** Marks the box for a 64-bit size field. */
	public void setLarge(boolean large) {
		this.large = large;
	}

	public void setUserType(byte[] userType) {
		this.userType = userType;
	}

	/** Absolute file offset of the box as read. */
	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public BoxContainer getParent() {
		return parent;
	}

	void setParent(BoxContainer parent) {
		this.parent = parent;
	}

	/** Returns the header size; subclasses add their body. */
	public long getTotalSize() {
		return (large ? 16 : 8) + ("uuid".equals(type) ? 16 : 0);
	}

	/** Writes the size and the type (and the user type of a uuid box). */
	public void writeHeader(RandomAccessFile raf) throws IOException, DecodeException {
		long size = getTotalSize();
		if(large) {
			raf.writeInt(1);
		} else if(size > 0xFFFFFFFFL) {
			throw new DecodeException("box too large: " + type);
		} else {
			raf.writeInt((int) size);
		}
		raf.write(type.getBytes("8859_1"));
		if(large) {
			raf.writeLong(size);
		}
		if("uuid".equals(type)) {
			raf.write(userType);
		}
	}

	public void write(RandomAccessFile raf) throws IOException, DecodeException {
		writeHeader(raf);
		writeData(raf);
	}

	/** Reads the body of bodyLength bytes starting at absOffset; returns the bytes consumed. */
	public long readBoundedData(DataInput in, long absOffset, long bodyLength) throws IOException, DecodeException {
		skipFully(in, bodyLength);
		return bodyLength;
	}

	public int readData(DataInput in, int length) throws IOException, DecodeException {
		skipFully(in, length);
		return length;
	}

	public void writeData(RandomAccessFile raf) throws IOException, DecodeException {
	}

	public String toString() {
		return type + " size=" + getTotalSize();
	}

	/** Skips n bytes, reading a byte whenever skipBytes makes no progress (EOFException at the end). */
	static void skipFully(DataInput in, long n) throws IOException {
		while(n > 0) {
			int done = in.skipBytes((int) Math.min(n, Integer.MAX_VALUE));
			if(done <= 0) {
				in.readByte();
				done = 1;
			}
			n -= done;
		}
	}

	static int getInt(byte[] b, int off) {
		return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
	}

	static long getUInt(byte[] b, int off) {
		return getInt(b, off) & 0xFFFFFFFFL;
	}

	static void putInt(byte[] b, int off, long v) {
		b[off] = (byte) (v >> 24);
		b[off + 1] = (byte) (v >> 16);
		b[off + 2] = (byte) (v >> 8);
		b[off + 3] = (byte) v;
	}

	/** Writes the unity transformation matrix (36 bytes). */
	static void putMatrix(byte[] b, int off) {
		putInt(b, off, 0x00010000);
		putInt(b, off + 16, 0x00010000);
		putInt(b, off + 32, 0x40000000);
	}
}
