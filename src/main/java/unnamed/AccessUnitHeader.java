/*
 * Holds one access-unit header and moves it to and from a BitStream, taking every field width from
 * the shared Mpeg4AudioFormat. Reading and writing both handle the IV and key-indicator part first
 * and the size, index and timing part second, so both sides must keep that order. A null previous
 * header marks the first header of a group, which carries an absolute index and IV offset; later
 * headers store deltas against the previous header. getBitLength predicts the encoded size with
 * the same branching, and getDuration and getClockRate turn a parsed header into timing values.
 */
package unnamed;

public class AccessUnitHeader {

    public Mpeg4AudioFormat format;
    public int auSize;
    public int index;
    public boolean hasCtsDelta;
    public int ctsDelta;
    public boolean hasDtsDelta;
    public int dtsDelta;
    public boolean randomAccess;
    public int stateIndication;
    public boolean hasIv;
    public long dataOffset;
    public long keyIndicator;
    public int lastIndex;

    /**
     * Builds a header directly. A negative l means no IV, so hasIv is false and dataOffset is 0;
     * otherwise l becomes the offset. For example, l = -1 gives no IV, and l = 4096 gives
     * dataOffset 4096.
     */
    public AccessUnitHeader(int i, int j, long l, Mpeg4AudioFormat format) {
        this.format = format;
        auSize = i;
        index = j;
        if (l < 0L) {
            hasIv = false;
            dataOffset = 0L;
        } else {
            hasIv = true;
            dataOffset = l;
        }
    }

    /**
     * The timing flags set here from the format are only defaults, since readSizeFields overwrites
     * them from the stream whenever the matching length is nonzero. The first header argument is
     * the previous header (null for the first), and the second one supplies lastIndex.
     */
    public AccessUnitHeader(BitStream bs, AccessUnitHeader accessunitheader, Mpeg4AudioFormat format, AccessUnitHeader accessunitheader1) {
        this.format = format;
        hasCtsDelta = format.ctsDeltaLength > 0;
        hasDtsDelta = format.dtsDeltaLength > 0;
        read(bs, accessunitheader, accessunitheader1);
    }

    public void read(BitStream bs, AccessUnitHeader accessunitheader, AccessUnitHeader accessunitheader1) {
        readIvFields(bs, accessunitheader);
        readSizeFields(bs, accessunitheader, accessunitheader1);
    }

    private void readSizeFields(BitStream bs, AccessUnitHeader accessunitheader, AccessUnitHeader accessunitheader1) {
        // For a later header the index is relative: with a previous index of 7 and delta bits of
        // 2, index becomes 7 + 1 + 2 = 10.
        auSize = bs.readBits(format.sizeLength);
        if (accessunitheader == null) {
            index = bs.readBits(format.indexLength);
            lastIndex = index;
        } else {
            index = accessunitheader.index + 1 + bs.readBits(format.indexDeltaLength);
            // lastIndex comes from the second header argument, not the previous one, so
            // getDuration measures from that header; it must be non-null whenever a previous
            // header is given.
            lastIndex = accessunitheader1.index;
        }
        // Each timing value is present only when its length in the format is nonzero, and even
        // then a one-bit flag says whether the value follows.
        if (format.ctsDeltaLength > 0) {
            hasCtsDelta = bs.readBit();
            if (hasCtsDelta) {
                ctsDelta = bs.readBits(format.ctsDeltaLength);
            }
        }
        if (format.dtsDeltaLength > 0) {
            hasDtsDelta = bs.readBit();
            if (hasDtsDelta) {
                dtsDelta = bs.readBits(format.dtsDeltaLength);
            }
        }
        if (format.randomAccessIndication > 0) {
            randomAccess = bs.readBit();
        }
        if (format.streamStateIndication > 0) {
            stateIndication = bs.readBits(format.streamStateIndication);
        }
    }

    private void readIvFields(BitStream bs, AccessUnitHeader accessunitheader) {
        // An IV length of 0 means the header has no IV fields at all, and nothing is consumed.
        if (format.ivLength == 0) {
            hasIv = false;
            return;
        }
        hasIv = true;
        // With selective encryption, a one-bit flag sets hasIv and the remaining 7 bits of that
        // byte are skipped.
        if (format.selectiveEncryption > 0) {
            hasIv = bs.readBit();
            bs.readLongBits(7);
        }
        if (accessunitheader == null) {
            dataOffset = bs.readLongBits(8 * format.ivLength);
            if (format.keyIndicatorLength > 0) {
                keyIndicator = bs.readLongBits(8 * format.keyIndicatorLength);
            }
        } else {
            // For a later header the offset is implied as the previous offset plus the previous AU
            // size, optionally corrected by a signed delta; for example, 1000 + 200 - 8 = 1192.
            dataOffset = accessunitheader.dataOffset + accessunitheader.auSize;
            if (format.deltaIvLength > 0) {
                dataOffset += bs.readSignedBits(8 * format.deltaIvLength);
            }
            if (format.keyIndicatorPerAu > 0 && format.keyIndicatorLength > 0) {
                keyIndicator = bs.readLongBits(8 * format.keyIndicatorLength);
            }
        }
    }

