/*
 * Parses and writes the ES_Descriptor body. The optional fields selected by the flags byte are
 * kept as raw bytes, so writeBody emits them unchanged. Nested descriptors are held in one vector,
 * and getDecoderConfig finds the first SampleSize among them.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 * The ES_Descriptor (tag 3): ES_ID, flags, the optional fields they select, then the
 * DecoderConfigDescriptor, the SLConfigDescriptor and any other descriptors.
 */
public class SampleMeta extends PageElement {
	private int esId;
	private int flags;
	private byte[] optional = new byte[0];
	private Vector elements = new Vector();

	public SampleMeta() {
		tag = 3;
	}

	/** A descriptor with the given decoder configuration and the predefined SL configuration 2. */
	public SampleMeta(int esId, SampleSize config) {
		this();
		this.esId = esId;
		elements.addElement(config);
		elements.addElement(new PageElement(6, new byte[] {2}));
	}

	public int getEsId() {
		return esId;
	}

	public void setEsId(int esId) {
		this.esId = esId;
	}

	public SampleSize getDecoderConfig() {
		for(int i = 0; i < elements.size(); i++) {
			if(elements.elementAt(i) instanceof SampleSize) {
				return (SampleSize) elements.elementAt(i);
			}
		}
		return null;
	}

	/** The objectTypeIndication. */
	public int getObjectType() {
		return getDecoderConfig().getObjectType();
	}

	protected void readBody(byte[] b, int off, int end) throws FormatException {
		checkLength(off, 3, end);
		esId = ((b[off] & 0xFF) << 8) | (b[off + 1] & 0xFF);
		flags = b[off + 2] & 0xFF;
		int p = off + 3;
		// The 0x80 flag adds a 2-byte dependsOn_ES_ID, 0x40 adds a length byte followed by that
		// many URL bytes, and 0x20 adds a 2-byte OCR_ES_ID. For example, flags 0xC0 with URL
		// length 5 give p = off + 3 + 2 + 1 + 5 = off + 11.
		if((flags & 0x80) != 0) {
			p += 2;
		}
		if((flags & 0x40) != 0) {
			checkLength(p, 1, end);
			p += 1 + (b[p] & 0xFF);
		}
		if((flags & 0x20) != 0) {
			p += 2;
		}
		// A zero-length check confirms that the skipped optional fields did not run past end.
		checkLength(p, 0, end);
		optional = Arrays.copyOfRange(b, off + 3, p);
		elements = parse(b, p, end, false);
	}

	protected void writeBody(ByteArrayOutputStream out) throws FormatException {
		// The stream write keeps only the low 8 bits, so the 16-bit ES_ID goes out high byte
		// first.
		out.write(esId >> 8);
		out.write(esId);
		out.write(flags);
		out.write(optional, 0, optional.length);
		writeAll(elements, out);
	}
}
