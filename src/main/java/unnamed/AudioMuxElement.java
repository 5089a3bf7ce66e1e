/*
 * Parses one mux element payload against an AudioMuxConfig: for each subframe it reads a length or
 * small field for every cell, then each cell's payload bytes, and finally any trailing other data.
 * Per-cell results sit in 16-slot arrays indexed by cell number, and each subframe overwrites the
 * previous one, so getElementData returns data from the last subframe. encodeLength and
 * countLengthBytes build the 255-escaped length form that readCellValues decodes.
 */
package unnamed;

import java.util.Arrays;

public final class AudioMuxElement {

    public boolean useSameConfig;
    public byte payload[];
    private int lengthBytes[] = new int[16];
    private int fieldValues[] = new int[16];
    private byte elementData[][] = new byte[16][];
    public static final int frameSizeTable[];
    public static final int frameSizeTableAlt[];

    public AudioMuxElement(boolean flag) {
        useSameConfig = flag;
    }

    public AudioMuxConfig read(BitStream bs, AudioMuxConfig audiomuxconfig) {
        // When useSameConfig is true, a 0 bit means a new configuration follows inline and
        // replaces the one passed in. When it is false, no bit is read. The returned config is the
        // one to pass with the next element.
        if (useSameConfig && !bs.readBit()) {
            // the constructor already parses the configuration from the stream
            audiomuxconfig = new AudioMuxConfig(bs);
        }
        if (audiomuxconfig.getAudioMuxVersion() == 0) {
            int j = audiomuxconfig.getNumSubFrames();
            for (int i = 0; i < j; i++) {
                readCellValues(bs, audiomuxconfig);
                readPayloads(bs, audiomuxconfig);
            }

            if (audiomuxconfig.hasOtherData()) {
                int k = audiomuxconfig.getOtherDataLenBits();
                int l = k / 8;
                int i1 = k % 8;
                // The other-data length is in bits, and a partial last byte is left-aligned. For
                // example, 20 bits gives 2 whole bytes plus 4 bits shifted left by 4 into byte 2.
                payload = new byte[i1 != 0 ? l + 1 : l];
                bs.readBytes(payload, 0, l);
                if (i1 != 0) {
                    int j1 = bs.readBits(i1);
                    j1 <<= 8 - i1;
                    payload[l] = (byte) j1;
                }
            }
        }
        return audiomuxconfig;
    }

    public void readCellValues(BitStream bs, AudioMuxConfig audiomuxconfig) {
        // Only configurations with the same time framing across streams are handled; otherwise
        // nothing is read.
        if (audiomuxconfig.getAllStreamsSameTimeFraming()) {
            int j = audiomuxconfig.getNumPrograms();
            int k = audiomuxconfig.getNumLayers();
            for (int l = 0; l < j; l++) {
                for (int i1 = 0; i1 < k; i1++) {
                    int i = audiomuxconfig.getLayerIndexAt(l, i1);
                    int j1 = audiomuxconfig.getFrameLengthType(i);
                    // A type 0 length is the sum of bytes read while each byte equals 255, so 255,
                    // 255 and 10 give 520 bytes.
                    if (j1 == 0) {
                        lengthBytes[i] = 0;
                        int k1;
                        do {
                            k1 = bs.readBits(8);
                            lengthBytes[i] += k1;
                        } while (k1 == 255);
                    } else if (j1 == 5 || j1 == 7 || j1 == 3) {
                        // Types 3, 5 and 7 carry a 2-bit value, which is kept in fieldValues.
                        fieldValues[i] = bs.readBits(2);
                    }
                }

            }

        }
    }

    public void readPayloads(BitStream bs, AudioMuxConfig audiomuxconfig) {
        if (audiomuxconfig.getAllStreamsSameTimeFraming()) {
            int j = audiomuxconfig.getNumPrograms();
            int k = audiomuxconfig.getNumLayers();
            for (int i = 0; i < j; i++) {
                for (int l = 0; l < k; l++) {
                    int k1 = audiomuxconfig.getLayerIndexAt(i, l);
                    int i1 = getElementBits(k1, audiomuxconfig);
                    // A zero bit count (a zero length or an unhandled type) allocates and reads
                    // nothing for that cell.
                    if (i1 > 0) {
                        int j1 = (i1 + 7) / 8;
                        elementData[k1] = new byte[j1];
                        int l1 = i1 / 8;
                        int i2 = i1 % 8;
                        bs.readBytes(elementData[k1], 0, l1);
                        if (i2 != 0) {
                            // Leftover bits are read with readTailBits and left-aligned in the
                            // last byte, in the same way as the other-data tail.
                            int j2 = bs.readTailBits(i2);
                            j2 <<= 8 - i2;
                            elementData[k1][l1] = (byte) j2;
                        }
                    }
                }

            }
        }
    }

    public byte[] getElementData(int cellno) {
        return elementData[cellno];
    }

    /**
     * Payload size in bits by frame length type. Type 0 uses the byte length just read times 8.
     * Type 1 uses (frameLength + 20) times 8, so 100 gives 960. Type 4 indexes a table by core
     * frame offset, using the first table for layer 0 and the second for other layers. Type 6
     * gives 80 or 40 by the mux frame flag, and any other type gives 0.
     */
    public int getElementBits(int cellno, AudioMuxConfig audiomuxconfig) {
        int i = 0;
        switch (audiomuxconfig.getFrameLengthType(cellno)) {
            case 0:
                i = lengthBytes[cellno] * 8;
                break;

            case 1:
                i = 8 * (audiomuxconfig.getFrameLength(cellno) + 20);
                break;

            case 4:
                if (audiomuxconfig.getLayerIndex(cellno) == 0) {
                    i = frameSizeTable[audiomuxconfig.getCoreFrameOffset(cellno)];
                } else {
                    i = frameSizeTableAlt[audiomuxconfig.getCoreFrameOffset(cellno)];
                }
                break;

            case 6:
                i = audiomuxconfig.getMuxFrameFlag(cellno) != 0 ? 80 : 40;
                break;
        }
        return i;
    }

    /**
     * Size of the escaped length: 300 needs 2 bytes, and 255 also needs 2 (255 then 0).
     */
    public static int countLengthBytes(int i) {
        return i / 255 + 1;
    }

    /**
     * Every byte but the last is 255, and the last holds the remainder: 300 becomes 255 then 45,
     * and 255 becomes 255 then 0.
     */
    public static byte[] encodeLength(int l) {
        int i = l;
        byte bytes[] = new byte[countLengthBytes(i)];
        for (int j = 0; j < bytes.length - 1; j++) {
            bytes[j] = -1;
            i -= 255;
        }

        bytes[bytes.length - 1] = (byte) i;
        return bytes;
    }

    static {
        // both tables hold 64 entries (6-bit index); entries not listed are zero
        int ai[] = {
            154, 170, 186, 147, 156, 165, 114, 120, 126, 132, 138, 142, 146, 154, 166, 174,
            182, 190, 198, 206, 210, 214, 110, 114, 118, 120, 122, 186, 218, 230, 242, 254,
            266, 278, 286, 294, 318, 342, 358, 374, 390, 406, 422, 136, 142, 148, 154, 160,
            166, 170, 174, 186, 198, 206, 214, 222, 230, 238, 216, 160, 280, 338
        };
        frameSizeTable = Arrays.copyOf(ai, 64);
        int ai1[] = {
            80, 60, 40, 20, 368, 416, 464, 496, 284, 320,
            356, 380, 200, 224, 248, 264
        };
        frameSizeTableAlt = Arrays.copyOf(ai1, 64);
    }
}
