package unnamed;

/**
 * Tree object of the XMT-O element head.
 */
public class t3 extends SchemaRegistry {
	/** Its child elements get tree objects. */
	public boolean isContainer() {
		return true;
	}
}
