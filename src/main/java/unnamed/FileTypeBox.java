package unnamed;

/**
 * The ftyp box: major brand, minor version and compatible brands.
 */
public class FileTypeBox extends ByteDataAtom {
	public FileTypeBox() {
	}

	/** Brand set 2: major mp42, compatible mp42 and isom. */
	public FileTypeBox(int brands) {
		super("ftyp", new byte[] {'m', 'p', '4', '2', 0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'});
	}
}
