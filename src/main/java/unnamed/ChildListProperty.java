package unnamed;

/**
 * The children list of a grouping node.
 */
public class ChildListProperty extends ListNode {

    public ChildListProperty(SceneObject parent, int defIndex, int order, int outIndex, String name) {
        super(parent, defIndex, order, outIndex, name);
    }
}
