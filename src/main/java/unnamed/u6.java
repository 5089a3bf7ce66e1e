package unnamed;

/**
 * Tree object of the XMT-O element video.
 */
public class u6 extends SchemaRegistry {
	/** Its child elements get tree objects. */
	public boolean isContainer() {
		return true;
	}
}
