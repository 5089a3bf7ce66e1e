/*
 * Reads and writes an esds box. Its body is a 4-byte version/flags word followed by one encoded
 * ES_Descriptor. The encoded bytes and the parsed SampleMeta are kept side by side: setDescriptor
 * encodes once and readBoundedData parses once. getTotalSize and writeData use only the stored
 * bytes, and writeData writes the leading word as zero.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The esds box: a full box header and one ES_Descriptor, kept encoded as last set or read.
 */
public class DescriptorBox extends Box {
	private byte[] encoded = new byte[0];
	private SampleMeta descriptor;

	public DescriptorBox() {
		setBoxType("esds");
	}

	public SampleMeta getDescriptor() {
		return descriptor;
	}

	public void setDescriptor(SampleMeta descriptor) throws FormatException {
		encoded = descriptor.toBytes();
		this.descriptor = descriptor;
	}

	public long getTotalSize() {
		return super.getTotalSize() + 4 + encoded.length;
	}

	public void writeData(RandomAccessFile raf) throws IOException, DecodeException {
		raf.writeInt(0);
		raf.write(encoded);
	}

	public long readBoundedData(DataInput in, long absOffset, long bodyLength) throws IOException, DecodeException {
		// A body under 4 bytes cannot hold the version/flags word, and the 0xFFFFFF ceiling keeps
		// the int cast and the array allocation small.
		if(bodyLength < 4 || bodyLength > 0xFFFFFF) {
			throw new DecodeException("bad esds");
		}
		in.readInt();
		encoded = new byte[(int) bodyLength - 4];
		in.readFully(encoded);
		try {
			descriptor = (SampleMeta) PageElement.parse(encoded, 0, encoded.length, false).elementAt(0);
		} catch(Exception ex) {
			throw new DecodeException("bad esds: " + ex);
		}
		return bodyLength;
	}
}
