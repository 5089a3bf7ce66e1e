package unnamed;

/**
 * Tree object of the XMT-O element hotspots.
 */
public class t5 extends SchemaRegistry {
}
