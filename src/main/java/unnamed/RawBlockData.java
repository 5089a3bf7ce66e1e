/*
 * Holds a single payload chunk with no header. appendChunk keeps a reference to the caller's
 * buffer, setData copies a range, and getBlock hands the bytes out as one PayloadUnit. configure
 * and readFrom do nothing.
 */
package unnamed;

import java.util.Arrays;

/**
 * A block that holds its data as a single byte array.
 */
public class RawBlockData extends PacketContent {

  private byte[] data;
  private int dataOffset;
  private int dataLength;
  private int readPosition;
  private int lastCount;

  public RawBlockData() {
  }

  public int appendChunk(byte[] buffer, int offset, int index, int mask,
                         long timeStamp) {
    int len = 0;
    // Only the first call with a positive mask stores data. The mask acts as the size limit, and
    // lastCount is 1 only when the whole remainder fits. Example: 50 bytes remaining with a mask
    // of 30 store 30 bytes and set lastCount to 0.
    if (data == null && mask > 0) {
      len = buffer.length - offset;
      lastCount = 1;
      if (len > mask) {
        len = mask;
        lastCount = 0;
      }
    }
    if (len > 0) {
      data = buffer;
      dataOffset = offset;
      dataLength = len;
      readPosition = index;
    }
    return len;
  }

  public int setData(byte[] buffer, int start, int end) {
    data = new byte[end - start];
    dataOffset = 0;
    dataLength = end - start;
    readPosition = -1;
    System.arraycopy(buffer, start, data, dataOffset, dataLength);
    return start + dataLength;
  }

  public byte[] getHeaderBytes() {
    return null;
  }

  public int computeHeaderSize() {
    return 0;
  }

  public int getSize() {
    return data == null ? 0 : dataLength;
  }

  public int getCompleteFlag() {
    return lastCount;
  }

  public PacketContent copy() {
    return new RawBlockData();
  }

  public int getCount() {
    return data == null ? 0 : 1;
  }

  public PayloadUnit getBlock(int index) {
    if (index < 0 || index >= getCount()) {
      return null;
    }
    return new PayloadUnit(dataOffset == 0 ? data
        : Arrays.copyOfRange(data, dataOffset, dataOffset + dataLength), dataLength);
  }

  public void configure(int codecCode, CodecInfo codecData) {
  }

  public void readFrom(FormatParameters fc) {
  }
}
