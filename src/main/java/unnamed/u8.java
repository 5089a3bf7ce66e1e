package unnamed;

/**
 * Tree object of the XMT-O element xmtaMedia.
 */
public class u8 extends SchemaRegistry {
}
