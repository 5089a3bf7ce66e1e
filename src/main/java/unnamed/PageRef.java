package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * The ES_ID_Ref descriptor (tag 0x0F): a 1-based index into the track's mpod references.
 */
public class PageRef extends PageElement {
	private int id;

	public PageRef() {
		tag = 0x0F;
	}

	public PageRef(int id) {
		this();
		this.id = id;
	}

	public int getId() {
		return id;
	}

	protected void readBody(byte[] b, int off, int end) throws FormatException {
		checkLength(off, 2, end);
		id = ((b[off] & 0xFF) << 8) | (b[off + 1] & 0xFF);
	}

	protected void writeBody(ByteArrayOutputStream out) {
		out.write(id >> 8);
		out.write(id);
	}
}
