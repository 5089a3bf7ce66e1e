package unnamed;

/**
 * Tree object of the root element XMT-O.
 */
public class XmtoRoot extends SchemaRegistry {
	/** Its child elements get tree objects. */
	public boolean isContainer() {
		return true;
	}
}
