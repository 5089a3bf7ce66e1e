package unnamed;

/**
 * The material of an Appearance.
 */
public interface LinkValue {
}
