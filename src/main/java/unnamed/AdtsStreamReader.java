/*
 * Splits an AAC stream read from an InputStream into one Sample per frame, handling either a
 * single ADIF header at the start or a run of ADTS frames. The constructor fills a 4096-byte
 * window and checks its first bytes for the ADIF magic or else the ADTS sync word, then sets up
 * header state and an AacFrameDecoder. Each readFrame call parses an ADTS header when the current
 * frame's raw blocks are used up, lets the decoder consume one block, copies the consumed bits out
 * as the payload and slides the window forward. bufferOffset, bufferLength and bitPadding carry
 * the read position between calls, and pendingFrames hands over any frame read ahead during
 * construction.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class AdtsStreamReader
{
    public AdtsStreamReader(int bufferSize, InputStream inputstream)
        throws IOException
    {
        buffer = new byte[4096];
        pendingFrames = new Vector();
        hasCrc = false;
        input = inputstream;
        bitBuffer = new BitStream(buffer);
        fillBuffer();
        bitPadding = 0;
        if(matchesAdif())
            parseAdifHeader();
        else
            initFromStream();
    }

    private void skipChecksum(BitStream bitstream)
    {
        if(!protectionAbsent)
            bitstream.readBits(16);
    }

    private boolean parseHeader(BitStream bitstream)
    {
        // Returns false after consuming the 12 bits if they are not all ones, leaving header
        // fields unchanged; otherwise the fixed ADTS header fields follow in order: ID, layer,
        // protection flag, profile, sampling index, private bit, channel configuration,
        // original/copy and home.
        int i = bitstream.readBits(12);
        if(i != 4095)
            return false;
        bitstream.readBits(1);
        bitstream.readBits(2);
        protectionAbsent = bitstream.readBit();
        profile = bitstream.readBits(2);
        sampleRateIndex = bitstream.readBits(4);
        // A sampleRateIndex of 13 to 15 gives a sample rate of 0 from the table.
        sampleRate = SAMPLE_RATES[sampleRateIndex];
        // Each returned frame advances samplePosition by this many samples.
        frameSize = 1024L;
        boolean flag = bitstream.readBit();
        channelConfig = bitstream.readBits(3);
        originalCopy = bitstream.readBit();
        home = bitstream.readBit();
        boolean flag2 = false;
        if(flag2)
        {
            bitstream.readBits(2);
        }
        return true;
    }

    private boolean parseFrame(BitStream bitstream)
    {
        boolean flag = parseHeader(bitstream);
        if(flag)
        {
            parseFrameFields(bitstream);
            // Here blocksLeft is 1 to 4. readFrame counts it down once per decoded frame and parses
            // a new header when it reaches 0.
            if(blocksLeft == 1)
            {
                skipChecksum(bitstream);
                hasCrc = false;
            } else
            {
                skipRawBlockChecksums(bitstream);
                hasCrc = true;
            }
        }
        return flag;
    }

    private void skipRawBlockChecksums(BitStream bitstream)
    {
        if(!protectionAbsent)
        {
            // Reads the 16-bit position of every block but the first, then the CRC word, e.g.
            // blocksLeft 3 skips 3 words (48 bits).
            for(int i = 0; i < blocksLeft - 1; i++)
                bitstream.readBits(16);

            bitstream.readBits(16);
        }
    }

    private void skipHeaderChecksum(BitStream bitstream)
    {
        if(!protectionAbsent)
            bitstream.readBits(16);
    }

    private void parseFrameFields(BitStream bitstream)
    {
        boolean flag = bitstream.readBit();
        boolean flag1 = bitstream.readBit();
        int frameLength = bitstream.readBits(13);
        bufferFullness = bitstream.readBits(11);
        blocksLeft = bitstream.readBits(2) + 1;
    }

    /**
     * Moves the unread bytes to the front of the array, then reads until it is full or the stream
     * ends; once endOfInput is set, later calls only compact. Example: offset 3000 with 1096 bytes
     * left moves them to 0, then up to 3000 more bytes are read.
     */
    private void fillBuffer()
        throws IOException
    {
        if(bufferLength > 0 && bufferOffset > 0)
        {
            System.arraycopy(buffer, bufferOffset, buffer, 0, bufferLength);
            bufferOffset = 0;
        }
        if(endOfInput)
            return;
        // A single read may return fewer bytes than asked, so the loop continues until the array
        // is full or read returns -1.
        while(bufferLength != buffer.length) 
        {
            int i = input.read(buffer, bufferLength, buffer.length - bufferLength);
            if(i < 0)
            {
                endOfInput = true;
                break;
            }
            bufferLength += i;
        }
    }

    public Sample readFrame()
        throws IOException
    {
        // Entries queued by initFromStream come first: a Sample or null is returned as is, and an
        // IOException is rethrown.
        if(pendingFrames.size() > 0)
        {
            Object obj = pendingFrames.elementAt(0);
            pendingFrames.removeElementAt(0);
            if(obj == null || obj instanceof Sample)
                return (Sample)obj;
            else
                throw (IOException)obj;
        }
        fillBuffer();
        if(endOfInput && bufferLength == 0)
            return null;
        BitStream bitstream = new BitStream(buffer, bufferOffset, bufferOffset + bufferLength);
        // Skips the bits of the first byte already consumed by the previous header or frame.
        bitstream.readBits(bitPadding);
        // ADIF data has no per-frame headers, so blocksLeft is forced to 1 and the header branch
        // below never runs.
        if(adifHeader)
            blocksLeft = 1;
        // All raw blocks of the current ADTS frame are used, so the next header is parsed and the
        // bit stream is rebuilt from the advanced buffer position.
        if(blocksLeft == 0)
        {
            if(!readFrameInto(bitstream))
                return null;
            if(blocksLeft == 0)
                return null;
            fillBuffer();
            if(endOfInput && bufferLength == 0)
                return null;
            bitstream = new BitStream(buffer, bufferOffset, bufferOffset + bufferLength);
            bitstream.readBits(bitPadding);
        }
        blocksLeft--;
        int i = bitstream.getBitPosition();
        int j = bitstream.getBytePosition();
        decoder.decodeFrame(bitstream);
        boolean flag = adifHeader;
        boolean flag2 = false;
        if(flag2)
            bitstream.byteAlign();
        // Copy out the bits consumed by the decoder as the frame payload
        int k = bitstream.getBitPosition() - i;
        // Rewinds to the block start so readBitBlock copies exactly the k bits the decoder
        // consumed.
        bitstream.setBitPosition(i);
        byte abyte0[] = bitstream.readBitBlock(k);
        // With protection on and more than one block in the frame, a 16-bit CRC follows each block
        // and is skipped so the next call starts at the next block.
        if(adtsHeader && hasCrc)
            skipHeaderChecksum(bitstream);
        // The timestamp is the running sample count, so the third frame returned is stamped 2048.
        Sample sample = new Sample(abyte0, abyte0.length, samplePosition, getSampleRate(), true);
        samplePosition += frameSize;
        // Only whole bytes leave the window; the bits used in a last partial byte are kept as
        // bitPadding and skipped next call, e.g. a bit position of 4099 leaves bitPadding 3.
        int l = bitstream.getBytePosition() - j;
        bitPadding = bitstream.getBitPosition() % 8;
        bufferOffset += l;
        bufferLength -= l;
        return sample;
    }

    public int getBufferFullness()
    {
        return bufferFullness;
    }

    /**
     * Fixed value, not derived from the window or from any parsed field.
     */
    public int getBufferSize()
    {
        return 2048;
    }

    public int getChannelConfig()
    {
        return channelConfig;
    }

    public boolean isHome()
    {
        return home;
    }

    public boolean isOriginalCopy()
    {
        return originalCopy;
    }

    public int getProfile()
    {
        return profile;
    }

    public BlockHeader2 getConfig()
    {
        return config;
    }

    public int getSampleRate()
    {
        return sampleRate;
    }

    public int getSampleRateIndex()
    {
        return sampleRateIndex;
    }

    public boolean isAdifHeader()
    {
        return adifHeader;
    }

    private boolean matchesAdif()
    {
        // Compares the first four buffered bytes with the ASCII letters of the ADIF magic; a
        // shorter stream leaves the rest of the array at zero, so the test fails.
        return buffer[0] == 65 && buffer[1] == 68 && buffer[2] == 73 && buffer[3] == 70;
    }

    public boolean isAdtsHeader()
    {
        return adtsHeader;
    }

    private boolean matchesAdtsSync()
    {
        // 0xFF followed by a byte whose high nibble is 0xF forms the 12-bit ADTS sync word; -16 is
        // 0xF0 as a signed byte.
        return buffer[0] == -1 && (buffer[1] & -16) == -16;
    }

    public void readProgramConfig()
    {
        // Reads from bitBuffer's current position, so it must follow the ADIF header fields; the
        // element's object type and sampling index replace the stored profile and index.
        config = new BlockHeader2(bitBuffer);
        profile = config.getObjectType();
        sampleRateIndex = config.getSamplingFrequencyIndex();
    }

    private void parseAdifHeader()
        throws IOException
    {
        // "ADIF" magic
        int i = bitBuffer.readBits(32);
        // Without the magic the header is left unparsed and adifHeader stays false.
        if(i != 1094994246)
            return;
        adifHeader = true;
        boolean copyrightIdPresent = bitBuffer.readBit();
        if(copyrightIdPresent)
        {
            bitBuffer.readBits(24);
            bitBuffer.readBits(24);
            bitBuffer.readBits(24);
        }
        originalCopy = bitBuffer.readBit();
        home = bitBuffer.readBit();
        boolean variableRate = bitBuffer.readBit();
        bitrate = bitBuffer.readBits(23);
        int j = bitBuffer.readBits(4);
        // The 4-bit count is one less than the number of program configs, so any value above 0,
        // meaning more than one config, is rejected.
        if(j > 0)
            throw new IOException();
        // Only constant-rate streams carry the 20-bit buffer fullness field.
        if(!variableRate)
            bitBuffer.readBits(20);
        for(int k = 0; k < j + 1; k++)
            readProgramConfig();

        decoder = new AacFrameDecoder(profile, sampleRateIndex, true);
        // Frames start at the byte after the header, so the window is shifted past it.
        bufferOffset = bitBuffer.getBytePosition();
        bufferLength -= bufferOffset;
        sampleRate = SAMPLE_RATES[sampleRateIndex];
        frameSize = 1024L;
    }

    private boolean readFrameInto(BitStream bitstream)
    {
        // A lone trailing byte cannot hold an ADTS header, so it is dropped and failure is
        // reported, which readFrame turns into a null result.
        if(bufferLength == 1)
        {
            bufferLength = 0;
            return false;
        }
        int i = bitstream.getBytePosition();
        if(parseFrame(bitstream))
        {
            // On success the header bytes leave the window and the bits used in a partial last
            // byte become bitPadding; on failure nothing advances.
            int j = bitstream.getBytePosition() - i;
            bufferOffset += j;
            bufferLength -= j;
            bitPadding = bitstream.getBitPosition() % 8;
            return true;
        } else
        {
            return false;
        }
    }

    private void initFromStream()
    {
        // Input that is neither ADIF nor ADTS is treated as empty, so readFrame returns null
        // straight away.
        if(!matchesAdtsSync())
        {
            endOfInput = true;
            bufferLength = 0;
            return;
        }
        adtsHeader = true;
        // Parses the first header from bitBuffer, which starts at byte 0, so profile and
        // sampleRateIndex are known before the decoder is built.
        readFrameInto(bitBuffer);
        decoder = new AacFrameDecoder(profile, sampleRateIndex, true);
        // With channelConfig nonzero, no frame is read ahead and config stays null.
        if(channelConfig != 0)
            return;
        Object obj = null;
        try
        {
            // Decodes the first frame early so the decoder can report a config; the outcome is
            // queued so the caller still receives that frame from its first readFrame.
            obj = readFrame();
            if(obj != null)
                config = decoder.getConfig();
        }
        catch(IOException ioexception)
        {
            obj = ioexception;
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
            // The input ends inside the first frame, so no PCE is found.
        }
        // The Sample, null or the IOException becomes the first readFrame result.
        pendingFrames.addElement(obj);
    }

    /**
     * Indexed by the 4-bit sampling frequency index; indices 13 to 15 give 0.
     */
    private static final int SAMPLE_RATES[] = {
        96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 
        11025, 8000, 7350, 0, 0, 0
    };
    private InputStream input;
    private byte buffer[];
    /**
     * Index in buffer of the first unread byte.
     */
    private int bufferOffset;
    /**
     * Count of unread bytes starting at bufferOffset.
     */
    private int bufferLength;
    private BitStream bitBuffer;
    private boolean adifHeader;
    private boolean adtsHeader;
    private boolean endOfInput;
    /**
     * FIFO of look-ahead results holding Samples, null or IOExceptions.
     */
    private Vector pendingFrames;
    private int sampleRate;
    /**
     * Timestamp, in samples, of the next frame to be returned.
     */
    private long samplePosition;
    private long frameSize;
    private AacFrameDecoder decoder;
    private int channelConfig;
    private boolean originalCopy;
    private boolean home;
    /**
     * Number of bits, 0 to 7, of the byte at bufferOffset already consumed.
     */
    private int bitPadding;
    private boolean protectionAbsent;
    private int profile;
    private int sampleRateIndex;
    /**
     * Raw data blocks left in the current ADTS frame; 0 makes the next readFrame parse a header.
     */
    public int blocksLeft;
    /**
     * True when the current frame has several blocks, so each block carries its own CRC when
     * protection is on.
     */
    private boolean hasCrc;
    private int bitrate;
    private BlockHeader2 config;
    private int bufferFullness;
    
    
}
