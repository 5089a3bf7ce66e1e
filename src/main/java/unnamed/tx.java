package unnamed;

/**
 * Tree object of the XMT-O element fontStyle.
 */
public class tx extends SchemaRegistry {
}
