package unnamed;

/**
 * The bounds type of the update pass (propagateUpdate); the same thing as Bounds.
 */
public interface TransformSet extends Bounds {
}
