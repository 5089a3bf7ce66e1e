package unnamed;

/**
 * A scene object a node field can refer to.
 */
public interface RefTarget {
}
