/*
 * Holds a stream mux configuration made of programs, each with layers, where every (program,
 * layer) pair gets a cell number. That cell number indexes per-cell arrays of decoder configs and
 * frame-length settings. The configuration is either built from explicit arrays and checked by
 * validate, or parsed from a BitStream by read; write emits the same bit layout that read
 * consumes. AudioMuxElement uses the getters, mainly getLayerIndexAt and the per-cell frame-length
 * values, to size each cell's payload.
 */
package unnamed;

public final class AudioMuxConfig {

    private int audioMuxVersion;
    private boolean allStreamsSameTimeFraming;
    private int numSubFrames;
    private int numPrograms;
    private int numLayers;
    /**
     * The per-cell arrays are indexed by cell number and have 16 slots, which limits a parsed
     * configuration to 16 cells.
     */
    private int programIndex[] = new int[16];
    private int layerIndex[] = new int[16];
    /**
     * layerIndexMap[program][layer] gives the cell number for that pair.
     */
    private int layerIndexMap[][];
    private int frameLengthType[] = new int[16];
    private int bufferFullness[] = new int[16];
    private AacDecoder audioSpecificConfigs[];
    private int frameLength[] = new int[16];
    private int coreFrameOffset[] = new int[16];
    private int muxFrameFlag[] = new int[16];
    private boolean otherDataPresent;
    private int otherDataLenBits;
    private boolean crcPresent;

    /**
     * The arrays are stored by reference. numLayers is taken from program 0's layer count.
     * validate rejects any version but 0, framing that is not the same across streams, fewer than
     * one subframe or program, and a CRC.
     */
    public AudioMuxConfig(int i, boolean flag, int j, int k, int ai[][], AacDecoder aaccodec[], int ai1[], int ai2[],
            int ai3[], int ai4[], int ai5[], int l, boolean flag1) {
        audioSpecificConfigs = new AacDecoder[16];
        audioMuxVersion = i;
        allStreamsSameTimeFraming = flag;
        numSubFrames = j;
        numPrograms = k;
        layerIndexMap = ai;
        numLayers = ai[0].length;
        audioSpecificConfigs = aaccodec;
        frameLengthType = ai1;
        bufferFullness = ai2;
        frameLength = ai3;
        coreFrameOffset = ai4;
        muxFrameFlag = ai5;
        otherDataLenBits = l;
        crcPresent = flag1;
        validate();
    }

    public AudioMuxConfig(BitStream bs) {
        audioSpecificConfigs = new AacDecoder[16];
        read(bs);
    }

    /**
     * Wraps one decoder config as a single-program, single-layer configuration: cell 0, frame
     * length type 0, buffer fullness 255, one subframe, no other data and no CRC.
     */
    public static AudioMuxConfig fromAudioSpecificConfig(AacDecoder aaccodec) {
        int ai[][] = {{0}};
        AacDecoder aaccodec1[] = { aaccodec };
        int ai1[] = { 0 };
        int ai2[] = { 255 };
        int ai3[] = new int[1];
        int ai4[] = new int[1];
        int ai5[] = new int[1];
        return new AudioMuxConfig(0, true, 1, 1, ai, aaccodec1, ai1, ai2, ai3, ai4, ai5, 0, false);
    }

