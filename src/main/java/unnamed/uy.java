package unnamed;

/**
 * Tree object of the XMT-O element topLayout.
 */
public class uy extends SchemaRegistry {
	/** Its child elements get tree objects. */
	public boolean isContainer() {
		return true;
	}
}
