package unnamed;

/**
 * A property holding one node of any kind.
 */
public class DefaultProperty extends Property {

    public DefaultProperty(SceneObject parent, int defIndex, int order, int outIndex, String name) {
        super(parent, defIndex, order, outIndex, name);
    }
}
