package unnamed;

/**
 * The value of a node-holding property.
 */
public interface Visitor extends PropertyValue {
}
