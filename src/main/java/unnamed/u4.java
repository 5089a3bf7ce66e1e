package unnamed;

/**
 * Tree object of the XMT-O element use.
 */
public class u4 extends SchemaRegistry {
}
