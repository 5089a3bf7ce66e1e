package unnamed;

/**
 * Tree object of the XMT-O element texture.
 */
public class uv extends SchemaRegistry {
}
