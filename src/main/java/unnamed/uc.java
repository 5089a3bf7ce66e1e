package unnamed;

/**
 * Tree object of the XMT-O element material.
 */
public class uc extends SchemaRegistry {
}
