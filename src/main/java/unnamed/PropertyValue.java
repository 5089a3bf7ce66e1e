package unnamed;

/**
 * A value a property can be copied from.
 */
public interface PropertyValue {
}
