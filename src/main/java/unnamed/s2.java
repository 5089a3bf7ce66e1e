package unnamed;

/**
 * Tree object of the XMT-O element animateMotion.
 */
public class s2 extends SchemaRegistry {
}
