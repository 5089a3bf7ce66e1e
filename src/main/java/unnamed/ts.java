package unnamed;

/**
 * Tree object of the XMT-O element customAttributes.
 */
public class ts extends SchemaRegistry {
	/** Its child elements get tree objects. */
	public boolean isContainer() {
		return true;
	}
}
