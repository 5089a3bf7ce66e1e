package unnamed;

/**
 * Tree object of the XMT-O element chromakey.
 */
public class ti extends SchemaRegistry {
}
