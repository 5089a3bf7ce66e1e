/*
 * Wraps one SceneObject as an entry of a ListNode, and keeps that object as the property's target.
 */
package unnamed;

/**
 * One node of a node list.
 */
public class ListEntry extends Property implements Entry {

    public ListEntry(SceneObject parent, int defIndex, int order, int outIndex, String name) {
        super(parent, defIndex, order, outIndex, name);
    }

    public ListEntry(ListNode owner, SceneObject content) {
        // Passes -1 for every index and a null name, then sets the owner and the content directly.
        super(null, -1, -1, -1, null);
        setOwner(owner);
        setTarget(content);
    }

    public SceneObject getContent() {
        return getTarget();
    }
}
