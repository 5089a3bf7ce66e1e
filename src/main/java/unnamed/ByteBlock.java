package unnamed;

/**
 * A descriptor (tag, expandable size, body) read from a byte array and written back. The
 * constructor only marks the body; readHeader parses it.
 */
public abstract class ByteBlock {

  protected byte[] data;
  protected int position;
  protected int limit;
  protected byte[] output;
  protected int outputPosition;
  /** The tag that writeTo writes. */
  protected int blockType;

  public ByteBlock(byte[] data, int offset, int length) {
    this.data = data;
    position = offset;
    limit = offset + length;
  }

  /** Parses the body. */
  public abstract void readHeader();

  /** Writes the body into output at outputPosition. */
  public abstract void writeHeader();

  /** Returns the length of the body that writeHeader writes. */
  public abstract int computeLength();

  /** Reads an unsigned byte. */
  public int readByte() {
    return data[position++] & 0xff;
  }

  /** Reads an expandable size: 7 bits a byte while the high bit is set. */
  public int readBlockLength() {
    int length = 0;
    int b;
    do {
      b = readByte();
      length = (length << 7) | (b & 0x7f);
    } while ((b & 0x80) != 0);
    return length;
  }

  public byte[] readBytes(int n) {
    byte[] bytes = new byte[n];
    System.arraycopy(data, position, bytes, 0, n);
    position += n;
    return bytes;
  }

  /** Returns the bytes left in the body, without moving. */
  public int readDataLength() {
    return Math.max(0, limit - position);
  }

  public void writeByte(int b) {
    output[outputPosition++] = (byte) b;
  }

  public void writeBytes(byte[] bytes, int n) {
    System.arraycopy(bytes, 0, output, outputPosition, n);
    outputPosition += n;
  }

  /** Returns the written length: tag, size field and body. */
  public int getLength() {
    int length = computeLength();
    return 1 + countSizeBytes(length) + length;
  }

  /** Writes the tag, the size in its shortest form and the body; returns the bytes written. */
  public int writeTo(byte[] out, int off) {
    int length = computeLength();
    output = out;
    outputPosition = off;
    writeByte(blockType);
    for (int i = countSizeBytes(length) - 1; i >= 0; i--) {
      writeByte((length >> (7 * i)) & 0x7f | (i > 0 ? 0x80 : 0));
    }
    writeHeader();
    return outputPosition - off;
  }

  private static int countSizeBytes(int length) {
    int n = 1;
    while (n < 4 && length >= 1 << (7 * n)) {
      n++;
    }
    return n;
  }
}
