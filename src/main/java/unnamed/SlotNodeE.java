package unnamed;

public class SlotNodeE extends FieldedNode {

  private static final Field[] defaultSlots = {
      null,
      null
  };

  public SlotNodeE() {
    super(80, defaultSlots);
  }

  /**
   * Creates a new node with two child nodes.
   * @param minChildNode The node placed in the first slot.
   * @param maxChildNode The node placed in the second slot.
   */
  public SlotNodeE(FieldedNode minChildNode, FieldedNode maxChildNode) {
    super(80, defaultSlots);
    values[0] = minChildNode;
    values[1] = maxChildNode;
    // The two slots register their children with different values, 2 and 18. A null child is
    // stored but not registered.
    if (minChildNode != null) {
      minChildNode.setParent(this, 2);
    }
    if (maxChildNode != null) {
      maxChildNode.setParent(this, 18);
    }
  }
}
