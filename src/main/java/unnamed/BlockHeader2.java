/*
 * Parses and serializes an AAC program config element over a BitStream, holding the counts and
 * per-element tag tables between calls. readFrom sizes every table from the counts it has just
 * read, so getChannelCount and writeTo loop over the same counts. A default-constructed instance
 * has all counts zero and empty tables. computeSize predicts the bit length that writeTo produces,
 * and the setters change only the object type and sampling index before a rewrite.
 */
package unnamed;

/**
 * An AAC program_config_element. writeTo emits the fields in the same order readFrom reads them, so any
 * change to one method must be made to the other.
 */
public class BlockHeader2 {

  private int elementInstanceTag;
  private int objectType, samplingFrequencyIndex;
  private int frontCount, sideCount, backCount, lfeCount;
  private int assocDataCount, ccCount;

  private boolean monoMixdownPresent;
  private int monoMixdownElement;

  private boolean stereoMixdownPresent;
  private int stereoMixdownElement;

  private boolean matrixMixdownPresent;
  private int matrixMixdownIdx;
  private boolean pseudoSurround;

  private boolean[] frontIsCpe = new boolean[0];
  private byte[] frontTags = new byte[0];
  private boolean[] sideIsCpe = new boolean[0];
  private byte[] sideTags = new byte[0];
  private boolean[] backIsCpe = new boolean[0];
  private byte[] backTags = new byte[0];
  private byte[] lfeTags = new byte[0];
  private byte[] assocDataTags = new byte[0];
  private boolean[] ccIsIndSw = new boolean[0];
  private byte[] ccTags = new byte[0];

  private int commentBytes;

  public BlockHeader2() {
  }

  public BlockHeader2(BitStream stream) {
    readFrom(stream);
  }

  /**
   * Most counts are 4-bit values (0..15), lfeCount is 2 bits (0..3) and assocDataCount is 3 bits
   * (0..7). A zero count leaves that table empty.
   */
  public void readFrom(BitStream stream) {
    elementInstanceTag = stream.readBits(4);
    objectType = stream.readBits(2);
    samplingFrequencyIndex = stream.readBits(4);
    frontCount = stream.readBits(4);
    sideCount = stream.readBits(4);
    backCount = stream.readBits(4);
    lfeCount = stream.readBits(2);
    assocDataCount = stream.readBits(3);
    ccCount = stream.readBits(4);
    // The tables are replaced here, before the mixdown fields, because every later loop indexes
    // them by these counts and would overrun tables left from an earlier read.
    frontIsCpe = new boolean[frontCount];
    frontTags = new byte[frontCount];
    sideIsCpe = new boolean[sideCount];
    sideTags = new byte[sideCount];
    backIsCpe = new boolean[backCount];
    backTags = new byte[backCount];
    lfeTags = new byte[lfeCount];
    assocDataTags = new byte[assocDataCount];
    ccIsIndSw = new boolean[ccCount];
    ccTags = new byte[ccCount];
    monoMixdownPresent = stream.readFlag();
    if (monoMixdownPresent) {
      monoMixdownElement = stream.readBits(4);
    }
    stereoMixdownPresent = stream.readFlag();
    if (stereoMixdownPresent) {
      stereoMixdownElement = stream.readBits(4);
    }
    matrixMixdownPresent = stream.readFlag();
    if (matrixMixdownPresent) {
      matrixMixdownIdx = stream.readBits(2);
      pseudoSurround = stream.readFlag();
    }
    // Front, side and back entries each take a one-bit pair flag and then a 4-bit tag, 5 bits in
    // all; the cast to byte keeps a 4-bit value unchanged.
    for (int i = 0; i < frontCount; i++) {
      frontIsCpe[i] = stream.readFlag();
      frontTags[i] = (byte)stream.readBits(4);
    }
    for (int i = 0; i < sideCount; i++) {
      sideIsCpe[i] = stream.readFlag();
      sideTags[i] = (byte)stream.readBits(4);
    }
    for (int i = 0; i < backCount; i++) {
      backIsCpe[i] = stream.readFlag();
      backTags[i] = (byte)stream.readBits(4);
    }
    for (int i = 0; i < lfeCount; i++) {
      lfeTags[i] = (byte)stream.readBits(4);
    }
    for (int i = 0; i < assocDataCount; i++) {
      assocDataTags[i] = (byte)stream.readBits(4);
    }
    for (int i = 0; i < ccCount; i++) {
      ccIsIndSw[i] = stream.readFlag();
      ccTags[i] = (byte)stream.readBits(4);
    }
    // The comment length starts on a byte boundary, and its bytes are read and discarded, so
    // commentBytes only records how many were skipped.
    stream.alignToByte();
    commentBytes = stream.readBits(8);
    for (int i = 0; i < commentBytes; i++) {
      stream.readBits(8);
    }
  }

