package unnamed;

/**
 * The context a traversal passes on: the enclosing Anchor, or null.
 */
public interface Clip {
}
