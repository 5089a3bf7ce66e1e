package unnamed;

/**
 * The dinf box, holding the dref box.
 */
public class DataInfo extends BoxContainer {
	public DataInfo() {
		super("dinf");
	}

	public References getReferences() {
		return (References) find("dref");
	}
}
