/*
 * Splits the body into two leading bytes, kept and rewritten as read, and the descriptor
 * references after them, which callers can swap by index before toBytes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 * The ES_DescriptorUpdate command (tag 3): OD_ID and its padding bits as read, then
 * ES_Descriptors or ES_ID_Refs.
 */
public class PageRefs extends PageElement {
	protected byte[] head;
	protected Vector refs = new Vector();

	public int getRefCount() {
		return refs.size();
	}

	public PageElement getRef(int ix) {
		return (PageElement) refs.elementAt(ix);
	}

	/**
	 * ix must already exist in the list. The new element is written with its own recomputed size.
	 */
	public void setRef(int ix, PageElement ref) {
		refs.setElementAt(ref, ix);
	}

	protected void readBody(byte[] b, int off, int end) throws FormatException {
		checkLength(off, 2, end);
		head = Arrays.copyOfRange(b, off, off + 2);
		refs = parse(b, off + 2, end, false);
	}

	protected void writeBody(ByteArrayOutputStream out) throws FormatException {
		out.write(head, 0, head.length);
		writeAll(refs, out);
	}
}
