package unnamed;

/**
 * The channel arrangement of an AAC stream: a channel configuration, or, when that is 0, the
 * program config element that lists the channels.
 */
public class ChannelLayout {
    private int channelConfiguration;
    private BlockHeader2 programConfig;

    public ChannelLayout(int channelConfiguration) {
        this.channelConfiguration = channelConfiguration;
    }

    /** Takes the channels from a program config element. */
    public void configure(BlockHeader2 pce) {
        programConfig = pce;
    }

    /** Returns the program config element, or null. */
    public BlockHeader2 getProgramConfig() {
        return programConfig;
    }
}
