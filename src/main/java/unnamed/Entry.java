package unnamed;

/**
 * One entry of a node list.
 */
public interface Entry {
    public abstract SceneObject getContent();
}
