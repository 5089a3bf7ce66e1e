package unnamed;

/**
 * A descriptor of tag 1 or 17 inside an object descriptor, kept as its body bytes.
 */
public class SpecialSubblock extends GenericSubblock {

  public SpecialSubblock(byte[] data, int bodyOffset, int bodyLength, int tag) {
    super(data, bodyOffset, bodyLength, tag);
  }
}
