package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * A coded string: 5-bit width, byte length in that width, then the UTF-8 bytes.
 */
public class EncodedString {
    private final String text;

    public EncodedString(String text) {
        this.text = text;
    }

    public EncodedString(BitStream stream) {
        int length = stream.readBits(stream.readBits(5));
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) stream.readBits(8);
        }
        this.text = new String(bytes, StandardCharsets.UTF_8);
    }

    /** Writes the length in as few bits as it needs. */
    public void write(BitStream stream) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int width = 32 - Integer.numberOfLeadingZeros(bytes.length);
        stream.writeBits(width, 5);
        stream.writeBits(bytes.length, width);
        for (int i = 0; i < bytes.length; i++) {
            stream.writeBits(bytes[i], 8);
        }
    }

    public String getText() {
        return text;
    }
}
