/*
 * Reads and writes MPEG-4 OD commands and descriptors, each a tag byte, a size of up to four 7-bit
 * groups and a body. parse picks the subclass by tag and lets its readBody take the body. toBytes
 * asks writeBody for the body again and writes a fresh size in front of it, so an edited subclass
 * always gets a correct length.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 * One OD command or descriptor: tag u8, expandable size, body. This base class keeps the body
 * verbatim; subclasses parse and rebuild theirs, so every size is recomputed on output.
 */
public class PageElement {
	protected int tag;
	protected byte[] data;

	public PageElement() {
	}

	public PageElement(int tag, byte[] data) {
		this.tag = tag;
		this.data = data;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public byte[] getData() {
		return data;
	}

	/** Reads the body b[off..end). */
	protected void readBody(byte[] b, int off, int end) throws FormatException {
		data = Arrays.copyOfRange(b, off, end);
	}

	protected void writeBody(ByteArrayOutputStream out) throws FormatException {
		out.write(data, 0, data.length);
	}

	/** Tag, size in the fewest bytes, body. */
	public byte[] toBytes() throws FormatException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		writeBody(body);
		int len = body.size();
		if(len >= 1 << 28) {
			throw new FormatException("descriptor too large");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		int n = 1;
		// n counts the 7-bit groups that len needs; the 1 << 28 check keeps that at four or fewer.
		// For len 200, 200 >> 7 is 1, so n becomes 2, and 200 >> 14 is 0, so the loop stops.
		while(n < 4 && (len >> (7 * n)) != 0) {
			n++;
		}
		for(int i = n - 1; i >= 0; i--) {
			// Groups go out high first, with bit 7 set on all but the last. For 200 this writes
			// 0x81, then 0x48.
			out.write(((len >> (7 * i)) & 0x7F) | (i > 0 ? 0x80 : 0));
		}
		out.write(body.toByteArray(), 0, len);
		return out.toByteArray();
	}

	/** Parses the elements in b[off..end), as OD commands or as descriptors. */
	public static Vector parse(byte[] b, int off, int end, boolean commands) throws FormatException {
		Vector v = new Vector();
		while(off < end) {
			int tag = b[off++] & 0xFF;
			int len = 0;
			int k = 0;
			int c;
			do {
				// Throws when a fifth size byte would be read or the data ends mid-size; k++ == 4
				// is true only on that fifth byte.
				if(off >= end || k++ == 4) {
					throw new FormatException("bad descriptor size");
				}
				c = b[off++] & 0xFF;
				len = (len << 7) | (c & 0x7F);
			} while((c & 0x80) != 0);
			if(len > end - off) {
				throw new FormatException("descriptor past the end");
			}
			PageElement e = commands ? (tag == 1 ? new PageList() : tag == 3 ? new PageRefs() : new PageElement())
				: create(tag);
			// The tag read from the data replaces any tag the constructor set.
			e.tag = tag;
			e.readBody(b, off, off + len);
			v.addElement(e);
			// The next element starts after the declared length, whatever readBody used.
			off += len;
		}
		return v;
	}

	private static PageElement create(int tag) {
		switch(tag) {
		case 0x01:
		case 0x11:
			return new PageEntry();
		case 0x03:
			return new SampleMeta();
		case 0x04:
			return new SampleSize();
		case 0x0F:
			return new PageRef();
		default:
			return new PageElement();
		}
	}

	static void writeAll(Vector v, ByteArrayOutputStream out) throws FormatException {
		for(int i = 0; i < v.size(); i++) {
			byte[] b = ((PageElement) v.elementAt(i)).toBytes();
			out.write(b, 0, b.length);
		}
	}

	static void checkLength(int off, int need, int end) throws FormatException {
		if(off + need > end) {
			throw new FormatException("short descriptor");
		}
	}
}
