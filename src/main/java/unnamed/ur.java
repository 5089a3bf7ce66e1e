package unnamed;

/**
 * Tree object of the XMT-O element set.
 */
public class ur extends SchemaRegistry {
}
