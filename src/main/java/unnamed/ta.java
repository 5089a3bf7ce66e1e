package unnamed;

/**
 * Tree object of the XMT-O element backdrop.
 */
public class ta extends SchemaRegistry {
	/** Its child elements get tree objects. */
	public boolean isContainer() {
		return true;
	}
}
