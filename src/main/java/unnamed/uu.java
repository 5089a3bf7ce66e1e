package unnamed;

/**
 * Tree object of the XMT-O element switch.
 */
public class uu extends SchemaRegistry {
	/** Its child elements get tree objects. */
	public boolean isContainer() {
		return true;
	}
}
