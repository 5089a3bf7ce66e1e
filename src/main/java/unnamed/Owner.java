package unnamed;

/**
 * What ViewHost keeps in an OwnedNode: a controller or a decorator.
 */
public interface Owner {
}
