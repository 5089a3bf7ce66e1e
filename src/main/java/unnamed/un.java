package unnamed;

/**
 * Tree object of the XMT-O element rectangle.
 */
public class un extends SchemaRegistry {
	/** Its child elements get tree objects. */
	public boolean isContainer() {
		return true;
	}
}
