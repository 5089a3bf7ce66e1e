package unnamed;

/**
 * Tree object of the XMT-O element param.
 */
public class uj extends SchemaRegistry {
}
