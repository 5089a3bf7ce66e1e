package unnamed;

/**
 * Tree object of the XMT-O element transformation.
 */
public class uz extends SchemaRegistry {
}
