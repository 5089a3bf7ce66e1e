/*
 * Holds the stream parameters that drive AccessUnitHeader, namely the bit widths of the size,
 * index, timing and encryption fields, plus frame and clock values. One constructor derives
 * everything from an internal codec code through MpegTypeTable and a fixed table of mode defaults.
 * The other reads named parameters from FormatParameters and, for the AAC and MP3 modes, derives
 * frameSize and clockRate. writeTo puts the identifiers and widths back as named parameters,
 * leaving out zero values and a null mode.
 */
package unnamed;

import java.util.Hashtable;

public class Mpeg4AudioFormat {

    private int codecType;
    private CodecInfo config;
    public int frameSize;
    public int clockRate;
    public int bufferSize;
    public int streamType;
    public int profileLevelId;
    public String mode;
    public int objectType;
    public int constantSize;
    public int headerBits;
    public int sizeLength;
    public int indexLength;
    public int indexDeltaLength;
    public int ctsDeltaLength;
    public int dtsDeltaLength;
    public int randomAccessIndication;
    public int streamStateIndication;
    public int selectiveEncryption;
    public int ivLength;
    public int deltaIvLength;
    public int keyIndicatorLength;
    public int keyIndicatorPerAu;
    public int auxiliaryDataSizeLength;

    /**
     * In this code-driven setup, frameSize, clockRate and bufferSize stay 0, and the encryption
     * widths other than ivLength are zeroed after the mode defaults are applied.
     */
    public Mpeg4AudioFormat(int code, CodecInfo codecConfig) {
        codecType = code;
        config = codecConfig;
        streamType = MpegTypeTable.getStreamType(code);
        objectType = MpegTypeTable.getObjectType(code);
        profileLevelId = resolveCfgValue(code, codecConfig);
        applyModeDefaults(code);
        selectiveEncryption = 0;
        deltaIvLength = 0;
        keyIndicatorLength = 0;
        keyIndicatorPerAu = 0;
        auxiliaryDataSizeLength = 0;
    }

    public Mpeg4AudioFormat(FormatParameters format) {
        Hashtable hashtable = format.getParameters();
        // A missing or non-numeric parameter falls back to 0. headerBits is 16 only when no
        // constant size is given.
        streamType = getIntParam(hashtable, "StreamType", 0);
        profileLevelId = getIntParam(hashtable, "Profile-level-id", 0);
        mode = getStringParam(hashtable, "Mode");
        objectType = getIntParam(hashtable, "ObjectType", 0);
        constantSize = getIntParam(hashtable, "ConstantSize", 0);
        headerBits = constantSize == 0 ? 16 : 0;
        sizeLength = getIntParam(hashtable, "SizeLength", 0);
        indexLength = getIntParam(hashtable, "IndexLength", 0);
        indexDeltaLength = getIntParam(hashtable, "IndexDeltaLength", 0);
        ctsDeltaLength = getIntParam(hashtable, "CTSDeltaLength", 0);
        dtsDeltaLength = getIntParam(hashtable, "DTSDeltaLength", 0);
        randomAccessIndication = getIntParam(hashtable, "RandomAccessIndication", 0);
        streamStateIndication = getIntParam(hashtable, "StreamStateIndication", 0);
        selectiveEncryption = getIntParam(hashtable, "ISMACrypSelectiveEncryption", 0);
        ivLength = getIntParam(hashtable, "ISMACrypIVLength", 0);
        deltaIvLength = getIntParam(hashtable, "ISMACrypDeltaIVLength", 0);
        keyIndicatorLength = getIntParam(hashtable, "ISMACrypKeyIndicatorLength", 0);
        keyIndicatorPerAu = getIntParam(hashtable, "ISMACrypKeyIndicatorPerAU", 0);
        auxiliaryDataSizeLength = getIntParam(hashtable, "AuxiliaryDataSizeLength", 0);
        codecType = format.getCodecType();
        byte[] config = format.getConfig();
        // For the AAC modes the config bytes are parsed as an audio decoder configuration, giving
        // 1024-sample frames at the decoder's sample rate.
        if ("AAC-hbr".equalsIgnoreCase(mode) || "AAC-lbr".equalsIgnoreCase(mode)) {
            AacDecoder decoder = new AacDecoder();
            decoder.readConfig(new BitStream(config));
            this.config = decoder;
            frameSize = 1024;
            clockRate = decoder.getSampleRate();
        } else if ("MP3".equalsIgnoreCase(mode)) {
            int channels = format.getChannels();
            if (channels == 0) {
                channels = 2;
            }
            int rate = format.getSampleRate();
            if (rate == 0) {
                rate = 22050;
            }
            clockRate = 90000;
            // MP3 uses a 90000 clock, and the frame duration in ticks is samples per frame times
            // 90000 divided by rate, with 576 samples below 32000 Hz and 1152 otherwise. At the
            // 22050 default this is 576 * 90000 / 22050 = 2351 after integer division. Other modes
            // leave frameSize and clockRate at 0.
            frameSize = (rate < 32000 ? 576 : 1152) * 90000 / rate;
        }
        bufferSize = format.getBufferSize();
    }

    private void putIntParam(FormatParameters fp, String s, int i) {
        // Zero counts as absent, so a zero width is not written and reads back as the 0 default.
        if (i != 0) {
            fp.setParameter(s, String.valueOf(i));
        }
    }

