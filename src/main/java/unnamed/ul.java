package unnamed;

/**
 * Tree object of the XMT-O element points.
 */
public class ul extends SchemaRegistry {
	/** Its child elements get tree objects. */
	public boolean isContainer() {
		return true;
	}
}
