package unnamed;

/**
 * A video object (ISO/IEC 14496-2 6.2.2), holding one video object layer or a short header.
 */
public class BitstreamSource {
    private BitstreamSourceAlt objectLayer;

    /** A short-header (H.263) video object. */
    public BitstreamSource() {
        this(new BitstreamSourceAlt());
    }

    public BitstreamSource(BitstreamSourceAlt objectLayer) {
        this.objectLayer = objectLayer;
    }

    /**
     * Reads the video_object_start_code, then the layer. When the short_video_start_marker, or
     * the end of the data, follows the start code, the object has a short header and the stream
     * is left at the marker.
     */
    public BitstreamSource(BitStream bs) {
        bs.readBits(32);
        int position = bs.getBitPosition();
        boolean shortHeader = true;
        try {
            shortHeader = bs.readBits(22) == 0x20;
        } catch (ArrayIndexOutOfBoundsException e) {
            // no layer follows
        }
        bs.setBitPosition(position);
        if (shortHeader) {
            objectLayer = new BitstreamSourceAlt();
        } else {
            ObjectDescriptor.seekStartCode(bs, 0x120, 0x12f);
            objectLayer = new BitstreamSourceAlt(bs);
        }
    }

    public BitstreamSourceAlt getObjectLayer() {
        return objectLayer;
    }

    /** The same as getObjectLayer. */
    public BitstreamSourceAlt getHeader() {
        return getObjectLayer();
    }
}
