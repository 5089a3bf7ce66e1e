package unnamed;

/**
 * An MPEG-4 visual object sequence header (ISO/IEC 14496-2 6.2.2): the profile and level and the
 * visual object with its video object and layer. This is the decoder configuration of a video
 * stream.
 */
public class ObjectDescriptor implements CodecInfo {
    private int profileLevelId;
    private FrameDecoder config;
    private byte[] data;

    public ObjectDescriptor() {
    }

    public ObjectDescriptor(int profileLevelId, FrameDecoder config) {
        this.profileLevelId = profileLevelId;
        this.config = config;
    }

    /**
     * Reads from the visual_object_sequence_start_code up to the first group of VOPs or VOP start
     * code, or for a short header up to the picture start code, or to the end of the data.
     */
    public void read(BitStream bs) {
        int start = bs.getBitPosition();
        bs.readBits(32);
        profileLevelId = bs.readBits(8);
        seekStartCode(bs, 0x100, 0x11f);
        config = new FrameDecoder(new BitstreamSource(bs));
        if (!config.getSource().getObjectLayer().isShortHeader())
            seekStartCode(bs, 0x1b3, 0x1b6);
        int end = bs.getBitPosition();
        bs.setBitPosition(start);
        data = bs.readBitBlock(end - start);
    }

    public FrameDecoder getConfig() {
        return config;
    }

    public int getProfileLevelId() {
        return profileLevelId;
    }

    /**
     * Returns the bytes read, or else a sequence header made of the profile and level, a video
     * visual object, a video object start code and the layer's bytes.
     */
    public byte[] getDecoderSpecificInfo() {
        if (data != null)
            return data;
        BitstreamSourceAlt layer = config.getSource().getObjectLayer();
        byte[] vol = layer.isShortHeader() ? new byte[0] : layer.getBytes();
        byte[] head = {0, 0, 1, (byte) 0xb0, (byte) profileLevelId,
                0, 0, 1, (byte) 0xb5, 0x09, 0, 0, 1, 0};
        byte[] info = new byte[head.length + vol.length];
        System.arraycopy(head, 0, info, 0, head.length);
        System.arraycopy(vol, 0, info, head.length, vol.length);
        return info;
    }

    /**
     * Moves to the next byte-aligned start code from first to last and stops before it, or stops
     * at the end of the data.
     */
    static void seekStartCode(BitStream bs, int first, int last) {
        bs.alignToByte();
        int zeros = 0;
        try {
            while (true) {
                int b = bs.readBits(8);
                if (zeros >= 2 && b == 1) {
                    int code = 0x100 | bs.readBits(8);
                    if (code >= first && code <= last) {
                        bs.skipBits(-32);
                        return;
                    }
                    bs.skipBits(-8);
                }
                zeros = b == 0 ? zeros + 1 : 0;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // the end of the data
        }
    }
}