    /**
     * Only the identifiers and header-layout widths are written; frameSize, clockRate, bufferSize
     * and headerBits are not.
     */
    public void writeTo(FormatParameters format) {
        putIntParam(format, "StreamType", streamType);
        putIntParam(format, "Profile-level-id", profileLevelId);
        putStringParam(format, "Mode", mode);
        putIntParam(format, "ConstantSize", constantSize);
        putIntParam(format, "SizeLength", sizeLength);
        putIntParam(format, "IndexLength", indexLength);
        putIntParam(format, "IndexDeltaLength", indexDeltaLength);
        putIntParam(format, "ObjectType", objectType);
        putIntParam(format, "CTSDeltaLength", ctsDeltaLength);
        putIntParam(format, "DTSDeltaLength", dtsDeltaLength);
        putIntParam(format, "RandomAccessIndication", randomAccessIndication);
        putIntParam(format, "StreamStateIndication", streamStateIndication);
        putIntParam(format, "ISMACrypSelectiveEncryption", selectiveEncryption);
        putIntParam(format, "ISMACrypIVLength", ivLength);
        putIntParam(format, "ISMACrypDeltaIVLength", deltaIvLength);
        putIntParam(format, "ISMACrypKeyIndicatorLength", keyIndicatorLength);
        putIntParam(format, "ISMACrypKeyIndicatorPerAU", keyIndicatorPerAu);
        putIntParam(format, "AuxiliaryDataSizeLength", auxiliaryDataSizeLength);
    }

    private void putStringParam(FormatParameters fp, String s, String s1) {
        if (s1 != null) {
            fp.setParameter(s, s1);
        }
    }

    public int getCodecType() {
        return codecType;
    }

    /**
     * Several modes map to the same value, so this mapping cannot be inverted; a mode matching
     * none of them gives -1.
     */
    public static final int getObjectTypeForMode(String s) {
        if (StringUtil.matches(s, "MP3")) {
            return 17;
        }
        if (StringUtil.matches(s, "enc-mp4v")) {
            return 15;
        }
        if (StringUtil.matches(s, "AAC-hbr")) {
            return 16;
        }
        if (StringUtil.matches(s, "AAC-lbr")) {
            return 16;
        }
        if (StringUtil.matches(s, "CELP-vbr")) {
            return 16;
        }
        if (StringUtil.matches(s, "CELP-cbr")) {
            return 16;
        }
        return -1;
    }

    /**
     * An absent value or one that fails to parse returns the default i.
     */
    private int getIntParam(Hashtable hashtable, String s, int i) {
        String s1 = getStringParam(hashtable, s);
        if (s1 != null) {
            try {
                return Integer.parseInt(s1);
            } catch (NumberFormatException _ex) {
            }
        }
        return i;
    }

    /**
     * Only code 8 consults the codec info, and only when it is an ObjectDescriptor; every other
     * code returns a fixed value.
     */
    private int resolveCfgValue(int i, CodecInfo cfgvalue) {
        switch (i) {
            case 8:
                if (cfgvalue instanceof ObjectDescriptor) {
                    return ((ObjectDescriptor) cfgvalue).getProfileLevelId();
                } else {
                    return 0;
                }
            case 9:
                return 0xf;
            case 12:
                return 257;
            case 13:
            case 14:
                return 254;
            default:
                return 0;
        }
    }

    private String getStringParam(Hashtable hashtable, String s) {
        // Keys are lowercased before lookup, so only lowercase keys in the table are ever found,
        // and a null result means the parameter is absent.
        return (String) hashtable.get(s.toLowerCase());
    }

    /**
     * The code selects the mode and widths. For example, code 16 gives AAC-hbr with a 13-bit size,
     * a 3-bit index and index delta, and a 5-byte IV; unlisted codes get the generic layout with a
     * 10-bit size.
     */
    private void applyModeDefaults(int i) {
        switch (i) {
            case 2:
            case 3:
            case 12:
            case 13:
            case 14:
                setConfig("generic", 0, 10, 0, 0, 0, 0, 0, 0);
                break;
            case 8:
                setConfig("enc-mp4v", 0, 0, 0, 0, 0, 0, 0, 0);
                break;
            case 9:
                setConfig("AAC-hbr", 0, 13, 3, 3, 0, 0, 0, 0);
                break;
            case 15:
                setConfig("enc-mp4v", 0, 0, 0, 0, 0, 0, 0, 5);
                break;
            case 16:
                setConfig("AAC-hbr", 0, 13, 3, 3, 0, 0, 0, 5);
                break;
            case 17:
                setConfig("MP3", 0, 13, 3, 3, 0, 0, 0, 5);
                break;
            default:
                setConfig("generic", 0, 10, 0, 0, 0, 0, 0, 0);
                break;
        }
    }

    /**
     * streamStateIndication is always reset to 0, and headerBits is recomputed from the new
     * constantSize.
     */
    private void setConfig(String mode, int constantSize, int sizeLength, int indexLength, int indexDeltaLength, int ctsDeltaLength, int dtsDeltaLength, int randomAccessIndication, int ivLength) {
        this.mode = mode;
        this.constantSize = constantSize;
        headerBits = this.constantSize == 0 ? 16 : 0;
        this.sizeLength = sizeLength;
        this.indexLength = indexLength;
        this.indexDeltaLength = indexDeltaLength;
        this.ctsDeltaLength = ctsDeltaLength;
        this.dtsDeltaLength = dtsDeltaLength;
        this.randomAccessIndication = randomAccessIndication;
        streamStateIndication = 0;
        this.ivLength = ivLength;
    }
}
