package unnamed;

/**
 * The moov box: mvhd, an optional iods and the trak boxes in track-index order.
 */
public class MovieBox extends BoxContainer {
	public MovieBox() {
		super("moov");
	}

	public MovieHeaderBox getHeader() {
		return (MovieHeaderBox) find("mvhd");
	}

	public int getTrackCount() {
		int n = 0;
		for(int i = 0; i < children.size(); i++) {
			if(children.elementAt(i) instanceof Track) {
				n++;
			}
		}
		return n;
	}

	/** The ix-th trak box (0-based). */
	public Track getTrack(int ix) {
		for(int i = 0; i < children.size(); i++) {
			if(children.elementAt(i) instanceof Track && ix-- == 0) {
				return (Track) children.elementAt(i);
			}
		}
		return null;
	}
}
