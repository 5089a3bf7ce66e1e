package unnamed;

/**
 * Bounds handed through a scene traversal to the renderer; the scene never reads them.
 */
public interface Bounds {
}
