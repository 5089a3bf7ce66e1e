package unnamed;

/**
 * The look of an item (Appearance), with its material.
 */
public abstract class ItemLink extends SceneObject {
    public final RefNode material;

    public ItemLink() {
        this.material = new RefNode(this, 0, 0, 0, "material");
    }
}
