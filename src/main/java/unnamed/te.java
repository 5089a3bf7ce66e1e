package unnamed;

/**
 * Tree object of the XMT-O element body.
 */
public class te extends SchemaRegistry {
	/** Its child elements get tree objects. */
	public boolean isContainer() {
		return true;
	}
}
