package unnamed;

/**
 * The decoder configuration of an elementary stream: an AudioSpecificConfig or a visual object
 * sequence header.
 */
public interface CodecInfo {
    /** Returns the DecoderSpecificInfo bytes that describe this configuration. */
    byte[] getDecoderSpecificInfo();
}
