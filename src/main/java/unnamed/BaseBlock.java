package unnamed;

/**
 * A block with no content of its own.
 */
public class BaseBlock {

  public BaseBlock() {
  }
}
