package unnamed;

/**
 * A transform handed through a scene traversal to the renderer; the scene never reads it.
 */
public interface Transform {
}