    public void read(BitStream bs) {
        // Only a version 0 body is parsed; for any other version just the version bit is consumed
        // and the other fields keep their earlier values.
        audioMuxVersion = bs.readBits(1);
        if (audioMuxVersion == 0) {
            int i;
            int cellno = 0;
            allStreamsSameTimeFraming = bs.readBit();
            // Counts are stored minus one: 6 bits give 1 to 64 subframes, 4 bits give 1 to 16
            // programs, and 3 bits give 1 to 8 layers per program.
            numSubFrames = bs.readBits(6) + 1;
            numPrograms = bs.readBits(4) + 1;
            layerIndexMap = new int[numPrograms][];
            for (int progno = 0; progno < numPrograms; progno++) {
                // numLayers is overwritten for each program, so after parsing it holds the last
                // program's layer count.
                numLayers = bs.readBits(3) + 1;
                layerIndexMap[progno] = new int[numLayers];
                for (int layerno = 0; layerno < numLayers; layerno++) {
                    // Cells are numbered consecutively across all programs, and a 17th cell raises
                    // IllegalArgumentException before any array write.
                    if (cellno >= programIndex.length) {
                        throw new IllegalArgumentException();
                    }
                    i = cellno;
                    programIndex[cellno] = progno;
                    layerIndex[cellno] = layerno;
                    layerIndexMap[progno][layerno] = cellno++;
                    // The first cell always carries its own config. Later cells have a one-bit
                    // flag where 1 means reuse the previous cell's config object.
                    if (progno == 0 && layerno == 0) {
                        audioSpecificConfigs[i] = readAudioSpecificConfig(bs);
                    } else if (!bs.readBit()) {
                        audioSpecificConfigs[i] = readAudioSpecificConfig(bs);
                    } else {
                        audioSpecificConfigs[i] = audioSpecificConfigs[i - 1];
                    }
                    frameLengthType[i] = bs.readBits(3);
                    if (frameLengthType[i] == 0) {
                        bufferFullness[i] = bs.readBits(8);
                        if (!allStreamsSameTimeFraming && i > 0) {
                            int j1 = audioSpecificConfigs[i].getObjectType();
                            int k1 = audioSpecificConfigs[i - 1].getObjectType();
                            // These 6 bits appear only for this pairing of the current and
                            // previous cells' object types, with frame length type 0 and framing
                            // that differs across streams; they are skipped.
                            if ((j1 == 6 || j1 == 20) && (k1 == 8 || k1 == 24)) {
                                bs.readBits(6);
                            }
                        }
                    } else if (frameLengthType[i] == 1) {
                        // The frame length type selects the one per-cell value that follows: type
                        // 1 a 9-bit frame length, types 3, 4 and 5 a 6-bit core frame offset, and
                        // types 6 and 7 one bit. Other types carry nothing here.
                        frameLength[i] = bs.readBits(9);
                    } else if (frameLengthType[i] == 4 || frameLengthType[i] == 5 || frameLengthType[i] == 3) {
                        coreFrameOffset[i] = bs.readBits(6);
                    } else if (frameLengthType[i] == 6 || frameLengthType[i] == 7) {
                        muxFrameFlag[i] = bs.readBits(1);
                    }
                }

            }

            otherDataPresent = bs.readBit();
            if (otherDataPresent) {
                // The length is built 8 bits at a time, high byte first, with each byte preceded
                // by a continue bit. For example, (1, 0x01) then (0, 0x20) gives (1 << 8) + 0x20 =
                // 288.
                otherDataLenBits = 0;
                do {
                    otherDataLenBits <<= 8;
                    i = bs.readBit() ? 1 : 0;
                    otherDataLenBits += bs.readBits(8);
                } while (i != 0);
            }
            // The CRC byte is skipped, not stored, and crcPresent is left unchanged.
            if (bs.readBit()) {
                bs.readBits(8);
            }
        }
    }

    private AacDecoder readAudioSpecificConfig(BitStream bs) {
        AacDecoder aaccodec = new AacDecoder();
        aaccodec.readConfig(bs);
        return aaccodec;
    }

