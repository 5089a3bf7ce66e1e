package unnamed;

public class SlotNodeB extends FieldedNode {

  private final static Field[] defaultSlots = {
      new BooleanField(false),
      new FloatField(1.0F),
      new DoubleField(0.0),
      new DoubleField(0.0),
      null,
      new BooleanField(true),
      new BooleanField(true),
      null,
      null
  };

  public SlotNodeB() {
    super(60, defaultSlots);
  }

  /**
   * Creates a new node whose fifth slot references the given index.
   * @param urlIndex The index to be referenced.
   */
  public SlotNodeB(int urlIndex) {
    super(60, defaultSlots);
    // Only slot 4 is filled. The index must fit in the 10 bits TagRef writes.
    Field list = new ElementList(new TagRef(urlIndex));
    values[4] = list;
  }
}
