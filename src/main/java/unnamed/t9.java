package unnamed;

/**
 * Tree object of the XMT-O element layout.
 */
public class t9 extends SchemaRegistry {
	/** Its child elements get tree objects. */
	public boolean isContainer() {
		return true;
	}
}
