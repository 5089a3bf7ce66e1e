package unnamed;

/**
 * The stsd box: a full box header, the entry count and the sample entries.
 */
public class SampleDescriptions extends BoxContainer {
	public SampleDescriptions() {
		super("stsd", true);
	}

	/** The sample entry at a 0-based index. */
	public AttributeSource getEntry(int ix) {
		return (AttributeSource) children.elementAt(ix);
	}
}
