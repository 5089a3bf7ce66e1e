package unnamed;

/**
 * Tree object of the XMT-O element meta.
 */
public class ue extends SchemaRegistry {
}
