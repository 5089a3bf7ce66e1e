package unnamed;

/**
 * Tree object of the XMT-O element seq.
 */
public class uq extends SchemaRegistry {
	/** Its child elements get tree objects. */
	public boolean isContainer() {
		return true;
	}
}
