package unnamed;

/**
 * One compressed access unit. Times are in ticks of timeScale: time is the presentation time and
 * timestamp the decode time. Bit 0 of flags marks a sync sample.
 */
public class Sample {
    public byte[] data;
    public int length;
    public long time;
    public long timestamp;
    public int timeScale;
    public int flags;

    /** A sample whose decode time equals its presentation time. */
    public Sample(byte[] data, int length, long time, int timeScale, boolean sync) {
        this(data, length, time, time, timeScale, sync);
    }

    /** Keeps the data array itself, so a caller may fill it afterwards. */
    public Sample(byte[] data, int length, long pts, long dts, int timeScale, boolean sync) {
        this.data = data;
        this.length = length;
        this.time = pts;
        this.timestamp = dts;
        this.timeScale = timeScale;
        this.flags = sync ? 1 : 0;
    }
}
