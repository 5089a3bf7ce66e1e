/*
 * Reads, holds and writes the MPEG-4 AudioSpecificConfig of an audio stream. readConfig fills the
 * fields from a BitStream, and writeConfig writes the same fields back in the same order and under
 * the same conditions. getDecoderSpecificInfo runs writeConfig into a scratch buffer and returns
 * only the bytes it touched. When SBR or PS is signalled explicitly, objectType holds the core
 * object type that follows, and extensionType keeps the signalled type so that writeConfig can put
 * it back in front.
 */
package unnamed;

/**
 * The AudioSpecificConfig of an MPEG-4 audio stream (ISO/IEC 14496-3 1.6.2.1): object type,
 * sampling rate, channel configuration and the GASpecificConfig of the AAC object types.
 */
public class AacDecoder implements CodecInfo {
    /**
     * Indexed by the 4-bit sampling frequency index, so 3 gives 48000. Index 15 means an explicit
     * 24-bit rate follows, which readConfig handles itself.
     */
    private static final int[] SAMPLE_RATES = {
        96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000,
        11025, 8000, 7350, 0, 0, 0
    };
    private int objectType;
    private int sampleRateIndex;
    private int sampleRate;
    private int channelConfiguration;
    private ChannelLayout channels;
    private int extensionType; // 5 or 29 when SBR or PS is signalled explicitly
    private int extensionRateIndex;
    private int extensionRate;
    private boolean frameLengthFlag;
    private boolean dependsOnCoreCoder;
    private int coreCoderDelay;
    private boolean extensionFlag;
    private int layerNr;
    private int numOfSubFrame;
    private int layerLength;
    private int resilienceFlags;
    private boolean extensionFlag3;
    private int epConfig;

    public AacDecoder() {
    }

    public AacDecoder(int aot, int sfIndex, int channelConfiguration, ChannelLayout channels) {
        this.objectType = aot;
        this.sampleRateIndex = sfIndex;
        // The rate comes straight from the table, so sfIndex must be 0 to 15.
        this.sampleRate = SAMPLE_RATES[sfIndex];
        this.channelConfiguration = channelConfiguration;
        this.channels = channels;
    }

