package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Skips an ID3v2 tag at the start of a stream and notes its TLEN (the length in ms). Without a
 * tag, the bytes read stay available to the caller.
 */
public class TagReader {
    private byte[] bufferedBytes;
    private long dataOffset;
    private long duration = -1;

    public TagReader(InputStream in) throws IOException {
        byte[] header = new byte[10];
        int n = readFully(in, header, 10);
        if (n < 10 || header[0] != 'I' || header[1] != 'D' || header[2] != '3') {
            if (n > 0) {
                bufferedBytes = new byte[n];
                System.arraycopy(header, 0, bufferedBytes, 0, n);
            }
            return;
        }
        int size = syncsafe(header, 6);
        byte[] tag = new byte[size];
        readFully(in, tag, size);
        dataOffset = 10 + size;
        if ((header[5] & 0x10) != 0) {
            readFully(in, new byte[10], 10); // the footer
            dataOffset += 10;
        }
        readLength(tag, header[3], (header[5] & 0x40) != 0);
    }

    /** Returns the bytes read that belong to the audio, or null. */
    public byte[] getBufferedBytes() {
        return bufferedBytes;
    }

    /** Returns the size of the tag, or 0. */
    public long getDataOffset() {
        return dataOffset;
    }

    /** Returns the TLEN in ms, or -1. */
    public long getDuration() {
        return duration;
    }

    // Walks the version 3 or 4 frames for TLEN.
    private void readLength(byte[] tag, int version, boolean extendedHeader) {
        int pos = 0;
        if (extendedHeader)
            pos = version == 4 ? syncsafe(tag, 0) : 4 + bigEndian(tag, 0);
        while (pos + 10 <= tag.length && tag[pos] != 0) {
            int size = version == 4 ? syncsafe(tag, pos + 4) : bigEndian(tag, pos + 4);
            String id = new String(tag, pos, 4);
            pos += 10;
            if (id.equals("TLEN") && size > 1 && pos + size <= tag.length) {
                String text = new String(tag, pos + 1, size - 1).trim();
                try {
                    duration = Long.parseLong(text);
                } catch (NumberFormatException e) {
                    // not a number: no length
                }
            }
            pos += size;
        }
    }

    private static int syncsafe(byte[] b, int off) {
        return (b[off] & 0x7f) << 21 | (b[off + 1] & 0x7f) << 14 | (b[off + 2] & 0x7f) << 7
                | (b[off + 3] & 0x7f);
    }

    private static int bigEndian(byte[] b, int off) {
        return (b[off] & 0xff) << 24 | (b[off + 1] & 0xff) << 16 | (b[off + 2] & 0xff) << 8
                | (b[off + 3] & 0xff);
    }

    private static int readFully(InputStream in, byte[] b, int len) throws IOException {
        int n = 0;
        while (n < len) {
            int r = in.read(b, n, len - n);
            if (r < 0)
                break;
            n += r;
        }
        return n;
    }
}
