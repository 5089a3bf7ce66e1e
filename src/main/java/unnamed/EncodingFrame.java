package unnamed;

/**
 * The PROTO part of a scene replacement: one bit, set when a PROTO list follows.
 */
public class EncodingFrame {

    /**
     * Reads the flag; PROTO lists are not supported and end parsing.
     */
    public EncodingFrame(BitStream stream, ParseContext context) throws ParseException {
        if (stream.readFlag()) {
            throw new ParseException("PROTO list not supported");
        }
    }
}
