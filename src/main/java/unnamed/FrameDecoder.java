package unnamed;

/**
 * A visual object of the video type (ISO/IEC 14496-2 6.2.2), holding one video object.
 */
public class FrameDecoder {
    private BitstreamSource source;

    public FrameDecoder(BitstreamSource source) {
        this.source = source;
    }

    public BitstreamSource getSource() {
        return source;
    }

    /** The same as getSource. */
    public BitstreamSource getInfo() {
        return getSource();
    }
}
