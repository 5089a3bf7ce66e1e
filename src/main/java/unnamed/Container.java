package unnamed;

/**
 * A node that encloses its subtree as the traversal context and opens links.
 */
public abstract class Container extends SceneObject implements Clip {
    public void openLink(Link link) {
        LinkOpener.open(link);
    }
}
