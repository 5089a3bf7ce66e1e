package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 * An object descriptor: OD (tag 1) holding ES_Descriptors, or MP4_OD (tag 0x11) holding
 * ES_ID_Refs. Keeps OD_ID, the URL form and its other descriptors.
 */
public class PageEntry extends PageRefs {
	private Vector others = new Vector();

	/** Replaces a reference; an ES_Descriptor makes this an OD (tag 1). */
	public void setRef(int ix, PageElement ref) {
		super.setRef(ix, ref);
		if(ref instanceof SampleMeta) {
			tag = 1;
		}
	}

	protected void readBody(byte[] b, int off, int end) throws FormatException {
		checkLength(off, 2, end);
		int len = 2;
		if((b[off + 1] & 0x20) != 0) {
			checkLength(off, 3, end);
			len += 1 + (b[off + 2] & 0xFF);
		}
		checkLength(off, len, end);
		head = Arrays.copyOfRange(b, off, off + len);
		Vector v = parse(b, off + len, end, false);
		for(int i = 0; i < v.size(); i++) {
			PageElement e = (PageElement) v.elementAt(i);
			(e.getTag() == 3 || e.getTag() == 0x0F ? refs : others).addElement(e);
		}
	}

	protected void writeBody(ByteArrayOutputStream out) throws FormatException {
		super.writeBody(out);
		writeAll(others, out);
	}
}
