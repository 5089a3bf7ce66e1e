package unnamed;

/**
 * The geometry of a Shape.
 */
public interface ItemValue {
}
