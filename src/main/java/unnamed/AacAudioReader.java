/*
 * Reads an AAC stream for a track. open builds an AdtsStreamReader over the input, accepts either
 * ADIF or ADTS framing, and builds the channel layout and AacDecoder configuration from the
 * header. After that, readSample hands back one frame per call from the reader until the input
 * runs out. open must come first, because readSample and the other getters use the parser and
 * decoder it sets.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class AacAudioReader
        extends SampleSource {
    private AdtsStreamReader parser;
    private ChannelLayout channelState;
    private AacDecoder decoder;

    public AacAudioReader() {
    }

    public Sample readSample() throws IOException {
        try {
            return this.parser.readFrame();
        } catch (ArrayIndexOutOfBoundsException e) {
            // The input ended inside a frame: the stream ends after the whole frames.
            return null;
        }
    }

    public int getBufferSize() {
        // The reported buffer size is the reader's own buffer size scaled by 24.
        return this.parser.getBufferSize() * 24;
    }

    public CodecInfo getCodecConfig() {
        return this.decoder;
    }

    public int getCodecId() {
        return 64;
    }

    public int getTimeScale() {
        // Timestamps are expressed in units of the stream's sample rate.
        return this.parser.getSampleRate();
    }

    public int getTrackType() {
        return 5;
    }

    /**
     * ADIF is checked before ADTS, and input matching neither is rejected. A successful open
     * therefore always leaves both channelState and decoder set.
     */
    public void open(int i, InputStream dataInput) throws IOException {
        super.open(i, dataInput);
        parser = new AdtsStreamReader(i, dataInput);

        if (isAdifStream()) {
            readAdifHeader();
        } else if (isAdtsStream()) {
            readAdtsHeader();
        } else {
            throw new IOException("Invalid AAC audio stream");
        }
    }

    private boolean isAdifStream() {
        return parser.isAdifHeader();
    }

    private boolean isAdtsStream() {
        return parser.isAdtsHeader();
    }

    /**
     * An ADIF header must carry a program config element. Its channel count is kept only up to 2,
     * so a count of 6 becomes 0, while the layout is still configured from the element. The
     * decoder receives the profile plus one.
     */
    private void readAdifHeader() throws IOException {
        //read/use PCE
        BlockHeader2 pce = parser.getConfig();

        if (pce != null) {
            int channelConfig = pce.getChannelCount();

            if (channelConfig > 2) {
                channelConfig = 0; //set to default/reserved
            }

            channelState = new ChannelLayout(channelConfig);
            channelState.configure(pce);
            this.decoder = new AacDecoder(parser.getProfile() + 1,
                    parser.getSampleRateIndex(), channelConfig, channelState);
        } else {
            throw new IOException("Invalid ADIF AAC audio stream - no PCE");
        }
    }

    /**
     * A nonzero channel configuration from the ADTS header is used directly. Only 0 makes the
     * reader look for a program config element, which is handled as in readAdifHeader, and its
     * absence is an error.
     */
    private void readAdtsHeader() throws IOException {
        //read/look for PCE
        int channelConfig = this.parser.getChannelConfig();

        if (channelConfig == 0) {
            BlockHeader2 pce = this.parser.getConfig();

            if (pce != null) {
                channelConfig = pce.getChannelCount();

                if (channelConfig > 2) {
                    channelConfig = 0; //set default/reserved
                }

                this.channelState = new ChannelLayout(channelConfig);
                this.channelState.configure(pce);
            } else {
                throw new IOException(
                        "Invalid ADTS AAC audio stream - channel config 0 but no PCE");
            }
        } else {
            this.channelState = new ChannelLayout(channelConfig);
        }

        decoder = new AacDecoder(parser.getProfile() + 1,
                parser.getSampleRateIndex(), channelConfig, channelState);
    }
}
