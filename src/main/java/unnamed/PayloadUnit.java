package unnamed;

/**
 * One access unit received in an RTP payload, with its time offset in the payload and, for
 * ISMACryp, its IV.
 */
public class PayloadUnit {

  private byte[] data;
  private int length;
  private int timeOffset;
  private int clockRate;
  private long iv = -1;
  private int ivBits;

  public PayloadUnit(byte[] data, int length) {
    this.data = data;
    this.length = length;
  }

  public PayloadUnit(byte[] data, int length, int timeOffset, int clockRate) {
    this(data, length);
    this.timeOffset = timeOffset;
    this.clockRate = clockRate;
  }

  public PayloadUnit(byte[] data, int length, int timeOffset, int clockRate,
                     long iv, int ivBits) {
    this(data, length, timeOffset, clockRate);
    this.iv = iv;
    this.ivBits = ivBits;
  }

  /** Returns the unit's bytes, from index 0. */
  public byte[] getData() {
    return data;
  }

  public int getLength() {
    return length;
  }

  /** Returns the unit's time after the packet's RTP timestamp, in ticks of getClockRate(). */
  public int getTimeOffset() {
    return timeOffset;
  }

  public int getClockRate() {
    return clockRate;
  }

  /** Returns the ISMACryp IV, or -1 when the unit has none. */
  public long getIv() {
    return iv;
  }

  public int getIvBits() {
    return ivBits;
  }
}
