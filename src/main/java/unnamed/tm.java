package unnamed;

/**
 * Tree object of the XMT-O element circle.
 */
public class tm extends SchemaRegistry {
	/** Its child elements get tree objects. */
	public boolean isContainer() {
		return true;
	}
}
