package unnamed;

/**
 * The payload of one RTP packet in a given payload format. A sender configures a prototype,
 * copies it per packet and appends access units until it is full; a receiver reads the format
 * parameters into a prototype, copies it per packet, sets the payload and reads the units back.
 */
public abstract class PacketContent {

  /**
   * Takes up to room bytes of the access unit from offset on and returns how many it took (0 when
   * the packet is full). iv is the unit's ISMACryp IV, or -1 for none.
   */
  public abstract int appendChunk(byte[] au, int offset, int auIndex, int room, long iv);

  /**
   * Parses a received payload from buf[start, end) and returns the index after the data used.
   */
  public abstract int setData(byte[] buf, int start, int end);

  /**
   * Returns the payload header bytes that go before the unit data, or null for none.
   */
  public abstract byte[] getHeaderBytes();

  /**
   * Returns the number of payload header bytes.
   */
  public abstract int computeHeaderSize();

  /**
   * Returns the header and data bytes appended so far.
   */
  public abstract int getSize();

  /**
   * Returns 1 when the last unit ends in this packet (the RTP marker), else 0.
   */
  public abstract int getCompleteFlag();

  /**
   * Returns an empty container with the same configuration.
   */
  public abstract PacketContent copy();

  /**
   * Returns the number of units received.
   */
  public abstract int getCount();

  /**
   * Returns the received unit at index, or null.
   */
  public abstract PayloadUnit getBlock(int index);

  /**
   * Sets the configuration for sending a stream of the given codec.
   */
  public abstract void configure(int codecCode, CodecInfo info);

  /**
   * Sets the configuration from the format parameters of a received stream.
   */
  public abstract void readFrom(FormatParameters fc);

  /**
   * Writes the configuration into format parameters; does nothing by default.
   */
  public void writeTo(FormatParameters fc) {
  }

  /**
   * Links a received packet to the previous one (null for the first); finished is the RTP
   * marker. Does nothing by default.
   */
  public void linkFrom(PacketContent prev, boolean finished) {
  }
}
