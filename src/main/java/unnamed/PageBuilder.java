package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
 * The OD commands of one OD-track sample, parsed so that their references can be replaced.
 */
public class PageBuilder {
	private Vector elements;

	public PageBuilder(byte[] data, int len) throws FormatException {
		elements = PageElement.parse(data, 0, len, true);
	}

	public int getElementCount() {
		return elements.size();
	}

	public PageElement getElement(int ix) {
		return (PageElement) elements.elementAt(ix);
	}

	/** The commands again, every size recomputed. */
	public byte[] toBytes() throws FormatException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PageElement.writeAll(elements, out);
		return out.toByteArray();
	}
}
