package unnamed;

/**
 * The kinds of begin and end times of a timed element; a first value of 6 asks for the defaults,
 * 5 for the parent's.
 */
public class TimeSource {
	private int beginTypes[];
	private int endTypes[];

	public TimeSource(int beginTypes[], int endTypes[]) {
		this.beginTypes = beginTypes;
		this.endTypes = endTypes;
	}

	public int[] getBeginTypes() {
		return beginTypes;
	}

	public void setBeginTypes(int types[]) {
		beginTypes = types;
	}

	public int[] getEndTypes() {
		return endTypes;
	}

	public void setEndTypes(int types[]) {
		endTypes = types;
	}
}
