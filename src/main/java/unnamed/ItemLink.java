package unnamed;

/**
 * The look of an item (Appearance); value holds the material.
 */
public abstract class ItemLink extends SceneObject {
    public final RefNode value;

    public ItemLink() {
        this.value = new RefNode(this, 0, 0, 0, "material");
    }
}
