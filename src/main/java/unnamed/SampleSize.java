/*
 * Reads and writes the DecoderConfigDescriptor body. The fixed 13 bytes hold the object type, the
 * stream byte, a 24-bit buffer size and two 32-bit bit rates. Any nested descriptors follow and
 * are kept in a vector, where getSpecificInfo looks up tag 5.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
 * The DecoderConfigDescriptor (tag 4): objectTypeIndication, stream type, bufferSizeDB (the
 * largest sample), bit rates and the DecoderSpecificInfo (tag 5).
 */
public class SampleSize extends PageElement {
	private int objectType;
	private int streamByte;
	private int maxSize;
	private long maxBitrate;
	private long avgBitrate;
	private Vector elements = new Vector();

	public SampleSize() {
		tag = 4;
	}

	/** A configuration for the stream type; dsi may be null. */
	public SampleSize(int objectType, int streamType, int bufferSize, byte[] dsi) {
		this();
		this.objectType = objectType;
		// streamType fills the upper six bits, upStream stays 0 and the reserved low bit is 1;
		// stream type 4 gives 0x11.
		streamByte = (streamType << 2) | 1;
		maxSize = bufferSize;
		if(dsi != null) {
			elements.addElement(new PageElement(5, dsi));
		}
	}

	public int getObjectType() {
		return objectType;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	/** The DecoderSpecificInfo, or null. */
	public PageElement getSpecificInfo() {
		for(int i = 0; i < elements.size(); i++) {
			if(((PageElement) elements.elementAt(i)).getTag() == 5) {
				return (PageElement) elements.elementAt(i);
			}
		}
		return null;
	}

	protected void readBody(byte[] b, int off, int end) throws FormatException {
		// The 13 bytes are 1 object type, 1 stream byte, 3 for bufferSizeDB and 4 for each of the
		// two bit rates.
		checkLength(off, 13, end);
		objectType = b[off] & 0xFF;
		streamByte = b[off + 1] & 0xFF;
		maxSize = ((b[off + 2] & 0xFF) << 16) | ((b[off + 3] & 0xFF) << 8) | (b[off + 4] & 0xFF);
		maxBitrate = Box.getUInt(b, off + 5);
		avgBitrate = Box.getUInt(b, off + 9);
		elements = parse(b, off + 13, end, false);
	}

	protected void writeBody(ByteArrayOutputStream out) throws FormatException {
		// bufferSizeDB has only 24 bits, so values above 16777215 or below zero are refused rather
		// than truncated.
		if(maxSize > 0xFFFFFF || maxSize < 0) {
			throw new FormatException("bufferSizeDB above 24 bits: " + maxSize);
		}
		out.write(objectType);
		out.write(streamByte);
		// Each shifted write keeps its low byte, so the buffer size goes out as three bytes, high
		// byte first.
		out.write(maxSize >> 16);
		out.write(maxSize >> 8);
		out.write(maxSize);
		byte[] rates = new byte[8];
		Box.putInt(rates, 0, maxBitrate);
		Box.putInt(rates, 4, avgBitrate);
		out.write(rates, 0, 8);
		writeAll(elements, out);
	}
}
