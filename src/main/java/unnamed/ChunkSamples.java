package unnamed;

/**
 * The stbl box: stsd, stts, stsc, stsz, stco (or co64) and, when some sample is not sync, stss.
 * addSample grows the tables while writing; the getters walk them when reading.
 */
public class ChunkSamples extends BoxContainer {
	private SyncSampleTable syncTable = new SyncSampleTable();
	private int lastChunk = -1;
	private int samples;
	private long lastTimestamp;
	private long lastDelta;
	private long[] offsets;
	private long[] times;

	public ChunkSamples() {
		super("stbl");
	}

	/** A new table with one sample entry. */
	public ChunkSamples(Box entry) {
		this();
		SampleDescriptions stsd = new SampleDescriptions();
		stsd.addChild(entry);
		addChild(stsd);
		addChild(new TableBox("stts"));
		addChild(new TableBox("stsc"));
		addChild(new TableBox("stsz"));
		addChild(new TableBox("stco"));
	}

	public SampleDescriptions getSampleDescriptions() {
		return (SampleDescriptions) find("stsd");
	}

	private TableBox table(String type) {
		return (TableBox) find(type);
	}

	private TableBox chunkOffsets() {
		return table("stco") != null ? table("stco") : table("co64");
	}

	/**
	 * Appends one sample: its size, a new chunk at offset when chunk changes, the previous
	 * sample's duration and its sync flag (bit 0 of flags). The other arguments are ignored.
	 */
	public void addSample(int a, int b, int size, int c, long offset, boolean d, int chunk, long timestamp,
			short flags, boolean e, int f) {
		offsets = null;
		TableBox stsc = table("stsc");
		if(chunk != lastChunk) {
			lastChunk = chunk;
			chunkOffsets().add(new long[] {offset});
			int n = stsc.getEntryCount();
			if(n >= 2 && stsc.get(n - 1, 1) == stsc.get(n - 2, 1)) {
				stsc.removeLast();
			}
			stsc.add(new long[] {chunkOffsets().getEntryCount(), 0, 1});
		}
		stsc.set(stsc.getEntryCount() - 1, 1, stsc.get(stsc.getEntryCount() - 1, 1) + 1);
		table("stsz").add(new long[] {size});
		if(samples > 0) {
			addDelta(timestamp - lastTimestamp);
		}
		samples++;
		lastTimestamp = timestamp;
		if((flags & 1) != 0) {
			syncTable.add(new long[] {samples});
		} else if(syncTable.getParent() == null) {
			addChild(syncTable);
		}
	}

	private void addDelta(long delta) {
		TableBox stts = table("stts");
		int n = stts.getEntryCount();
		if(n > 0 && stts.get(n - 1, 1) == delta) {
			stts.set(n - 1, 0, stts.get(n - 1, 0) + 1);
		} else {
			stts.add(new long[] {1, delta});
		}
		lastDelta = delta;
	}

	/** Gives the last sample the duration up to end, or the previous duration when end is not later. */
	public void finish(double end) {
		if(samples > 0) {
			long delta = (long) end - lastTimestamp;
			addDelta(delta > 0 ? delta : lastDelta);
		}
	}

	public int getSampleCount() {
		return (int) table("stsz").getSampleCount();
	}

	public long getSampleSize(int n) {
		TableBox stsz = table("stsz");
		return stsz.getSampleSize() != 0 ? stsz.getSampleSize() : stsz.get(n, 0);
	}

	/** The sum of the sample durations. */
	public long getMediaDuration() {
		TableBox stts = table("stts");
		long sum = 0;
		for(int i = 0; i < stts.getEntryCount(); i++) {
			sum += stts.get(i, 0) * stts.get(i, 1);
		}
		return sum;
	}

	/** The media data box that stco offsets are relative to, or null when they are absolute. */
	public MediaDataBox getOffsetBase() {
		return chunkOffsets().getBase();
	}

	public void setOffsetBase(MediaDataBox base) {
		chunkOffsets().setBase(base);
	}

	/** Works out every sample's offset and decode time from stsc, stco, stsz and stts. */
	private void index() {
		if(offsets != null) {
			return;
		}
		int total = getSampleCount();
		offsets = new long[total];
		times = new long[total + 1];
		TableBox stsc = table("stsc");
		TableBox stco = chunkOffsets();
		int s = 0;
		for(int r = 0; r < stsc.getEntryCount(); r++) {
			long last = r + 1 < stsc.getEntryCount() ? stsc.get(r + 1, 0) : stco.getEntryCount() + 1;
			for(long c = stsc.get(r, 0); c < last; c++) {
				long off = stco.get((int) c - 1, 0);
				for(long k = 0; k < stsc.get(r, 1) && s < total; k++) {
					offsets[s] = off;
					off += getSampleSize(s++);
				}
			}
		}
		TableBox stts = table("stts");
		s = 0;
		for(int r = 0; r < stts.getEntryCount(); r++) {
			for(long k = 0; k < stts.get(r, 0) && s < total; k++, s++) {
				times[s + 1] = times[s] + stts.get(r, 1);
			}
		}
		for(; s < total; s++) {
			times[s + 1] = times[s];
		}
	}

	public long getSampleOffset(int n) {
		index();
		return offsets[n];
	}

	public long getDecodeTime(int n) {
		index();
		return times[n];
	}

	public long getDuration(int n) {
		index();
		return times[n + 1] - times[n];
	}

	/** The last sample whose decode time is at or before timestamp, or -1. */
	public int findSample(long timestamp) {
		index();
		int n = -1;
		while(n + 1 < offsets.length && times[n + 1] <= timestamp) {
			n++;
		}
		return n;
	}

	/** The stss table; without one, a table that calls every sample sync. */
	public SyncSampleTable getSyncSampleTable() {
		SyncSampleTable stss = (SyncSampleTable) find("stss");
		return stss != null ? stss : new SyncSampleTable(true);
	}
}
