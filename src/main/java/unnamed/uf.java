package unnamed;

/**
 * Tree object of the XMT-O element outline.
 */
public class uf extends SchemaRegistry {
}
