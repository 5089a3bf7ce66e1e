package unnamed;

public class SlotNodeA extends FieldedNode {

  private static final Field[] defaultSlots = {
      new FloatField(1.0F),
      new Vec2fField(0.0F, 0.0F),
      null,
      new BooleanField(true),
  };

  public SlotNodeA() {
    super(82, defaultSlots);
  }

  /**
   * Creates a new node with the given object in its third slot.
   * @param source The node to be placed in the third slot.
   */
  public SlotNodeA(FieldedNode source) {
    super(82, defaultSlots);
    // The child goes into slot index 2 but is registered with 3. A null child leaves the slot
    // empty and unregistered.
    values[2] = source;
    if (source != null) {
      source.setParent(this, 3);
    }
  }
}
