package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * An MP4 file opened for reading: its movie box, parsed with readMoovBoxes, and its bytes.
 * Track indexes are the positions of the trak boxes in the moov.
 */
public class DataSource {
	private RandomAccessFile file;
	private MovieBox movie;

	public DataSource(RandomAccessFile file) throws IOException {
		this.file = file;
		Mp4File mp4 = new Mp4File();
		file.seek(0);
		mp4.readMoovBoxes(file);
		movie = mp4.getMovieBox();
		if(movie == null) {
			throw new DecodeException("no moov");
		}
	}

	public int getTrackCount() {
		return movie.getTrackCount();
	}

	public Track getTrack(int track) {
		return movie.getTrack(track);
	}

	public int getTrackId(int track) {
		return getTrack(track).getTrackHeader().getTrackId();
	}

	public int getHandlerType(int track) {
		return getTrack(track).getMediaEntry().getHandler().getType();
	}

	public StreamFormat getStreamFormat(int track) {
		MediaEntry mdia = getTrack(track).getMediaEntry();
		return new StreamFormat(mdia.getChunkTable().getChunkSamples().getSampleDescriptions().getEntry(0),
			mdia.getSampleEntries().getTimeScale());
	}

	/** The track_ID (= ES_ID) of mpod entry refIndex (1-based) of a track. */
	public int mapReference(int track, int refIndex) throws IOException, FormatException {
		TableBox mpod = getTrack(track).getReferences();
		if(mpod == null || refIndex < 1 || refIndex > mpod.getEntryCount()) {
			throw new FormatException("no track reference " + refIndex);
		}
		return (int) mpod.get(refIndex - 1, 0);
	}

	/** A copy of the ES_Descriptor of the track with that ES_ID (= track_ID), ES_ID set. */
	public PageElement createReference(int esId) throws IOException, FormatException {
		for(int i = 0; i < getTrackCount(); i++) {
			if(getTrackId(i) == esId) {
				byte[] b = getStreamFormat(i).getEntry().getDescriptor().toBytes();
				SampleMeta meta = (SampleMeta) PageElement.parse(b, 0, b.length, false).elementAt(0);
				meta.setEsId(esId);
				return meta;
			}
		}
		throw new FormatException("no track with ES_ID " + esId);
	}

	public void readFully(long offset, byte[] b, int off, int len) throws IOException {
		file.seek(offset);
		file.readFully(b, off, len);
	}
}
