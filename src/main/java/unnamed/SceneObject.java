package unnamed;

/**
 * A runtime scene object; NodeWriter holds the implementation.
 */
public abstract class SceneObject extends NodeWriter {
}
