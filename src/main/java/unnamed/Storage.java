package unnamed;

/**
 * A 'url ' data entry: flag 1 means the media data is in this file, otherwise the body holds the
 * location.
 */
public class Storage extends ByteDataAtom {
	public Storage() {
	}

	/** An entry for data in this file. */
	public Storage(boolean selfContained) {
		super("url ", new byte[] {0, 0, 0, (byte) (selfContained ? 1 : 0)});
	}

	public boolean isSelfContained() {
		return (getData()[3] & 1) != 0;
	}

	/** The location string, without its terminating zero. */
	public String getLocation() {
		byte[] b = getData();
		int end = b.length;
		while(end > 4 && b[end - 1] == 0) {
			end--;
		}
		return new String(b, 4, end - 4, java.nio.charset.StandardCharsets.UTF_8);
	}
}
