package unnamed;

import java.util.Hashtable;

/**
 * The print context of one scene: its DEF table.
 */
public class ScopeAdapter implements PrintContext {
    private Scene scene;

    public ScopeAdapter(Scene scene) {
        this.scene = scene;
    }

    public Hashtable getNodeTable() {
        return scene.getNodeTable();
    }
}
