package unnamed;

/**
 * Tree object of the XMT-O element string.
 */
public class us extends SchemaRegistry {
	/** Its child elements get tree objects. */
	public boolean isContainer() {
		return true;
	}
}
