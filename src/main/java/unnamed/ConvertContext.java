package unnamed;

/**
 * Holds the context a caller hands to a converter.
 */
public class ConvertContext {
}
