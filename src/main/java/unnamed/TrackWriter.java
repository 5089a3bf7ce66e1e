package unnamed;

import java.awt.Dimension;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * Writes an MP4 file from tracks of samples: one trak per added track, the media data (streamed
 * into one mdat, or buffered in one mdat per track) and, on close, the moov after the media data.
 */
public class TrackWriter {
	private static final int MOVIE_TIME_SCALE = 1000;
	private RandomAccessFile file;
	private boolean buffered;
	private Mp4File mp4;
	private MovieBox movie;
	private Vector timeTables = new Vector();
	/** The ES_ID to track ID table for the iods. */
	private GlobalTable esTracks = new GlobalTable();
	/** Per track: start time, start offset and latest time, in media ticks. */
	private Vector times = new Vector();

	/** Streaming mode writes ftyp and starts the mdat at the file pointer at once. */
	public TrackWriter(RandomAccessFile file, boolean buffered) throws IOException {
		this.file = file;
		this.buffered = buffered;
		mp4 = new Mp4File();
		movie = new MovieBox();
		movie.addChild(new MovieHeaderBox(MOVIE_TIME_SCALE));
		mp4.addMovie(movie);
		if(!buffered) {
			mp4.open(file);
		}
	}

	/** Adds a track for an opened reader; returns its 0-based index (track_ID = ES_ID = index + 1). */
	public int addTrack(SampleSource source) throws IOException {
		CodecInfo config = source.getCodecConfig();
		int ix = addTrack(source.getCodecId(), source.getTrackType(), source.getTimeScale(),
			source.getBufferSize(), config == null ? null : config.getDecoderSpecificInfo());
		if(source instanceof Mpeg4VideoReader && ((Mpeg4VideoReader) source).getFrameSize() != null) {
			Dimension size = ((Mpeg4VideoReader) source).getFrameSize();
			getTrack(ix).getTrackHeader().setDimensions(size.width, size.height);
			((VideoEntry) table(ix).getSampleDescriptions().getEntry(0)).setSize(size.width, size.height);
		}
		return ix;
	}

	/**
	 * Adds a track: streamType 5 audio (mp4a), 4 visual (mp4v), 1 object descriptors and 3 scene
	 * description (mp4s). dsi may be null.
	 */
	public int addTrack(int objectType, int streamType, int timeScale, int bufferSize, byte[] dsi) throws IOException {
		int ix = movie.getTrackCount();
		SampleMeta meta = new SampleMeta(ix + 1, new SampleSize(objectType, streamType, bufferSize, dsi));
		String handler;
		Box header;
		AttributeSource entry;
		try {
			if(streamType == 5) {
				handler = "soun";
				header = new ByteDataAtom("smhd", new byte[8]);
				byte[] fields = new byte[20];
				fields[9] = 2;
				fields[11] = 16;
				Box.putInt(fields, 16, (long) timeScale << 16);
				entry = new AttributeSource("mp4a", fields, meta);
			} else if(streamType == 4) {
				handler = "vide";
				header = new ByteDataAtom("vmhd", new byte[] {0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0});
				entry = new VideoEntry(0, 0, meta);
			} else {
				handler = streamType == 1 ? "odsm" : "sdsm";
				header = new ByteDataAtom("nmhd", new byte[4]);
				entry = new AttributeSource("mp4s", new byte[0], meta);
			}
		} catch(FormatException ex) {
			throw new IOException(ex.getMessage());
		}
		Track track = new Track();
		track.addChild(new TrackHeaderBox(ix + 1, streamType == 5));
		MediaEntry mdia = new MediaEntry();
		mdia.addChild(new SampleEntries(timeScale));
		mdia.addChild(new HandlerBox(handler, ""));
		ChunkTable minf = new ChunkTable();
		minf.addChild(header);
		DataInfo dinf = new DataInfo();
		References dref = new References();
		dref.addChild(new Storage(true));
		dinf.addChild(dref);
		minf.addChild(dinf);
		ChunkSamples stbl = new ChunkSamples(entry);
		minf.addChild(stbl);
		mdia.addChild(minf);
		track.addChild(mdia);
		movie.addChild(track);
		timeTables.addElement(new SampleTimes(mp4, ix, stbl));
		times.addElement(new double[3]);
		esTracks.put(ix + 1, ix + 1);
		return ix;
	}

