package unnamed;

public class SlotNodeC extends FieldedNode {

  private static final Field[] defaultSlots = {
      null,
      null,
      null
  };
  public SlotNodeC() {
    super(2, defaultSlots);
  }

  public SlotNodeC(FieldedNode childNode) {
    super(2, defaultSlots);
    // The single child uses the same slot and setParent value as the second child of the
    // two-argument constructor. Slot 0 stays null.
    values[1] = childNode;
    if (childNode != null) {
      childNode.setParent(this, 25);
    }
  }

  /**
   * Creates a new node that references two child nodes.
   * @param minChildNode The node placed in the first slot.
   * @param maxChildNode The node placed in the second slot.
   */
  public SlotNodeC(FieldedNode minChildNode, FieldedNode maxChildNode) {
    super(2, defaultSlots);
    values[0] = minChildNode;
    values[1] = maxChildNode;
    // Each slot passes its own value to setParent. Null children are stored but not registered.
    if (minChildNode != null) {
      minChildNode.setParent(this, 20);
    }
    if (maxChildNode != null) {
      maxChildNode.setParent(this, 25);
    }
  }
}
