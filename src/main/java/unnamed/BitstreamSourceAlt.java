package unnamed;

/**
 * A video object layer (ISO/IEC 14496-2 6.2.3), or the mark of a short-header (H.263) video
 * object, which has no layer header.
 */
public class BitstreamSourceAlt {
    private BlockHeader header;
    private byte[] data;

    /** The layer of a short-header video object. */
    public BitstreamSourceAlt() {
    }

    /** Reads the layer header from its start code through its stuffing bits. */
    public BitstreamSourceAlt(BitStream bs) {
        int start = bs.getBitPosition();
        header = new BlockHeader();
        header.readHeader(bs);
        bs.alignToByte();
        int end = bs.getBitPosition();
        bs.setBitPosition(start);
        data = bs.readBitBlock(end - start);
    }

    public boolean isShortHeader() {
        return header == null;
    }

    /** Returns the layer header, or null for a short header. */
    public BlockHeader getHeader() {
        return header;
    }

    /** Returns the bytes of the layer header as read. */
    public byte[] getBytes() {
        return data;
    }
}
