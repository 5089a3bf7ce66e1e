package unnamed;

/**
 * Tree object of the XMT-O element animateColor.
 */
public class s1 extends SchemaRegistry {
}