    public void write(BitStream bs) {
        bs.writeBits(audioMuxVersion, 1);
        if (audioMuxVersion == 0) {
            int cellno = 0;
            bs.writeBit(allStreamsSameTimeFraming);
            bs.writeBits(numSubFrames - 1, 6);
            bs.writeBits(numPrograms - 1, 4);
            for (int progno = 0; progno < numPrograms; progno++) {
                // Unlike read, the cell number comes from layerIndexMap rather than a running
                // counter.
                int k = layerIndexMap[progno].length;
                bs.writeBits(k - 1, 3);
                for (int layerno = 0; layerno < k; layerno++) {
                    int i = layerIndexMap[progno][layerno];
                    if (progno == 0 && layerno == 0) {
                        writeAudioSpecificConfig(bs, audioSpecificConfigs[i]);
                    } else {
                        // A null config for a later cell is written as reuse flag 1, which read
                        // resolves to the previous cell's config.
                        boolean hasConfig = audioSpecificConfigs[i] != null;
                        bs.writeBit(!hasConfig);
                        if (hasConfig) {
                            writeAudioSpecificConfig(bs, audioSpecificConfigs[i]);
                        }
                    }
                    bs.writeBits(frameLengthType[i], 3);
                    if (frameLengthType[i] == 0) {
                        bs.writeBits(bufferFullness[i], 8);
                        if (!allStreamsSameTimeFraming && i > 0) {
                            int j1 = audioSpecificConfigs[i].getObjectType();
                            int k1 = audioSpecificConfigs[i - 1].getObjectType();
                            if ((j1 == 6 || j1 == 20) && (k1 == 8 || k1 == 24)) {
                                bs.writeBits(0, 6);
                            }
                        }
                    } else if (frameLengthType[i] == 1) {
                        bs.writeBits(frameLength[i], 9);
                    } else if (frameLengthType[i] == 4 || frameLengthType[i] == 5 || frameLengthType[i] == 3) {
                        bs.writeBits(coreFrameOffset[i], 6);
                    } else if (frameLengthType[i] == 6 || frameLengthType[i] == 7) {
                        bs.writeBits(muxFrameFlag[i], 1);
                    }
                }

            }

            // otherDataPresent is recomputed from the length, so a length of 0 writes no
            // other-data section.
            otherDataPresent = otherDataLenBits > 0;
            bs.writeBit(otherDataPresent);
            if (otherDataPresent) {
                // Finds the highest nonzero byte, starting from bits 24 to 31. For 288, the shifts
                // 24 and 16 give 0 and shift 8 gives 1, so two bytes are written: 0x01 with
                // continue bit 1, then 0x20 with continue bit 0.
                int i = 24;
                while (i > 0 && (otherDataLenBits >>> i) == 0) {
                    i -= 8;
                }
                boolean flag1 = true;
                while (flag1) {
                    flag1 = i > 0;
                    bs.writeBit(flag1);
                    bs.writeBits((otherDataLenBits >>> i) & 0xff, 8);
                    i -= 8;
                }
            }
            bs.writeBit(crcPresent);
            if (crcPresent) {
                // The CRC is written as a zero byte.
                bs.writeBits(0, 8);
            }
        }
    }

    private void writeAudioSpecificConfig(BitStream bs, AacDecoder aaccodec) {
        aaccodec.writeConfig(bs);
    }

    public boolean getAllStreamsSameTimeFraming() {
        return allStreamsSameTimeFraming;
    }

    public int getAudioMuxVersion() {
        return audioMuxVersion;
    }

    /**
     * cellno is a cell number as returned by getLayerIndexAt, so it is below 16.
     */
    public AacDecoder getAudioSpecificConfig(int cellno) {
        return audioSpecificConfigs[cellno];
    }

    public int getCoreFrameOffset(int cellno) {
        return coreFrameOffset[cellno];
    }

    public int getFrameLength(int cellno) {
        return frameLength[cellno];
    }

    public int getFrameLengthType(int cellno) {
        return frameLengthType[cellno];
    }

    public int getMuxFrameFlag(int cellno) {
        return muxFrameFlag[cellno];
    }

    public int getLayerIndex(int cellno) {
        return layerIndex[cellno];
    }

    public int getNumLayers() {
        return numLayers;
    }

    public int getNumPrograms() {
        return numPrograms;
    }

    public int getNumSubFrames() {
        return numSubFrames;
    }

    public int getOtherDataLenBits() {
        return otherDataLenBits;
    }

    public boolean hasOtherData() {
        return otherDataPresent;
    }

    public int getLayerIndexAt(int progno, int layerno) {
        return layerIndexMap[progno][layerno];
    }

    /**
     * Besides the checks, fills programIndex and layerIndex from layerIndexMap so that the
     * per-cell getters agree with the arrays given to the constructor.
     */
    private void validate() {
        if (audioMuxVersion != 0) {
            throw new IllegalArgumentException();
        }
        if (!allStreamsSameTimeFraming) {
            throw new IllegalArgumentException();
        }
        if (numSubFrames < 1) {
            throw new IllegalArgumentException();
        }
        if (numPrograms < 1) {
            throw new IllegalArgumentException();
        }
        for (int progno = 0; progno < numPrograms; progno++) {
            for (int layerno = 0; layerno < layerIndexMap[progno].length; layerno++) {
                int i = layerIndexMap[progno][layerno];
                programIndex[i] = progno;
                layerIndex[i] = layerno;
            }

        }

        if (crcPresent) {
            throw new IllegalArgumentException();
        } else {
            return;
        }
    }
}
