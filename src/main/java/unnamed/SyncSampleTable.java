package unnamed;

/**
 * The stss box: the 1-based numbers of the sync samples. A table that is absent from its track
 * answers that every sample is sync.
 */
public class SyncSampleTable extends TableBox {
	private boolean absent;

	public SyncSampleTable() {
		super("stss");
	}

	/** A stand-in for a track without stss. */
	public SyncSampleTable(boolean absent) {
		this();
		this.absent = absent;
	}

	public boolean isSyncSample(int sampleNumber) {
		if(absent) {
			return true;
		}
		int lo = 0;
		int hi = getEntryCount() - 1;
		while(lo <= hi) {
			int mid = (lo + hi) >>> 1;
			long v = get(mid, 0);
			if(v == sampleNumber) {
				return true;
			}
			if(v < sampleNumber) {
				lo = mid + 1;
			} else {
				hi = mid - 1;
			}
		}
		return false;
	}
}
