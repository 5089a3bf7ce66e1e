package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The mdat box. Buffered: the body is kept in memory until write. Streaming: the header is
 * written at once and samples go straight to the file. Parsed: the body stays in the file (or in
 * memory when the input is not a file).
 */
public class MediaDataBox extends Box {
	private ByteArrayOutputStream buffer;
	private RandomAccessFile file;
	private byte[] bytes;
	/** Absolute file position of the body. */
	private long dataOffset;
	private long length;

	public MediaDataBox() {
		setBoxType("mdat");
		buffer = new ByteArrayOutputStream();
	}

	/** Streaming mode: writes a 16-byte header at the file pointer. */
	public MediaDataBox(RandomAccessFile file) throws IOException {
		setBoxType("mdat");
		setLarge(true);
		this.file = file;
		setOffset(file.getFilePointer());
		file.writeInt(1);
		file.write(new byte[] {'m', 'd', 'a', 't'});
		file.writeLong(16);
		dataOffset = getOffset() + 16;
	}

	public long getDataOffset() {
		return dataOffset;
	}

	public long getTotalSize() {
		return super.getTotalSize() + (buffer != null ? buffer.size() : length);
	}

	/**
	 * Appends sample bytes; returns the absolute offset when streaming, else the offset in the
	 * body.
	 */
	public long append(byte[] data, int len) throws IOException {
		if(buffer != null) {
			long off = buffer.size();
			buffer.write(data, 0, len);
			return off;
		}
		long off = dataOffset + length;
		file.seek(off);
		file.write(data, 0, len);
		length += len;
		return off;
	}

	/** Patches the size of a streamed box and leaves the file pointer at the end of its data. */
	public void finish() throws IOException {
		file.seek(getOffset() + 8);
		file.writeLong(16 + length);
		file.seek(dataOffset + length);
	}

	public void writeData(RandomAccessFile raf) throws IOException, DecodeException {
		dataOffset = raf.getFilePointer();
		if(buffer != null) {
			raf.write(buffer.toByteArray());
		} else if(bytes != null) {
			raf.write(bytes);
		}
	}

	public long readBoundedData(DataInput in, long absOffset, long bodyLength) throws IOException, DecodeException {
		buffer = null;
		dataOffset = absOffset;
		length = bodyLength;
		if(in instanceof RandomAccessFile) {
			file = (RandomAccessFile) in;
			skipFully(in, bodyLength);
		} else {
			if(bodyLength > Integer.MAX_VALUE) {
				throw new IOException("mdat too large");
			}
			bytes = new byte[(int) bodyLength];
			in.readFully(bytes);
		}
		return bodyLength;
	}

	/**
	 * Finds the sample of a track at a decode time (the sync sample at or before it when isVideo)
	 * through the movie box; returns its body offset and size, or null when it is not here.
	 */
	private long[] locate(boolean isVideo, long timestamp, int trackIx) {
		if(!(getParent() instanceof Mp4File)) {
			return null;
		}
		MovieBox movie = ((Mp4File) getParent()).getMovieBox();
		if(movie == null || trackIx < 0 || trackIx >= movie.getTrackCount()) {
			return null;
		}
		ChunkSamples table = movie.getTrack(trackIx).getMediaEntry().getChunkTable().getChunkSamples();
		int n = table.findSample(timestamp);
		if(isVideo) {
			SyncSampleTable sync = table.getSyncSampleTable();
			while(n > 0 && !sync.isSyncSample(n + 1)) {
				n--;
			}
		}
		if(n < 0) {
			return null;
		}
		long off = table.getSampleOffset(n);
		long size = table.getSampleSize(n);
		MediaDataBox base = table.getOffsetBase();
		if(base == this) {
			return new long[] {off, size};
		}
		if(base != null || buffer != null || off < dataOffset || off + size > dataOffset + length) {
			return null;
		}
		return new long[] {off - dataOffset, size};
	}

	public boolean hasSample(boolean isVideo, long timestamp, int trackIx) {
		return locate(isVideo, timestamp, trackIx) != null;
	}

	/** Returns a copy of the sample's bytes, or null. */
	public byte[] readSample(boolean isVideo, long timestamp, int trackIx) throws DecodeException {
		long[] at = locate(isVideo, timestamp, trackIx);
		if(at == null) {
			return null;
		}
		byte[] rv = new byte[(int) at[1]];
		try {
			if(buffer != null) {
				System.arraycopy(buffer.toByteArray(), (int) at[0], rv, 0, rv.length);
			} else if(bytes != null) {
				System.arraycopy(bytes, (int) at[0], rv, 0, rv.length);
			} else {
				file.seek(dataOffset + at[0]);
				file.readFully(rv);
			}
		} catch(IOException ex) {
			throw new DecodeException(ex.getMessage());
		}
		return rv;
	}
}
