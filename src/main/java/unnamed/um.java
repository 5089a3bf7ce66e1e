package unnamed;

/**
 * Tree object of the XMT-O element polygons.
 */
public class um extends SchemaRegistry {
	/** Its child elements get tree objects. */
	public boolean isContainer() {
		return true;
	}
}
