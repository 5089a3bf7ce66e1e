package unnamed;

/**
 * Tree object of the XMT-O element region.
 */
public class uo extends SchemaRegistry {
	/** Its child elements get tree objects. */
	public boolean isContainer() {
		return true;
	}
}
