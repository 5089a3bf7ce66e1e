package unnamed;

/**
 * One child of a grouping node's children list.
 */
public class ChildEntry extends ListEntry {

    public ChildEntry(SceneObject parent, int defIndex, int order, int outIndex, String name) {
        super(parent, defIndex, order, outIndex, name);
    }
}
