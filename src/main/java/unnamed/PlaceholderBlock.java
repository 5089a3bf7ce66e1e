/*
 * Adds nothing to BaseBlock and inherits all of its behavior unchanged.
 */
package unnamed;

public class PlaceholderBlock extends BaseBlock {
}
