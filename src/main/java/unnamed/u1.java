package unnamed;

/**
 * Tree object of the XMT-O element transition.
 */
public class u1 extends SchemaRegistry {
}
