/*
 * A fielded node whose single default slot is a 2D vector of (-1, -1).
 */
package unnamed;

public class SlotNodeD extends FieldedNode {

  private static final Field[] defaultSlots = {
      new Vec2fField(-1.0F, -1.0F)
  };

  public SlotNodeD() {
    super(13, defaultSlots);
  }

}
