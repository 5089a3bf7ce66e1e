/*
 * Cuts an MPEG-4 or short-header video elementary stream into access units that carry presentation
 * and decode times. open fills a growable buffer, and initDecoder inspects the first start code to
 * choose the mode and to build the ObjectDescriptor returned as the codec config. readAccessUnit
 * then finds each unit's length with findMpeg4Unit or findShortHeaderUnit, which also set the
 * timing and key-frame fields that the new Sample picks up. In MPEG-4 mode, open reads up to five
 * units ahead into pendingUnits so that decode times of earlier anchors can be shifted once a
 * B-VOP appears. readSample drains that queue before reading fresh units.
 */
package unnamed;

import java.awt.Dimension;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class Mpeg4VideoReader
        extends SampleSource {
    private Dimension frameSize = new Dimension(0, 0);
    private ObjectDescriptor decoder;
    private InputStream input;
    /**
     * Starts at 40960 bytes and is replaced by growBuffer whenever one unit does not fit.
     */
    private byte[] buffer = new byte[40960];
    private int readPos;
    /**
     * Between calls, this counts the bytes left after readPos. fillBuffer moves those bytes to the
     * front, after which it is the index one past the last valid byte.
     */
    private int bufferEnd;
    private boolean endOfStream; //end of content has been reached
    private int bufferSize;
    private boolean isMpeg4;
    private long presentationTime; //time of presentation
    private long decodeTime; //time of decoding
    private boolean keyFrame; //is this a key frame?
    private long elapsedTime;
    private static final int[] BUFFER_SIZE_TABLE = {
            0, 64, 64, 256, 512, 1024, 0, 0};
    /**
     * Coding type of the last parsed VOP: 0 marks a key frame and 2 a B-VOP.
     */
    private int pictureCodingType = 0;

    /**
     * Base time of the current second, in time-increment units. It grows by timeIncrementRes each
     * time an anchor's increment goes backwards.
     */
    private long framePosition;
    /**
     * Increment of the last non-B VOP. initDecoder sets it to -1, so the first anchor never counts
     * as a wrap.
     */
    private long lastFramePosition;
    private int timeIncrementRes; //time_increment_resolution
    /**
     * The base before the last wrap, used for B-VOPs that still belong to the earlier second.
     */
    private long prevBasePosition;
    private boolean bframePending; //has a B frame been left pending

    //time information for short header streams
    private int lastTimeCode;
    /**
     * Running total of short-header time codes with rollovers unwrapped. timeOffset is subtracted
     * from it so that times start at 0.
     */
    private long timeAccumulator;
    private long timeOffset;

    //used with type B-frames
    private Vector pendingUnits;
    /**
     * Set once open finds a B-VOP. From then on, each anchor takes the previous anchor's
     * presentation time, held in pastTime, as its decode time.
     */
    private boolean queueFilled;
    private long pastTime;


    private int sizeIndex; //index for determining buffer size

    public Mpeg4VideoReader() {
    }

    public int getCodecId() {
        return 32;
    }

    /**
     * A fixed frame rate takes precedence. Otherwise MPEG-4 counts in time-increment units and
     * short header in 90000 units, which matches the 3003-per-tick times set in
     * findShortHeaderUnit.
     */
    public int getTimeScale() {
        if (hasFixedFrameRate()) return (int) getFixedTimeScale();
        return isMpeg4 ? timeIncrementRes : 90000;
    }

    public int getTrackType() {
        return 4;
    }

    public Dimension getFrameSize() {
        return frameSize;
    }

    public CodecInfo getCodecConfig() {
        return decoder;
    }

    public int getBufferSize() {
        return isMpeg4 ? 160 * 1024 : bufferSize;
    }


    public void open(int i, InputStream dataInput) throws IOException {
        super.open(i, dataInput);
        this.input = getInputStream();
        this.initDecoder();

        if (this.isMpeg4) {
            pendingUnits = new Vector(5);

            // Reads ahead at most five units. The end of the stream leaves the queue as it is, and
            // the first B-VOP stops the read-ahead.
            for (int j = 0; j < 5; j++) {
                Sample sampleInfo = this.readAccessUnit();

                if (sampleInfo == null) return;

                pendingUnits.addElement(sampleInfo);

                if (pictureCodingType == 2 /* B-VOP */) {
                    queueFilled = true;
                    // each anchor read before the first B-VOP is decoded at the previous anchor's time
                    for (int k = 0; k < pendingUnits.size() - 1 && !hasFixedFrameRate(); k++) {
                        Sample anchor = (Sample) pendingUnits.elementAt(k);
                        anchor.timestamp = pastTime;
                        pastTime = anchor.time;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Grows by half below 524288 bytes (40960 becomes 61440) and by 102400 above that, refusing
     * buffers over 1048576. The unread bytes from readPos move to the start of the new array, so
     * bufferEnd must be an end index here.
     */
    private void growBuffer() throws IOException {
        int currentSize = this.buffer.length;

        if (currentSize > 1048576) {
            throw new IOException("The access unit is too big !");
        }

        int i = currentSize < 524288 ? currentSize + (currentSize >> 1) : currentSize + 102400;
        byte[] currentBuffer = new byte[i];
        this.bufferEnd -= this.readPos;
        System.arraycopy(this.buffer, this.readPos, currentBuffer, 0, this.bufferEnd);
        this.buffer = currentBuffer;
        this.readPos = 0;
    }

    /**
     * Fills the whole array unless the input ends. Once endOfStream is set, no further reads
     * happen.
     */
    private void fillBuffer() throws IOException {
        if (bufferEnd > 0 && readPos > 0) {
            System.arraycopy(buffer, readPos, buffer, 0, bufferEnd);
            readPos = 0;
        }

        if (!endOfStream) {
            while (bufferEnd != buffer.length) {
                int bytesRead = input.read(buffer, bufferEnd, buffer.length - bufferEnd);

                if (bytesRead < 0) {
                    endOfStream = true;
                    break;
                }

                bufferEnd += bytesRead;
            }
        }
    }

    /**
     * Reads the next access unit from the input stream.
     *
     * @throws IOException if an error occurs during I/O
     */
    private Sample readAccessUnit() throws IOException {
        fillBuffer();

        if (endOfStream && bufferEnd == 0) {
            return null;
        }

        // -1 means the buffer does not yet hold a complete unit. A scan that runs past the end of
        // the array throws, and that exception is caught and leaves the value at -1.
        int unitLength = -1;

        try {
            unitLength = findNextUnit();
        } catch (ArrayIndexOutOfBoundsException ae) {
        }

        // Each retry enlarges and refills the buffer before searching again. At the end of the
        // stream, an unfinished search yields null.
        while (unitLength < 0) {
            if (endOfStream) {
                return null;
            }

            growBuffer();
            fillBuffer();

            try {
                unitLength = findNextUnit();
            } catch (ArrayIndexOutOfBoundsException ae) {
            }
        }

        // With a fixed frame rate, both times come from elapsedTime, which then advances by one
        // frame duration. Otherwise the times parsed during the search are used.
        Sample accessUnit = new Sample(
                new byte[unitLength],
                unitLength,
                hasFixedFrameRate() ? elapsedTime : presentationTime,
                hasFixedFrameRate() ? elapsedTime : decodeTime,
                getTimeScale(),
                keyFrame);

        elapsedTime += getFrameDuration();

        System.arraycopy(buffer, readPos, accessUnit.data, 0, unitLength);

        // After the unit is taken, bufferEnd becomes the count of bytes left past readPos, which
        // is the form fillBuffer expects.
        readPos += unitLength;
        bufferEnd -= readPos;

        return accessUnit;
    }

    /**
     * Queued read-ahead units come first. If taking one fails, the queue is dropped and reading
     * continues from the stream.
     */
    public Sample readSample() throws IOException {
        Sample unit = null;

        if (pendingUnits != null && !pendingUnits.isEmpty()) {
            try {
                unit = (Sample) pendingUnits.firstElement();
                pendingUnits.removeElementAt(0);
            } catch (Exception e) {
                pendingUnits.removeAllElements();
                pendingUnits = null;
                unit = readAccessUnit();
            }
        } else {
            unit = readAccessUnit();
        }

        return unit;
    }

    private int findNextUnit() throws IOException {
        return isMpeg4 ? findMpeg4Unit() : findShortHeaderUnit();
    }

    /**
     * Scans byte by byte for a VOP or GOV start code. A GOV stays part of the unit, but its VOP
     * header is searched for and parsed. The method returns -1 when the start code or the unit's
     * end lies beyond the loaded bytes, leaving readPos at the scan point so that growBuffer keeps
     * them.
     */
    private int findMpeg4Unit() throws IOException {
        while (true) {
            if (buffer[readPos + 0] == 0 &&
                    buffer[readPos + 1] == 0 &&
                    buffer[readPos + 2] == 1 &&
                    (buffer[readPos + 3] == (byte) 0x0b6 /* VideoObjectPlane*/ ||
                            buffer[readPos + 3] == (byte) 0x0b3 /* GroupOfVideoObjectPlanes */)) {

                int startPos = readPos;
                int unitPos = startPos;

                if (buffer[unitPos + 3] == (byte) 0x0b3) {
                    unitPos += 4;

                    while (true) {
                        if (buffer[unitPos + 0] == 0 &&
                                buffer[unitPos + 1] == 0 &&
                                buffer[unitPos + 2] == 1 &&
                                buffer[unitPos + 3] == (byte) 0x0b6) {
                            break;
                        }

                        unitPos++;

                        if (unitPos >= (bufferEnd - 4)) {
                            return -1;
                        }
                    }
                }

                BitStream unitInput = new BitStream(buffer, unitPos);
                unitInput.readBits(32); /* skip VideoObjectPlane start code */
                pictureCodingType = unitInput.readBits(2);
                keyFrame = pictureCodingType == 0 /* I-VOP */;

                // This loop only skips the modulo_time_base ones. Seconds are tracked instead by
                // noticing the increment going backwards.
                while (unitInput.readBit()) { // modulo_time_base
                }

                unitInput.readBit(); // marker bit

                // The increment width is the bit length of timeIncrementRes - 1, with a minimum of
                // 1. For example, a resolution of 30000 gives 15 bits.
                int timeIncrement = unitInput.readBits(
                        Integer.toBinaryString(Math.max(timeIncrementRes - 1, 1)).length());

                // Example with resolution 30: an anchor at increment 25 followed by one at 5
                // counts as a wrap, so the base moves from 0 to 30 and the second anchor presents
                // at 35. A following B-VOP at 28 is above 5, so it uses the old base 0 and
                // presents at 28.
                if (pictureCodingType != 2) {
                    if (timeIncrement < lastFramePosition) {
                        prevBasePosition = framePosition;
                        framePosition += timeIncrementRes;
                        bframePending = true;
                    } else {
                        bframePending = false;
                    }

                    lastFramePosition = timeIncrement;
                }

                if (pictureCodingType != 2) {
                    presentationTime = framePosition + timeIncrement;

                    // After open has seen a B-VOP, each anchor decodes at the previous anchor's
                    // presentation time.
                    if (queueFilled) {
                        decodeTime = pastTime;
                        pastTime = presentationTime;
                    } else {
                        decodeTime = presentationTime;
                    }
                } else {
                    presentationTime = (bframePending && timeIncrement > lastFramePosition
                            ? prevBasePosition : framePosition) + timeIncrement;

                    decodeTime = presentationTime;
                }

                // The end search starts after the parsed header bits, so the unit's own start code
                // is not found again.
                int endPos = unitPos + unitInput.getPosition();

                while (true) {
                    if (buffer[endPos + 0] == 0 &&
                            buffer[endPos + 1] == 0 &&
                            buffer[endPos + 2] == 1 &&
                            (buffer[endPos + 3] == (byte) 0x0b6 /* VideoObjectPlane */ ||
                                    buffer[endPos + 3] == (byte) 0x0b3 /* GroupOfVideoObjectPlanes */)) {
                        return endPos - startPos;
                    }

                    endPos += 1;

                    if (endPos >= (bufferEnd - 4)) {
                        if (endOfStream) {
                            /*
                            * bytes at the end of the video stream are
                            * returned as an Access Unit
                            */
                            return bufferEnd - startPos;
                        }

                        /*
                         * read more bytes to find the size of
                         * Access Unit
                         */
                        return -1;
                    }
                }
            }

            readPos += 1;

            if (readPos >= (bufferEnd - 4)) return -1;
        }
    }

    /**
     * Short-header units start with 00 00 followed by a byte from 0x80 to 0x83. Before the end of
     * the stream, the end search stops only at a start code. Running past the array throws, and
     * readAccessUnit takes that as a request for more data.
     */
    private int findShortHeaderUnit() throws IOException {
        while (true) {
            if (buffer[readPos + 0] == 0 &&
                    buffer[readPos + 1] == 0 &&
                    (buffer[readPos + 2] | 3) == (byte) 0x83) {

                int startPos = readPos;

                BitStream unitInput = new BitStream(buffer, startPos);
                unitInput.skipBits(22); /* skip start code */
                int nextTimeCode = unitInput.readBits(8); //get current time
                //check for rollover
                if (nextTimeCode < lastTimeCode) {
                    timeAccumulator += (nextTimeCode - lastTimeCode) + 256;
                } else {
                    timeAccumulator += (nextTimeCode - lastTimeCode);
                }

                lastTimeCode = nextTimeCode;
                unitInput.skipBits(8);
                keyFrame = !unitInput.readBit();
                // Example: with timeOffset 10, a unit whose accumulated code is 12 presents at 2 ×
                // 3003 = 6006.
                presentationTime = (timeAccumulator - timeOffset) * 3003;
                decodeTime = presentationTime;
                unitInput.readBits(4);
                int endPos = startPos + unitInput.getPosition();

                while (!(buffer[endPos + 0] == 0 &&
                        buffer[endPos + 1] == 0 &&
                        (buffer[endPos + 2] | 3) == (byte) 0x83)) {
                    endPos++;

                    if (endPos >= (bufferEnd - 4) && endOfStream) {
                        /*
                         * bytes at the end of the video stream are
                         * returned as an Access Unit
                         */
                        return bufferEnd - startPos;
                    }
                }

                return endPos - startPos;
            }

            readPos += 1;
            if (readPos >= (bufferEnd - 4)) break;
        }

        return -1;
    }

    /**
     * Reads the picture start code and seeds the time-code state with the first code, so the unit
     * carrying that code presents at 0. It then maps size index 1 to 5 to a frame size; any other
     * index is an error.
     */
    private void parseSequenceHeader(BitStream input) throws IOException {
        if (input.readBits(22) != 0x20) { //start code
            throw new IOException();
        }

        lastTimeCode = input.readBits(8);
        timeOffset = lastTimeCode;
        timeAccumulator = lastTimeCode;
        input.skipBits(5); //skip to frame size flag

        sizeIndex = input.readBits(3);

        switch (sizeIndex) {
            case 0:
                throw new IOException();

            case 1:
                frameSize = new Dimension(128, 96);
                break;

            case 2:
                frameSize = new Dimension(176, 144);
                break;

            case 3:
                frameSize = new Dimension(352, 288);
                break;

            case 4:
                frameSize = new Dimension(704, 576);
                break;

            case 5:
                frameSize = new Dimension(1408, 1152);
                break;

            default:
                throw new IOException();
        }

        // Example: index 3 gives 256 × 1024 / 8 = 32768, which is doubled to 65536 bytes.
        bufferSize = BUFFER_SIZE_TABLE[sizeIndex] * 1024 / 8;
        bufferSize *= 2;
    }

    /**
     * Reads the first 32 bits to pick the mode, then rewinds them so that the chosen parser sees
     * the start code.
     */
    private void initDecoder() throws IOException {
        fillBuffer();

        BitStream config = new BitStream(buffer, readPos);
        int startPos = readPos;
        int startCode = config.readInt();
        config.skipBits(-32);
        isMpeg4 = true;

        // A sequence start code is parsed in full, and a short-header layer switches to
        // short-header timing. Start codes from 0x100 to 0x12F build a descriptor around the
        // buffered bits. Anything else is treated as short header with an empty source.
        if (startCode == 0x1b0/*VisualObjectSequence*/) {
            this.decoder = new ObjectDescriptor();
            this.decoder.read(config);

            if (this.decoder.getConfig().getSource().getObjectLayer().isShortHeader()) {
                isMpeg4 = false; //short header
                // The short-header paths return before readPos moves, so findShortHeaderUnit finds
                // the first picture header again.
                parseSequenceHeader(config);
                return;
            }
        } else if (startCode >= 0x100 && startCode <= 0x11f) {
            //MPEG-4 stream but no VOS

            this.decoder = new ObjectDescriptor(1,
                    new FrameDecoder(new BitstreamSource(config)));
        } else if (startCode >= 0x120 && startCode <= 0x12f) {
            this.decoder = new ObjectDescriptor(1,
                    new FrameDecoder(new BitstreamSource(new BitstreamSourceAlt(config))));
        } else {
            isMpeg4 = false;
            this.decoder = new ObjectDescriptor(1,
                    new FrameDecoder(new BitstreamSource()));
            parseSequenceHeader(config);
            return;
        }

        if (isMpeg4) {
            this.timeIncrementRes = this.decoder.getConfig().getSource().getObjectLayer().getHeader().getTimeIncrementResolution();
            this.lastFramePosition = -1;
        }

        // Skips the configuration bytes parsed so far and turns bufferEnd into the count of bytes
        // left past readPos.
        this.readPos += config.getPosition();
        this.bufferEnd -= this.readPos - startPos;

        if (isMpeg4) {
            this.frameSize = this.decoder.getConfig().getSource().getObjectLayer().getHeader().getSize();
        }
    }
}
