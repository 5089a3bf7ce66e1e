package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * A block that holds a table, either in compact form or as a list of
 * sub blocks.
 */
public class TableBlock extends ByteBlock {

  private Vector subblocks;

  private int versionA, versionB;
  private boolean compact;
  private byte[] tableBytes;
  private byte[] bytesStart;
  private byte[] tailBytes;
  private int lengthC;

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

    versionA = readByte();
    versionB = readByte();
    // Bit 5 of the second byte selects the compact form.
    compact = ((versionB >> 5) & 1) == 1;
    if (compact) {
      // Compact form: one length byte and that many bytes. There are no subblocks or tail, so
      // those fields are null.
      lengthC = readByte();
      bytesStart = readBytes(lengthC);
      tableBytes = null;
      subblocks = null;
      tailLength = 0;
      tailBytes = null;
    } else {
      lengthC = 0;
      bytesStart = null;
      tableBytes = readBytes(5);
      // Non-compact form: 5 table bytes, the subblocks, then the rest of the block as the tail.
      subblocks = readSubblocks();
      tailLength = readDataLength();
      tailBytes = readBytes(tailLength);
    }
  }

  public void writeHeader() {
    writeByte(versionA);
    writeByte(versionB);
    if (!compact) {
      writeBytes(tableBytes, 5);
      for (int i = 0; i < subblocks.size(); i++) {
        GenericSubblock script = (GenericSubblock)subblocks.elementAt(i);
        outputPosition += script.writeTo(output, outputPosition);
      }
      writeBytes(tailBytes, tailBytes.length);
    } else {
      writeByte(lengthC);
      writeBytes(bytesStart, lengthC);
    }
  }

  /**
   * Must agree with writeHeader. For example, compact with lengthC 4 gives 2 + 1 + 4 = 7.
   */
  public int computeLength() {
    int length = 1 + 1;
    if (!compact) {
      length += 5;
      for (int i = 0; i < subblocks.size(); i++) {
        GenericSubblock script = (GenericSubblock)subblocks.elementAt(i);
        length += script.getLength();
      }
      length += tailLength;
    } else {
      length += 1 + lengthC;
    }
    return length;
  }

  public byte[] toBytes(GlobalTable globalTable)
      throws EncodeException, IOException {
    // Subblocks are converted before the buffer is sized and written.
    blockType = 16;

    for (int i = 0; subblocks != null && i < subblocks.size(); i++) {
      GenericSubblock script = (GenericSubblock)subblocks.elementAt(i);
      script.toBytes(globalTable);
    }

    byte[] bytes = new byte[getLength()];
    writeTo(bytes, 0);
    return bytes;
  }
}
