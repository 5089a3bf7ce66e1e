package unnamed;

/**
 * Tree object of the XMT-O element par.
 */
public class uh extends SchemaRegistry {
	/** Its child elements get tree objects. */
	public boolean isContainer() {
		return true;
	}
}
