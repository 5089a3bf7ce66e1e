package unnamed;

/**
 * Tree object of the XMT-O element audio.
 */
public class s3 extends SchemaRegistry {
	/** Its child elements get tree objects. */
	public boolean isContainer() {
		return true;
	}
}
