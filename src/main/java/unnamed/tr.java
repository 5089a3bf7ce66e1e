package unnamed;

/**
 * Tree object of the XMT-O element curve.
 */
public class tr extends SchemaRegistry {
	/** Its child elements get tree objects. */
	public boolean isContainer() {
		return true;
	}
}
