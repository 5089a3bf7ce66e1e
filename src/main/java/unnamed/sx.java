package unnamed;

/**
 * Tree object of the XMT-O element animate.
 */
public class sx extends SchemaRegistry {
}
