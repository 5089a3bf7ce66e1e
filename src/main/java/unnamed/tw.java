package unnamed;

/**
 * Tree object of the XMT-O element delay.
 */
public class tw extends SchemaRegistry {
}
