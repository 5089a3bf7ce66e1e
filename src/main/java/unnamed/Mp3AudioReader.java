/*
 * Splits an MPEG audio stream into frames for a track. open skips a leading tag through TagReader,
 * reads the first frame, and rejects streams whose version high bit is 0. It then derives the
 * Xing-based value and the table bitrate from that first frame. readFrame keeps an 8192-byte
 * window: it compacts and refills the window, finds a frame sync, parses the header and cuts the
 * frame out. readSample wraps each frame as a sample timed in sample-rate units and advances the
 * time by the samples per frame.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class Mp3AudioReader
        extends SampleSource {
    private static final int[][] SAMPLE_RATE_TABLE = {
            {22050, 24000, 16000, 0},
            {44100, 48000, 32000, 0}
    };

    private static final int[][] BITRATE_TABLE = {
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0},
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0}
    };

    private static final int[] SAMPLES_PER_FRAME_TABLE = {
            576, 1152
    };

    private int sampleRate = -1;
    private long startOffset;
    private long samplesPerFrame;
    private int versionHighBit; // 0 for MPEG-2.5, 1 for MPEG-1 and MPEG-2
    private int mpegVersion;
    private boolean protectionBit;
    private int bitrateIndex;
    private int bitrate;
    private int sampleRateIndex;
    private int mainDataBegin;
    /**
     * This is the read window: bytes before bufferPos are consumed, and bytes up to bufferLength
     * are valid input.
     */
    public byte[] buffer = new byte[8192];
    public int bufferLength = 0;
    public int bufferPos = 0;
    /**
     * Holds a frame that readFrame has cut but that has not been handed out yet. readFrame does
     * nothing while this is set, so the frame read during open is the one the first readSample
     * returns.
     */
    public byte[] frame = null;
    private InputStream input;
    private int channelMode = 0;
    private long vbrBitrate;
    private long streamStart;
    private long streamLength = -1;

    public Mp3AudioReader() {
    }

    /**
     * Runs only on a fresh reader whose window is empty. Bytes that TagReader already pulled from
     * the input are copied to the start of the window, so the frame search still sees them.
     */
    private void readTagHeader() throws IOException {
        if (bufferPos != 0 || bufferLength != 0) {
            return;
        }

        // skip ID3v2 tag if one is founded
        TagReader tagReader = new TagReader(input);
        byte[] header = tagReader.getBufferedBytes();

        if (header != null) {
            System.arraycopy(header, 0, buffer, 0, header.length);
            bufferLength = header.length;
        }

        streamStart = tagReader.getDataOffset();
        streamLength = tagReader.getDuration();
    }

    /**
     * Looks for a Xing tag right after the 4-byte header and the side info. When flag bit 0 is
     * set, it reads the 4-byte big-endian frame count and returns samples per frame × frames ×
     * 1000 / sample rate. For example, 1000 frames of 1152 samples at 44100 give 26122. It returns
     * 0 when the tag or the count is absent.
     */
    private final long readVbrBitrate() {
        long bitrate = 0;
        int xingPos = 4 + getSideInfoSize();
        byte[] currentFrame = frame;

        if ((xingPos + 4) < frame.length &&
                currentFrame[xingPos + 0] == 'X' &&
                currentFrame[xingPos + 1] == 'i' &&
                currentFrame[xingPos + 2] == 'n' &&
                currentFrame[xingPos + 3] == 'g') {

            xingPos += 4;

            if ((currentFrame[xingPos + 3] & 1) != 0) {
                xingPos += 4;

                int i = ((currentFrame[xingPos++] & 0xff) << 24) +
                        ((currentFrame[xingPos++] & 0xff) << 16) +
                        ((currentFrame[xingPos++] & 0xff) << 8) +
                        (currentFrame[xingPos++] & 0xff);

                if (i > 0) {
                    bitrate = ((SAMPLES_PER_FRAME_TABLE[mpegVersion] * i * 1000L) / sampleRate);
                }
            }
        }

        return bitrate;
    }

    /**
     * The Xing value is preferred, then the length reported by the tag reader, and only then the
     * byte position. With j = 1000000, streamStart 0 and a table bitrate of 128, the result is
     * 8000000 / 128 = 62500. The method returns 0 when nothing applies.
     */
    public long estimateBitrate(long j) {
        long bitrate = 0;

        if (vbrBitrate != 0)
            bitrate = vbrBitrate;
        else if (streamLength != -1) {
            bitrate = streamLength;
        } else if (j > 0 && this.bitrate > 0) {
            bitrate = ((j - streamStart) * 8) / this.bitrate;
        }

        return bitrate;
    }

    /**
     * Scans from bufferPos for four bytes that pass the header checks, stopping 4 bytes short of
     * bufferLength. If the match's second byte has its top four bits set, bufferPos moves there
     * and the index is returned. Any other match sets versionHighBit to 0 and returns 0 without
     * moving bufferPos. The method returns -1 when nothing matches.
     */
    private long findFrameSync() {
        if (bufferLength < 4) {
            return -1;
        }

        for (int i = bufferPos; i < (bufferLength - 4); i++) {
            if ((buffer[i + 0] & 0xff) == 0x0ff &&
                    (buffer[i + 1] & 0x0e6) == 0x0e2 &&
                    (buffer[i + 2] & 0x0f0) != 0x0f0 &&
                    (buffer[i + 2] & 0x00c) != 0x00c &&
                    (buffer[i + 3] & 0x003) != 0x002) {
                if ((buffer[i + 1] & 0x0f0) == 0x0f0) {
                    bufferPos = i;
                    return i;
                } else {
                    versionHighBit = 0;
                    return 0;
                }
            }
        }

        return -1;
    }

    /**
     * Runtime errors while cutting a frame are dropped, so a damaged tail ends the stream with
     * null instead of an exception.
     */
    public Sample readSample() throws IOException {
        try {
            readFrame();
        } catch (RuntimeException e) {
        }

        if (frame == null) {
            return null;
        }

        Sample sampleInfo =
                new Sample(frame, frame.length, startOffset, getTimeScale(), true);

        frame = null;
        startOffset += samplesPerFrame;

        return sampleInfo;
    }

    /**
     * Computes the frame length in bytes from the table bitrate and sample rate, using 144000 for
     * mpegVersion 1 and 72000 for mpegVersion 0. For example, bitrate index 9 (128) at sample rate
     * index 0 (44100) gives 144000 × 128 / 44100 = 417 after truncation.
     */
    private int computeFrameLength() {
        return (int) ((mpegVersion == 1)
                ? ((144000.0 * BITRATE_TABLE[mpegVersion][bitrateIndex]) /
                SAMPLE_RATE_TABLE[mpegVersion][sampleRateIndex])
                : ((72000.0 * BITRATE_TABLE[mpegVersion][bitrateIndex]) /
                SAMPLE_RATE_TABLE[mpegVersion][sampleRateIndex]));
    }

    public int getBufferSize() {
        return 32768;
    }

    public CodecInfo getCodecConfig() {
        return null;
    }

    public int getCodecId() {
        return mpegVersion == 0 ? 105 : 107;
    }

    public int getTimeScale() {
        return sampleRate;
    }

    /**
     * The side info size depends on mpegVersion and on whether channelMode is 3. readVbrBitrate
     * uses it to find where a Xing tag would start.
     */
    public int getSideInfoSize() {
        if (this.mpegVersion == 0) {
            return channelMode == 3 ? 9 : 17;
        } else {
            return channelMode == 3 ? 17 : 32;
        }
    }

    public int getTrackType() {
        return 5;
    }

    /**
     * The order matters here. The tag must be skipped before the first frame is read, and both the
     * Xing check and the bitrate lookup need the header fields and frame that readFrame leaves
     * behind.
     */
    public void open(int i, InputStream dataInput) throws IOException {
        super.open(i, dataInput);
        this.input = getInputStream();
        readTagHeader();
        readFrame();

        if (versionHighBit != 1) {
            throw new IOException("MP3 error: Only MPEG-1 and MPEG-2 rates are supported");
        }

        vbrBitrate = readVbrBitrate();
        bitrate = BITRATE_TABLE[mpegVersion][bitrateIndex];
    }

    /**
     * Reads the header fields bit by bit from framePos, using mpegVersion as the row when looking
     * up the sample rate and samples per frame. A clear protection bit means two CRC bytes come
     * before the 9 bits stored in mainDataBegin.
     */
    private void parseFrameHeader(byte[] frame, int framePos) {
        BitStream frameInput = new BitStream(frame, framePos);
        frameInput.readBits(11); //skip frame sync
        versionHighBit = frameInput.readBits(1);
        mpegVersion = frameInput.readBits(1);
        frameInput.readBits(2); //skip layer bits
        protectionBit = frameInput.readBit(); //clear when a CRC follows
        bitrateIndex = frameInput.readBits(4);
        sampleRateIndex = frameInput.readBits(2);
        sampleRate = SAMPLE_RATE_TABLE[mpegVersion][sampleRateIndex];
        samplesPerFrame = SAMPLES_PER_FRAME_TABLE[mpegVersion];
        frameInput.readBit(); //padding
        frameInput.readBit(); //private
        channelMode = frameInput.readBits(2);
        frameInput.byteAlign(); //skip rest of the header

        if (!protectionBit) {
            frameInput.skipBytes(2); //skip crc
        }

        mainDataBegin = frameInput.readBits(9);
    }

    /**
     * Moves the unconsumed bytes to index 0, then reads until the window is full or the input
     * ends. An empty window at the end of input leaves frame null.
     */
    private void readFrame() throws IOException {
        if (frame != null) return;

        if (bufferPos != 0) {
            bufferLength -= bufferPos;
            System.arraycopy(buffer, bufferPos, buffer, 0, bufferLength);
            bufferPos = 0;
        }

        while (bufferLength != 8192) {
            int bytesRead = input.read(buffer, bufferLength, 8192 - bufferLength);

            if (bytesRead < 0) {
                if (bufferLength == 0) {
                    frame = null;
                    return;
                }

                break;
            }

            bufferLength += bytesRead;
        }

        long framePos = findFrameSync();

        // With no sync in the window, frame stays null and the bytes are kept for the next call.
        if (framePos < 0) {
            return;
        }

        int offset = bufferPos;
        parseFrameHeader(buffer, offset);
        // Jumps ahead by the computed frame length and searches for the next sync from there. The
        // frame then runs up to that sync and takes in any bytes the computed length leaves out.
        bufferPos += computeFrameLength();
        framePos = findFrameSync();

        // no further frame sync: the frame runs to the end of the buffer
        if (framePos < 0) bufferPos = bufferLength;

        int size = bufferPos - offset;
        frame = new byte[size];
        System.arraycopy(buffer, offset, frame, 0, size);
    }
}
