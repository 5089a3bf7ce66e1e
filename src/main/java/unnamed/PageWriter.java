/*
 * Appends samples to one track of a TrackWriter and keeps that track's metadata in step. The
 * constructor caches the track's sample tables and descriptors. writePage rewrites the data on a
 * track flagged isOdTrack, then sets the start time or advances timing. It then stores the bytes
 * in the file or in an external file, records the sample in chunkSamples and tracks the largest
 * size. finish writes a grown maximum back to the descriptor, closes the track and drops the
 * writer, after which writePage throws IOException.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PageWriter {
	/**
	 * Each row holds a width and height pair, picked by applyResolution from a 3-bit code.
	 */
	private static final int[][] resolutionTable;
	private TrackWriter writer;
	private int trackIndex;
	private Track track;
	private MediaEntry mediaEntry;
	private SampleEntries sampleEntries;
	private ChunkTable chunkTable;
	private ChunkSamples chunkSamples;
	private SampleTimes timeTable;
	private boolean isOdTrack;
	/**
	 * Set by the constructor when the parsed video header reports a short header, and cleared once
	 * the first sample has been examined.
	 */
	private boolean resolutionPending = false;
	private AttributeSource sampleEntry;
	private SampleMeta sampleMeta;
	private SampleSize sampleSize;
	/**
	 * Largest sample length seen so far; it starts at the descriptor's stored maximum.
	 */
	private int maxSize;

	static {
		resolutionTable = new int[5][2];
		resolutionTable[0][0] = 128;
		resolutionTable[0][1] = 96;
		resolutionTable[1][0] = 176;
		resolutionTable[1][1] = 144;
		resolutionTable[2][0] = 352;
		resolutionTable[2][1] = 288;
		resolutionTable[3][0] = 704;
		resolutionTable[3][1] = 576;
		resolutionTable[4][0] = 1408;
		resolutionTable[4][1] = 1152;
	}

	public PageWriter(TrackWriter dst, int trackIndex) throws DecodeException {
		try {
			writer = dst;
			this.trackIndex = trackIndex;
			track = writer.getTrack(this.trackIndex);
			mediaEntry = track.getMediaEntry();
			sampleEntries = mediaEntry.getSampleEntries();
			chunkTable = mediaEntry.getChunkTable();
			chunkSamples = chunkTable.getChunkSamples();
			timeTable = writer.getTimeTable(this.trackIndex);
			isOdTrack = mediaEntry.getHandler().getType()==1868854125;
			sampleEntry = chunkSamples.getSampleDescriptions().getEntry(0);
			sampleMeta = sampleEntry.getDescriptor();
			sampleSize = sampleMeta.getDecoderConfig();
			maxSize = sampleSize.getMaxSize();
			// Only a VideoEntry with object type 0x20 has its decoder-specific info parsed. Any
			// exception during this setup is rethrown as a DecodeException with its message.
			if(sampleEntry instanceof VideoEntry &&
			  sampleMeta.getObjectType()==0x20) {
				byte[] elemData = sampleSize.getSpecificInfo().getData();
				BitStream elemStream = new BitStream(elemData);
				ObjectDescriptor desc = new ObjectDescriptor();
				desc.read(elemStream);
				resolutionPending = desc.getConfig().
					getInfo().getHeader().isShortHeader();
			}
		} catch(Exception ex) {
			throw new DecodeException(ex.getMessage());
		}
	}

	public void finish(double finalTime) throws IOException {
		// The descriptor is rewritten only when some sample exceeded the stored maximum.
		if(maxSize>sampleSize.getMaxSize()) {
			sampleSize.setMaxSize(maxSize);
			try {
				sampleEntry.setDescriptor(sampleMeta);
			} catch(FormatException ex) {
				throw new IOException(ex.getMessage());
			}
		}
		writer.finishTrack(trackIndex, finalTime);
		// Clearing writer makes any later writePage call throw.
		writer = null;
	}

	public int getTrackIndex() {
		return trackIndex;
	}

	private void applyResolution(byte[] data) {
		// Reads from the first 5 bytes, 40 bits, which hold the 22 + 13 + 3 = 38 bits used. A
		// 3-bit code of 1 to 5 picks rows 0 to 4: 3 gives row 2, 352 by 288. Codes 0, 6 and 7
		// leave the dimensions unchanged.
		BitStream stream = new BitStream(data, 0, 5);
		if(stream.readBits(22)==0x20) {
			stream.skipBits(13);
			int mode = stream.readBits(3)-1;
			if(mode>=0 && mode<resolutionTable.length) {
				track.getTrackHeader().setDimensions
					(resolutionTable[mode][0],
					 resolutionTable[mode][1]);
				VideoEntry entry = (VideoEntry)chunkSamples.
					getSampleDescriptions().getEntry(0);
				entry.setSize
					(resolutionTable[mode][0],
					 resolutionTable[mode][1]);
			}
		}
		// Cleared in every case, so only the first sample is ever examined.
		resolutionPending = false;
	}

	public void writePage(Sample sample) throws IOException {
		if(writer==null) {
			throw new IOException();
		}
		if(isOdTrack) {
			// OD commands are rewritten before timing, storage and maxSize use them, so length must
			// be updated right after.
			sample.data = new Resampler(sample.data, 0, sample.length).
				convert(trackIndex, writer);
			sample.length = sample.data.length;
		}
		double timestamp = sample.time;
		// The first sample sets the start time, adds a start offset when its time is nonzero and
		// may set the dimensions. Later samples only advance timing.
		if(writer.getSampleCount(trackIndex)==0) {
			writer.setStartTime(trackIndex, timestamp);
			if(timestamp!=0.0) {
				writer.addStartOffset(trackIndex, timestamp);
			}
			if(resolutionPending) {
				applyResolution(sample.data);
			}
		} else {
			writer.updateTime(trackIndex, timestamp, timestamp);
		}
		short storageIndex = chunkSamples.getSampleDescriptions().getEntry(0).getDataReferenceIndex();
		Storage storage =
			chunkTable.getDataInfo().getReferences().getStorage(storageIndex);
		long dataOffset;
		if(storage.isSelfContained()) {
			if(writer.isBuffered()) {
				dataOffset = timeTable.writeSampleBuffered(sample.data,
					sample.length);
			} else {
				dataOffset = timeTable.writeSample(sample.data,
					sample.length);
			}
		} else {
			//External file storage
			String path = writer.getStoragePath(storage);
			// The offset is the file's length before the append, which is where this sample
			// begins. The stream is closed even if the write fails.
			dataOffset = new File(path).length();
			FileOutputStream out = new FileOutputStream(path, true);
			try {
				out.write(sample.data, 0, sample.length);
			} finally {
				out.close();
			}
		}
		chunkSamples.addSample(0, 0, sample.length, 0, dataOffset,
			true, timeTable.getChunkIndex(), sample.timestamp, (short)sample.flags,
			false, 0);
		if(maxSize<sample.length) {
			maxSize = sample.length;
		}
	}
}