  public void writeTo(BitStream stream) {
    stream.writeBits(elementInstanceTag, 4);
    stream.writeBits(objectType, 2);
    stream.writeBits(samplingFrequencyIndex, 4);
    stream.writeBits(frontCount, 4);
    stream.writeBits(sideCount, 4);
    stream.writeBits(backCount, 4);
    stream.writeBits(lfeCount, 2);
    stream.writeBits(assocDataCount, 3);
    stream.writeBits(ccCount, 4);
    stream.writeFlag(monoMixdownPresent);
    if (monoMixdownPresent) {
      stream.writeBits(monoMixdownElement, 4);
    }
    stream.writeFlag(stereoMixdownPresent);
    if (stereoMixdownPresent) {
      stream.writeBits(stereoMixdownElement, 4);
    }
    stream.writeFlag(matrixMixdownPresent);
    if (matrixMixdownPresent) {
      stream.writeBits(matrixMixdownIdx, 2);
      stream.writeFlag(pseudoSurround);
    }
    for (int i = 0; i < frontCount; i++) {
      stream.writeFlag(frontIsCpe[i]);
      stream.writeBits(frontTags[i], 4);
    }
    for (int i = 0; i < sideCount; i++) {
      stream.writeFlag(sideIsCpe[i]);
      stream.writeBits(sideTags[i], 4);
    }
    for (int i = 0; i < backCount; i++) {
      stream.writeFlag(backIsCpe[i]);
      stream.writeBits(backTags[i], 4);
    }
    for (int i = 0; i < lfeCount; i++) {
      stream.writeBits(lfeTags[i], 4);
    }
    for (int i = 0; i < assocDataCount; i++) {
      stream.writeBits(assocDataTags[i], 4);
    }
    for (int i = 0; i < ccCount; i++) {
      stream.writeFlag(ccIsIndSw[i]);
      stream.writeBits(ccTags[i], 4);
    }
    // writeTo always emits a zero comment length, so a re-serialized element carries no comment
    // text even when the parsed one did.
    stream.alignToByte();
    stream.writeBits(0, 8);
  }

  public int getElementInstanceTag() {
    return elementInstanceTag;
  }

  public int computeSize() {
    // The 34 bits are the nine fixed fields (4+2+4+4+4+4+2+3+4 = 31) plus the three mixdown
    // presence flags.
    int bitCount = 34;
    if (monoMixdownPresent) {
      bitCount += 4;
    }
    if (stereoMixdownPresent) {
      bitCount += 4;
    }
    if (matrixMixdownPresent) {
      // Two bits for matrixMixdownIdx plus one for pseudoSurround.
      bitCount += 3;
    }
    // Front, side, back and coupling entries cost 5 bits each (flag plus tag), while LFE and
    // associated-data entries are a bare 4-bit tag.
    bitCount += (frontCount + sideCount + backCount + ccCount) * 5;
    bitCount += (lfeCount + assocDataCount) * 4;
    // padding
    bitCount += 7;
    // Clearing the low three bits after adding 7 rounds up to a byte boundary, and the final 8
    // bits are the zero comment length that writeTo emits; the result is in bits, not bytes.
    // Example: no mixdowns and one front element give 34 + 5 = 39, rounded to 40, plus 8 = 48
    // bits.
    bitCount &= ~7;
    bitCount += 8;
    return bitCount;
  }

  /**
   * Counts the channels: each front, side and back element counts once, plus once more if it is a
   * channel pair, and each LFE element adds one. For example, two front elements, one a pair, give 3.
   */
  public int getChannelCount() {
    int count = 0;
    count += frontCount;
    for (int i = 0; i < frontCount; i++) {
      if (frontIsCpe[i]) {
        count += 1;
      }
    }
    count += sideCount;
    for (int i = 0; i < sideCount; i++) {
      if (sideIsCpe[i]) {
        count += 1;
      }
    }
    count += backCount;
    for (int i = 0; i < backCount; i++) {
      if (backIsCpe[i]) {
        count += 1;
      }
    }
    count += lfeCount;
    return count;
  }

  public int getObjectType() {
    return objectType;
  }

  public int getSamplingFrequencyIndex() {
    return samplingFrequencyIndex;
  }

  /**
   * Only the field is replaced; readFrom takes it back from 2 bits and the sampling index from 4,
   * so only values within those widths round-trip.
   */
  public void setObjectType(int value) {
    objectType = value;
  }

  public void setSamplingFrequencyIndex(int value) {
    samplingFrequencyIndex = value;
  }
}