	public Track getTrack(int ix) {
		return movie.getTrack(ix);
	}

	private ChunkSamples table(int ix) {
		return getTrack(ix).getMediaEntry().getChunkTable().getChunkSamples();
	}

	private double[] times(int ix) {
		return (double[]) times.elementAt(ix);
	}

	public SampleTimes getTimeTable(int ix) {
		return (SampleTimes) timeTables.elementAt(ix);
	}

	public int getSampleCount(int ix) {
		return table(ix).getSampleCount();
	}

	public void setStartTime(int ix, double time) {
		times(ix)[0] = time;
	}

	/** Adds to the time before the track's first sample; close writes it as an empty edit. */
	public void addStartOffset(int ix, double offset) {
		times(ix)[1] += offset;
	}

	/** Records the latest sample time. */
	public void updateTime(int ix, double time, double end) {
		times(ix)[2] = time;
	}

	public boolean isBuffered() {
		return buffered;
	}

	public String getStoragePath(Storage storage) {
		return storage.getLocation();
	}

	/**
	 * Ends a track at end (media ticks): the last sample's duration, then the media, track and
	 * movie durations, and an edit list when the track starts late.
	 */
	public void finishTrack(int ix, double end) throws IOException {
		Track track = getTrack(ix);
		MediaEntry mdia = track.getMediaEntry();
		ChunkSamples stbl = table(ix);
		stbl.finish(end);
		long duration = stbl.getMediaDuration();
		mdia.getSampleEntries().setDuration(duration);
		double scale = (double) MOVIE_TIME_SCALE / mdia.getSampleEntries().getTimeScale();
		long offset = Math.round(times(ix)[1] * scale);
		long movieDuration = Math.round(duration * scale);
		if(offset > 0) {
			byte[] elst = new byte[32];
			Box.putInt(elst, 4, 2);
			Box.putInt(elst, 8, offset);
			Box.putInt(elst, 12, -1);
			elst[17] = 1;
			Box.putInt(elst, 20, movieDuration);
			elst[29] = 1;
			BoxContainer edts = new BoxContainer("edts");
			edts.addChild(new ByteDataAtom("elst", elst));
			track.insertChild(edts, track.children.indexOf(mdia));
			movieDuration += offset;
		}
		track.getTrackHeader().setDuration(movieDuration);
		if(movieDuration > movie.getHeader().getDuration()) {
			movie.getHeader().setDuration(movieDuration);
		}
	}

	/**
	 * Sets the iods from an initial object descriptor read with readHeader; its ES_Descriptors
	 * become ES_ID_Incs of the tracks with those ES_IDs.
	 */
	public void setInitialObjectDescriptor(TableBlock iod) throws IOException {
		byte[] body;
		try {
			body = iod.toBytes(esTracks);
		} catch(EncodeException ex) {
			throw new IOException(ex.getMessage());
		}
		byte[] data = new byte[4 + body.length];
		System.arraycopy(body, 0, data, 4, body.length);
		Box old = movie.find("iods");
		if(old != null) {
			movie.children.removeElement(old);
		}
		movie.insertChild(new ByteDataAtom("iods", data), 1);
	}

	/** Returns the 1-based mpod index of an ES_ID in an OD track, adding it when new. */
	public int addTrackReference(int odTrack, int esId) {
		Track track = getTrack(odTrack);
		TableBox mpod = track.getReferences();
		if(mpod == null) {
			BoxContainer tref = new BoxContainer("tref");
			mpod = new TableBox("mpod");
			tref.addChild(mpod);
			track.insertChild(tref, 1);
		}
		for(int i = 0; i < mpod.getEntryCount(); i++) {
			if(mpod.get(i, 0) == esId) {
				return i + 1;
			}
		}
		mpod.add(new long[] {esId});
		return mpod.getEntryCount();
	}

	/** Ends the file: the media data, the auxiliary boxes and the moov. */
	public void close() throws IOException {
		movie.getHeader().setNextTrackId(movie.getTrackCount() + 1);
		if(buffered) {
			mp4.write(file);
		} else {
			mp4.writeMediaData(file);
		}
	}
}
