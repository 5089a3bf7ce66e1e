package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the samples of one elementary stream. A caller may set a fixed frame rate, which then
 * times every access unit instead of the times found in the stream.
 */
public abstract class SampleSource {
    private InputStream input;
    private double fixedTimeScale;
    private long frameDuration;

    /** Stores the stream; the id is not used here. */
    public void open(int id, InputStream in) throws IOException {
        input = in;
    }

    protected InputStream getInputStream() {
        return input;
    }

    /** Sets the time scale and the duration of one access unit in its ticks; a scale of 0 clears it. */
    public void setFixedFrameRate(double timeScale, long duration) {
        fixedTimeScale = timeScale;
        frameDuration = duration;
    }

    public boolean hasFixedFrameRate() {
        return fixedTimeScale > 0;
    }

    public double getFixedTimeScale() {
        return fixedTimeScale;
    }

    public long getFrameDuration() {
        return frameDuration;
    }

    /** Returns the next sample, or null at the end of the stream. */
    public abstract Sample readSample() throws IOException;

    public abstract int getBufferSize();

    public abstract CodecInfo getCodecConfig();

    public abstract int getCodecId();

    public abstract int getTimeScale();

    public abstract int getTrackType();
}
