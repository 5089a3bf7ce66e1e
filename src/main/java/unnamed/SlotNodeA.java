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
   * @param objectList The node to be placed in the third slot.
   */
  public SlotNodeA(FieldedNode objectList) {
    super(82, defaultSlots);
    // The child goes into slot index 2 but is registered with 3. A null child leaves the slot
    // empty and unregistered.
    values[2] = objectList;
    if (objectList != null) {
      objectList.setParent(this, 3);
    }
  }
}