    public int getObjectType() {
        return objectType;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    /** Reads an AudioSpecificConfig, consuming exactly its bits. */
    public void readConfig(BitStream bs) {
        objectType = readObjectType(bs);
        sampleRateIndex = bs.readBits(4);
        // For example, index 8 gives 16000 with no further bits, while index 15 reads the next 24
        // bits as the rate in Hz.
        sampleRate = sampleRateIndex == 15 ? bs.readBits(24) : SAMPLE_RATES[sampleRateIndex];
        channelConfiguration = bs.readBits(4);
        // This is cleared on every read, so a config with no explicit extension never keeps a
        // previous one.
        extensionType = 0;
        // Types 5 and 29 are followed by an extension rate index and then the core object type,
        // which replaces objectType; after this, only the core type drives the rest of the parse.
        if (objectType == 5 || objectType == 29) {
            extensionType = objectType;
            extensionRateIndex = bs.readBits(4);
            if (extensionRateIndex == 15)
                extensionRate = bs.readBits(24);
            objectType = readObjectType(bs);
        }
        // The layout is built before the general-audio check, so object types without a
        // GASpecificConfig still get one.
        channels = new ChannelLayout(channelConfiguration);
        if (!isGeneralAudio())
            return;
        frameLengthFlag = bs.readBit();
        dependsOnCoreCoder = bs.readBit();
        if (dependsOnCoreCoder)
            coreCoderDelay = bs.readBits(14);
        extensionFlag = bs.readBit();
        // Channel configuration 0 means a program config element follows, and it sets up the
        // layout.
        if (channelConfiguration == 0)
            channels.configure(new BlockHeader2(bs));
        if (objectType == 6 || objectType == 20)
            layerNr = bs.readBits(3);
        if (extensionFlag) {
            if (objectType == 22) {
                numOfSubFrame = bs.readBits(5);
                layerLength = bs.readBits(11);
            }
            if (hasResilienceFlags())
                resilienceFlags = bs.readBits(3);
            extensionFlag3 = bs.readBit();
        }
        // Only general-audio types from 17 upward reach this point, because readConfig returns
        // early for the others.
        if (objectType >= 17)
            epConfig = bs.readBits(2);
    }

    /** Writes the AudioSpecificConfig that readConfig reads. */
    public void writeConfig(BitStream bs) {
        // Each write mirrors the read at the same step; changing the order or a condition on one
        // side alone breaks the round trip.
        if (extensionType != 0) {
            writeObjectType(bs, extensionType);
        } else {
            writeObjectType(bs, objectType);
        }
        bs.writeBits(sampleRateIndex, 4);
        if (sampleRateIndex == 15)
            bs.writeBits(sampleRate, 24);
        bs.writeBits(channelConfiguration, 4);
        if (extensionType != 0) {
            bs.writeBits(extensionRateIndex, 4);
            if (extensionRateIndex == 15)
                bs.writeBits(extensionRate, 24);
            writeObjectType(bs, objectType);
        }
        if (!isGeneralAudio())
            return;
        bs.writeFlag(frameLengthFlag);
        bs.writeFlag(dependsOnCoreCoder);
        if (dependsOnCoreCoder)
            bs.writeBits(coreCoderDelay, 14);
        bs.writeFlag(extensionFlag);
        if (channelConfiguration == 0)
            channels.getProgramConfig().writeTo(bs);
        if (objectType == 6 || objectType == 20)
            bs.writeBits(layerNr, 3);
        if (extensionFlag) {
            if (objectType == 22) {
                bs.writeBits(numOfSubFrame, 5);
                bs.writeBits(layerLength, 11);
            }
            if (hasResilienceFlags())
                bs.writeBits(resilienceFlags, 3);
            bs.writeFlag(extensionFlag3);
        }
        if (objectType >= 17)
            bs.writeBits(epConfig, 2);
    }

    /** Returns the bytes writeConfig writes. */
    public byte[] getDecoderSpecificInfo() {
        BlockHeader2 pce = channels == null ? null : channels.getProgramConfig();
        // This is 16 bytes of room for the fixed fields, plus computeSize() / 8 bytes for a
        // program config when the layout has one.
        byte[] buffer = new byte[16 + (pce == null ? 0 : pce.computeSize() / 8)];
        BitStream bs = new BitStream(buffer);
        writeConfig(bs);
        // getByteLength counts a partly written last byte, so trailing bits of the config are
        // kept.
        byte[] info = new byte[bs.getByteLength()];
        System.arraycopy(buffer, 0, info, 0, info.length);
        return info;
    }

    // The object types whose specific config is a GASpecificConfig.
    private boolean isGeneralAudio() {
        switch (objectType) {
        case 1: case 2: case 3: case 4: case 6: case 7:
        case 17: case 19: case 20: case 21: case 22: case 23:
            return true;
        default:
            return false;
        }
    }

    private boolean hasResilienceFlags() {
        return objectType == 17 || objectType == 19 || objectType == 20 || objectType == 23;
    }

    private static int readObjectType(BitStream bs) {
        int type = bs.readBits(5);
        // Escape value 31 adds a 6-bit extension, so reading 31 and then 10 gives type 42.
        return type == 31 ? 32 + bs.readBits(6) : type;
    }

    private static void writeObjectType(BitStream bs, int type) {
        // This is the inverse of readObjectType for types 32 and up; for example, 42 is written as
        // 31 and then 10.
        if (type >= 31) {
            bs.writeBits(31, 5);
            bs.writeBits(type - 32, 6);
        } else {
            bs.writeBits(type, 5);
        }
    }
}
