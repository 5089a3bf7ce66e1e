package unnamed;

/**
 * Tree object of the XMT-O element group.
 */
public class tz extends SchemaRegistry {
	/** Its child elements get tree objects. */
	public boolean isContainer() {
		return true;
	}
}
