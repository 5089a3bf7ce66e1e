package unnamed;

/**
 * Tree object of the XMT-O element a.
 */
public class sr extends SchemaRegistry {
	/** Its child elements get tree objects. */
	public boolean isContainer() {
		return true;
	}
}
