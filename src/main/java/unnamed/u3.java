package unnamed;

/**
 * Tree object of the XMT-O element transitionFilter.
 */
public class u3 extends SchemaRegistry {
}
