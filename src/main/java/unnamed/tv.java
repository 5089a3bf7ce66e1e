package unnamed;

/**
 * Tree object of the XMT-O element defs.
 */
public class tv extends SchemaRegistry {
	/** Its child elements get tree objects. */
	public boolean isContainer() {
		return true;
	}
}
