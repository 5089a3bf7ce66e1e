package unnamed;

/**
 * Tree object of the XMT-O element customTest.
 */
public class tu extends SchemaRegistry {
}