    /**
     * Mirrors read. It must be given the same previous header the reader will use, or the index
     * and offset deltas decode differently.
     */
    public void write(BitStream bs, AccessUnitHeader accessunitheader) {
        writeIvFields(bs, accessunitheader);
        writeSizeFields(bs, accessunitheader);
    }

    private void writeSizeFields(BitStream bs, AccessUnitHeader accessunitheader) {
        bs.writeBits(auSize, format.sizeLength);
        if (accessunitheader == null) {
            bs.writeBits(index, format.indexLength);
        } else {
            // Stores the index minus the previous index minus 1, undoing the +1 on read, so index
            // 10 after 7 is written as 2.
            bs.writeBits(index - accessunitheader.index - 1, format.indexDeltaLength);
        }
        if (format.ctsDeltaLength > 0) {
            bs.writeBit(hasCtsDelta);
            if (hasCtsDelta) {
                bs.writeBits(ctsDelta, format.ctsDeltaLength);
            }
        }
        if (format.dtsDeltaLength > 0) {
            bs.writeBit(hasDtsDelta);
            if (hasDtsDelta) {
                bs.writeBits(dtsDelta, format.dtsDeltaLength);
            }
        }
        if (format.randomAccessIndication > 0) {
            bs.writeBit(randomAccess);
        }
        if (format.streamStateIndication > 0) {
            bs.writeBits(stateIndication, format.streamStateIndication);
        }
    }

    private void writeIvFields(BitStream bs, AccessUnitHeader accessunitheader) {
        if (format.selectiveEncryption > 0) {
            bs.writeBit(hasIv);
            // Seven zero bits pad the selective-encryption flag to a whole byte, matching the 7
            // bits that readIvFields skips.
            bs.writeLongBits(0L, 7);
        }
        if (accessunitheader == null) {
            bs.writeLongBits(dataOffset, 8 * format.ivLength);
            if (format.keyIndicatorLength > 0) {
                bs.writeLongBits(keyIndicator, 8 * format.keyIndicatorLength);
            }
        } else {
            if (format.deltaIvLength > 0) {
                // Writes only the difference between this offset and the one a reader will infer
                // from the previous header.
                bs.writeSignedBits(dataOffset - (accessunitheader.dataOffset + accessunitheader.auSize), 8 * format.deltaIvLength);
            }
            if (format.keyIndicatorPerAu > 0 && format.keyIndicatorLength > 0) {
                bs.writeLongBits(keyIndicator, 8 * format.keyIndicatorLength);
            }
        }
    }

    public int getDuration() {
        // An explicit DTS delta is the duration. Otherwise the duration is the number of index
        // steps since lastIndex times frameSize: index 12, lastIndex 10 and frameSize 1024 give
        // 2048.
        if (hasDtsDelta) {
            return dtsDelta;
        }
        return (index - lastIndex) * format.frameSize;
    }

    public int getClockRate() {
        // Pairs with getDuration: a duration taken from the DTS delta is measured against
        // format.bufferSize, and one derived from the index against format.clockRate.
        if (hasDtsDelta) {
            return format.bufferSize;
        }
        return format.clockRate;
    }

    /**
     * A true flag means the first header of a group (absolute index, full IV and key indicator);
     * false means a following header that uses deltas.
     */
    public int getBitLength(boolean flag) {
        int i = 0;
        i += getIvBits(flag);
        i += getAuHeaderBits(flag);
        return i;
    }

    private int getAuHeaderBits(boolean flag) {
        int i = 0;
        i += format.sizeLength;
        if (flag) {
            i += format.indexLength;
        } else {
            i += format.indexDeltaLength;
        }
        if (format.ctsDeltaLength > 0) {
            i++;
            if (hasCtsDelta) {
                i += format.ctsDeltaLength;
            }
        }
        if (format.dtsDeltaLength > 0) {
            i++;
            if (hasDtsDelta) {
                i += format.dtsDeltaLength;
            }
        }
        if (format.randomAccessIndication > 0) {
            i++;
        }
        // streamStateIndication is itself the field width, so 0 adds nothing.
        i += format.streamStateIndication;
        return i;
    }

    private int getIvBits(boolean flag) {
        int i = 0;
        if (format.selectiveEncryption > 0) {
            // The 8 bits cover the selective-encryption flag plus its 7 padding bits.
            i += 8;
        }
        if (flag) {
            i += 8 * format.ivLength;
            i += 8 * format.keyIndicatorLength;
        } else {
            i += 8 * format.deltaIvLength;
            // A later header carries a key indicator only when the format sends one per AU.
            if (format.keyIndicatorPerAu > 0) {
                i += 8 * format.keyIndicatorLength;
            }
        }
        return i;
    }
}
