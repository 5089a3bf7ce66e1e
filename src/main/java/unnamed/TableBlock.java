package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * An initial object descriptor: either a URL, or the profile levels and a
 * list of descriptors.
 */
public class TableBlock extends ByteBlock {

  private Vector subblocks;

  private int idHigh, idLowAndFlags;
  private boolean urlFlag;
  private byte[] profileLevels;
  private byte[] urlBytes;
  private byte[] tailBytes;
  private int urlLength;

  private int tailLength;

  public TableBlock(byte[] data, int level, int length) {
    super(data, level, length);
  }

  /**
   * Each subblock is a type byte, a length, then the body. Returns null once position reaches
   * limit. Position moves past the body by the stated length, whatever the subblock itself reads.
   */
  private ByteBlock readNextSubblock() {
    ByteBlock subblock = null;
    if (position < limit) {
      int type = readByte();
      int length = readBlockLength();

      switch (type) {
        case 1:
        case 17:
          subblock = new SpecialSubblock(data, position, length, type);
          break;
        default:
          subblock = new GenericSubblock(data, position, length, type);
          break;
      }

      position += length;
    }
    return subblock;
  }

  public Vector readSubblocks() {
    ByteBlock subblock;
    Vector subblocks = new Vector();
    while ((subblock = readNextSubblock()) != null) {
      subblocks.addElement(subblock);
    }
    return subblocks;
  }

  public void readHeader() {

    idHigh = readByte();
    idLowAndFlags = readByte();
    // Bit 5 of the second byte is the URL flag.
    urlFlag = ((idLowAndFlags >> 5) & 1) == 1;
    if (urlFlag) {
      // URL form: one length byte and that many bytes. There are no subblocks or tail, so
      // those fields are null.
      urlLength = readByte();
      urlBytes = readBytes(urlLength);
      profileLevels = null;
      subblocks = null;
      tailLength = 0;
      tailBytes = null;
    } else {
      urlLength = 0;
      urlBytes = null;
      profileLevels = readBytes(5);
      // No URL: 5 profile level bytes, the subblocks, then the rest of the block as the tail.
      subblocks = readSubblocks();
      tailLength = readDataLength();
      tailBytes = readBytes(tailLength);
    }
  }

  public void writeHeader() {
    writeByte(idHigh);
    writeByte(idLowAndFlags);
    if (!urlFlag) {
      writeBytes(profileLevels, 5);
      for (int i = 0; i < subblocks.size(); i++) {
        GenericSubblock descriptor = (GenericSubblock)subblocks.elementAt(i);
        outputPosition += descriptor.writeTo(output, outputPosition);
      }
      writeBytes(tailBytes, tailBytes.length);
    } else {
      writeByte(urlLength);
      writeBytes(urlBytes, urlLength);
    }
  }

  /**
   * Must agree with writeHeader. For example, a URL with urlLength 4 gives 2 + 1 + 4 = 7.
   */
  public int computeLength() {
    int length = 1 + 1;
    if (!urlFlag) {
      length += 5;
      for (int i = 0; i < subblocks.size(); i++) {
        GenericSubblock descriptor = (GenericSubblock)subblocks.elementAt(i);
        length += descriptor.getLength();
      }
      length += tailLength;
    } else {
      length += 1 + urlLength;
    }
    return length;
  }

  public byte[] toBytes(GlobalTable globalTable)
      throws EncodeException, IOException {
    // Subblocks are converted before the buffer is sized and written.
    blockType = 16;

    for (int i = 0; subblocks != null && i < subblocks.size(); i++) {
      GenericSubblock descriptor = (GenericSubblock)subblocks.elementAt(i);
      descriptor.toBytes(globalTable);
    }

    byte[] bytes = new byte[getLength()];
    writeTo(bytes, 0);
    return bytes;
  }
}
