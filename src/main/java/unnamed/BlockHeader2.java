package unnamed;

/**
 * Fixed-layout bit header. writeTo emits the fields in the same order readFrom reads them, so any
 * change to one method must be made to the other.
 */
public class BlockHeader2 {

  private int kind;
  private int channel, stride;
  private int sizeA, sizeB, sizeC, sizeD;
  private int bits, sizeE;

  private boolean hasK;
  private int valueK;

  private boolean hasM;
  private int valueM;

  private boolean hasO;
  private int valueO;
  private boolean flagP;

  private boolean[] boolsA = new boolean[0];
  private byte[] bytesA = new byte[0];
  private boolean[] boolsB = new boolean[0];
  private byte[] bytesB = new byte[0];
  private boolean[] boolsC = new boolean[0];
  private byte[] bytesC = new byte[0];
  private byte[] bytesD = new byte[0];
  private byte[] bytesE = new byte[0];
  private boolean[] boolsD = new boolean[0];
  private byte[] bytesF = new byte[0];

  private int tailCount;

  public BlockHeader2() {
  }

  public BlockHeader2(BitStream stream) {
    readFrom(stream);
  }

  /**
   * Most counts are 4-bit values (0..15), sizeD is 2 bits (0..3) and bits is 3 bits (0..7). A zero
   * count leaves that table empty.
   */
  public void readFrom(BitStream stream) {
    kind = stream.readBits(4);
    channel = stream.readBits(2);
    stride = stream.readBits(4);
    sizeA = stream.readBits(4);
    sizeB = stream.readBits(4);
    sizeC = stream.readBits(4);
    sizeD = stream.readBits(2);
    bits = stream.readBits(3);
    sizeE = stream.readBits(4);
    // The tables are sized from the counts just read, before the optional fields, so the loops
    // below never index past their arrays.
    boolsA = new boolean[sizeA];
    bytesA = new byte[sizeA];
    boolsB = new boolean[sizeB];
    bytesB = new byte[sizeB];
    boolsC = new boolean[sizeC];
    bytesC = new byte[sizeC];
    bytesD = new byte[sizeD];
    bytesE = new byte[bits];
    boolsD = new boolean[sizeE];
    bytesF = new byte[sizeE];
    hasK = stream.readFlag();
    if (hasK) {
      valueK = stream.readBits(4);
    }
    hasM = stream.readFlag();
    if (hasM) {
      valueM = stream.readBits(4);
    }
    hasO = stream.readFlag();
    if (hasO) {
      valueO = stream.readBits(2);
      flagP = stream.readFlag();
    }
    for (int i = 0; i < sizeA; i++) {
      boolsA[i] = stream.readFlag();
      bytesA[i] = (byte)stream.readBits(4);
    }
    for (int i = 0; i < sizeB; i++) {
      boolsB[i] = stream.readFlag();
      bytesB[i] = (byte)stream.readBits(4);
    }
    for (int i = 0; i < sizeC; i++) {
      boolsC[i] = stream.readFlag();
      bytesC[i] = (byte)stream.readBits(4);
    }
    for (int i = 0; i < sizeD; i++) {
      bytesD[i] = (byte)stream.readBits(4);
    }
    for (int i = 0; i < bits; i++) {
      bytesE[i] = (byte)stream.readBits(4);
    }
    for (int i = 0; i < sizeE; i++) {
      boolsD[i] = stream.readFlag();
      bytesF[i] = (byte)stream.readBits(4);
    }
    // The tables end at an arbitrary bit, so the 8-bit tail count starts on the next byte. The
    // tail bytes are consumed and not kept.
    stream.alignToByte();
    tailCount = stream.readBits(8);
    for (int i = 0; i < tailCount; i++) {
      stream.readBits(8);
    }
  }

  public void writeTo(BitStream stream) {
    stream.writeBits(kind, 4);
    stream.writeBits(channel, 2);
    stream.writeBits(stride, 4);
    stream.writeBits(sizeA, 4);
    stream.writeBits(sizeB, 4);
    stream.writeBits(sizeC, 4);
    stream.writeBits(sizeD, 2);
    stream.writeBits(bits, 3);
    stream.writeBits(sizeE, 4);
    stream.writeFlag(hasK);
    if (hasK) {
      stream.writeBits(valueK, 4);
    }
    stream.writeFlag(hasM);
    if (hasM) {
      stream.writeBits(valueM, 4);
    }
    stream.writeFlag(hasO);
    if (hasO) {
      stream.writeBits(valueO, 2);
      stream.writeFlag(flagP);
    }
    for (int i = 0; i < sizeA; i++) {
      stream.writeFlag(boolsA[i]);
      stream.writeBits(bytesA[i], 4);
    }
    for (int i = 0; i < sizeB; i++) {
      stream.writeFlag(boolsB[i]);
      stream.writeBits(bytesB[i], 4);
    }
    for (int i = 0; i < sizeC; i++) {
      stream.writeFlag(boolsC[i]);
      stream.writeBits(bytesC[i], 4);
    }
    for (int i = 0; i < sizeD; i++) {
      stream.writeBits(bytesD[i], 4);
    }
    for (int i = 0; i < bits; i++) {
      stream.writeBits(bytesE[i], 4);
    }
    for (int i = 0; i < sizeE; i++) {
      stream.writeFlag(boolsD[i]);
      stream.writeBits(bytesF[i], 4);
    }
    stream.alignToByte();
    // A zero tail count is always written, so no tail bytes follow.
    stream.writeBits(0, 8);
  }

  public int getKind() {
    return kind;
  }

  public int computeSize() {
    // 34 bits cover the nine fixed fields (31 bits) plus the three presence flags.
    int bitCount = 34;
    if (hasK) {
      bitCount += 4;
    }
    if (hasM) {
      bitCount += 4;
    }
    if (hasO) {
      // Two bits for valueO plus one for flagP.
      bitCount += 3;
    }
    // Entries with a flag take 5 bits, entries without one take 4.
    bitCount += (sizeA + sizeB + sizeC + sizeE) * 5;
    bitCount += (sizeD + bits) * 4;
    // padding
    bitCount += 7;
    bitCount &= ~7;
    bitCount += 8;
    return bitCount;
  }

  /**
   * Each entry of A, B and C counts once, plus once more if its flag is set. Every sizeD entry
   * adds one; sizeE and bits add nothing. For example, sizeA 2 with one flag set gives 3.
   */
  public int countFlags() {
    int count = 0;
    count += sizeA;
    for (int i = 0; i < sizeA; i++) {
      if (boolsA[i]) {
        count += 1;
      }
    }
    count += sizeB;
    for (int i = 0; i < sizeB; i++) {
      if (boolsB[i]) {
        count += 1;
      }
    }
    count += sizeC;
    for (int i = 0; i < sizeC; i++) {
      if (boolsC[i]) {
        count += 1;
      }
    }
    count += sizeD;
    return count;
  }

  public int getChannel() {
    return channel;
  }

  public int getStride() {
    return stride;
  }

  public void setChannel(int value) {
    channel = value;
  }

  public void setStride(int value) {
    stride = value;
  }
}
