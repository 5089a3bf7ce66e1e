package unnamed;

/**
 * Tree object of the XMT-O element img.
 */
public class t7 extends SchemaRegistry {
	/** Its child elements get tree objects. */
	public boolean isContainer() {
		return true;
	}
}
