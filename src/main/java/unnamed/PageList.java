/*
 * Holds the object descriptors of an ObjectDescriptorUpdate, parsed and written back one after
 * another.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
 * The ObjectDescriptorUpdate command (tag 1): a list of object descriptors.
 */
public class PageList extends PageElement {
	private Vector entries = new Vector();

	public int getEntryCount() {
		return entries.size();
	}

	public PageEntry getEntry(int ix) {
		return (PageEntry) entries.elementAt(ix);
	}

	protected void readBody(byte[] b, int off, int end) throws FormatException {
		// The whole body is parsed as descriptors, so tags 1 and 0x11 become PageEntry objects.
		entries = parse(b, off, end, false);
	}

	protected void writeBody(ByteArrayOutputStream out) throws FormatException {
		writeAll(entries, out);
	}
}
