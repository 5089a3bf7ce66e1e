package unnamed;

/**
 * The dref box: a full box header, the entry count and the data entries.
 */
public class References extends BoxContainer {
	public References() {
		super("dref", true);
	}

	/** The entry at a 1-based data_reference_index. */
	public Storage getStorage(short index) {
		return (Storage) children.elementAt(index - 1);
	}
}
