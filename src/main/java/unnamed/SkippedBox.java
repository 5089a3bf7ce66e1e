package unnamed;

import java.io.DataInput;
import java.io.IOException;

/**
 * A top-level free space box (free, skip, wide): its body is skipped and it is not kept.
 */
public class SkippedBox extends AuxiliaryBox {
	private long length;

	public SkippedBox() {
	}

	public long getDataLength() {
		return length;
	}

	public long readBoundedData(DataInput in, long absOffset, long bodyLength) throws IOException, DecodeException {
		skipFully(in, bodyLength);
		length = bodyLength;
		return bodyLength;
	}

	public String toString() {
		return getBoxType() + " size=" + getTotalSize();
	}
}
