package unnamed;

import java.io.IOException;
import java.util.Vector;
import net.sourceforge.jaad.aac.AACDecoderConfig;
import net.sourceforge.jaad.aac.syntax.IBitStream;
import net.sourceforge.jaad.aac.syntax.SyntacticElements;

/**
 * Parses AAC raw_data_block()s with the syntax parser of the AAC decoder bundled in jcodec, to
 * find where each block ends. Nothing is decoded to PCM. The parser also dequantises, with a table
 * that stops at 8190: a block that holds an escape word for 8191, the largest AAC value, is parsed
 * again with that word one less, which takes the same bits.
 */
public class AacFrameDecoder {
    private static final int ID_PCE = 5;
    private int profile;
    private int sampleRateIndex;
    private SyntacticElements elements;
    private BlockHeader2 config;

    /** The profile is the object type less 1 (0 to 3). The flag is not used. */
    public AacFrameDecoder(int profile, int sampleRateIndex, boolean flag) {
        this.profile = profile;
        this.sampleRateIndex = sampleRateIndex;
    }

    /** Consumes exactly one raw_data_block() through its byte_alignment(). */
    public void decodeFrame(BitStream bs) throws IOException {
        if (elements == null) {
            // An AudioSpecificConfig with channel configuration 1 and a GASpecificConfig of 000.
            byte[] asc = {(byte) ((profile + 1) << 3 | sampleRateIndex >> 1),
                    (byte) ((sampleRateIndex & 1) << 7 | 1 << 3)};
            elements = new SyntacticElements(AACDecoderConfig.parseMP4DecoderSpecificInfo(asc));
        }
        int start = bs.getBitPosition();
        config = null;
        if (bs.readBits(3) == ID_PCE)
            config = new BlockHeader2(bs);
        Input in = new Input(bs);
        for (;;) {
            bs.setBitPosition(start);
            elements.startNewFrame();
            in.escapes.removeAllElements();
            try {
                elements.decode(in);
                return;
            } catch (ArrayIndexOutOfBoundsException e) {
                if (in.escapes.isEmpty())
                    throw e;
                in.lowered.addElement(in.escapes.lastElement());
            }
        }
    }

    /** Returns the program config element that began the last block, or null. */
    public BlockHeader2 getConfig() {
        return config;
    }

    /** The parser's bit input, read from a BitStream. */
    private static class Input implements IBitStream {
        private BitStream bs;
        /** Bit positions of the 12-bit words of all ones read in this parse: escape words for 8191. */
        private Vector escapes = new Vector();
        /** Bit positions of the escape words read one less. */
        private Vector lowered = new Vector();

        Input(BitStream bs) {
            this.bs = bs;
        }

        public void destroy() {
        }

        public void setData(byte[] data) {
        }

        public void reset() {
        }

        public int getBitsLeft() {
            return 0;
        }

        public void byteAlign() {
            bs.alignToByte();
        }

        public int getPosition() {
            return bs.getBitPosition();
        }

        public int readBits(int n) {
            Integer position = Integer.valueOf(bs.getBitPosition());
            int value = bs.readBits(n);
            if (n != 12 || value != 4095)
                return value;
            if (lowered.contains(position))
                return 4094;
            escapes.addElement(position);
            return value;
        }

        public int readBit() {
            return bs.readBit() ? 1 : 0;
        }

        public boolean readBool() {
            return bs.readBit();
        }

        public int peekBits(int n) {
            int position = bs.getBitPosition();
            int value = bs.readBits(n);
            bs.setBitPosition(position);
            return value;
        }

        public int peekBit() {
            return peekBits(1);
        }

        public void skipBits(int n) {
            bs.skipBits(n);
        }

        public void skipBit() {
            bs.skipBits(1);
        }

        public int maskBits(int n) {
            return n == 32 ? -1 : (1 << n) - 1;
        }
    }
}
