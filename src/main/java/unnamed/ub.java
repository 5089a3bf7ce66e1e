package unnamed;

/**
 * Tree object of the XMT-O element lines.
 */
public class ub extends SchemaRegistry {
	/** Its child elements get tree objects. */
	public boolean isContainer() {
		return true;
	}
}
