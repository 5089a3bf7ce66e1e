/*
 * Holds the boxes of an MPEG-4 file, reading them from a DataInput or writing them to a
 * RandomAccessFile. addBox sorts incoming boxes into a file type box, a movie box, media data
 * boxes and auxiliary boxes, while the child list inherited from BoxContainer is what readSample
 * searches. Writing comes in two forms: write emits everything at once, whereas open writes the
 * file type box and starts a media data box directly on the file, and writeMediaData later
 * finishes it and appends the auxiliary and movie boxes.
 */
package unnamed;

import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Mp4File extends BoxContainer {
	private FileTypeBox fileTypeBox;
	private MovieBox movieBox;
	private Vector mediaDataBoxes;
	// these boxes will be saved after media data  
	private Vector auxBoxes;
	private MediaDataBox mediaData;
	private Hashtable trackByIndex;
	
	/**
	 * At most one movie box and one file type box are accepted, and a second of either throws
	 * DecodeException; skipped boxes and unlisted types are dropped.
	 */
	public void addBox(Box box) throws DecodeException {
		if(box instanceof MovieBox) {
			if(movieBox != null) {
				throw new DecodeException();
			}
			movieBox = (MovieBox) box;
		} else if(box instanceof FileTypeBox) {
			if(fileTypeBox != null) {
				throw new DecodeException();
			}
			fileTypeBox = (FileTypeBox) box;
		} else if(box instanceof MediaDataBox) {
			mediaDataBoxes.addElement(box);
		} else if(box instanceof SkippedBox) {
			// not kept
		} else if(box instanceof AuxiliaryBox) {
			auxBoxes.addElement(box);
		}
	}

	public void addMovie(MovieBox movie) throws DecodeException {
		addBox(movie);
		addChild(movie);
	}

	public void addMediaData(MediaDataBox mdat) throws DecodeException {
		addBox(mdat);
		addChild(mdat);
	}

	public void clear() {
		fileTypeBox = null;
		movieBox = null;
		mediaDataBoxes = new Vector();
		auxBoxes = new Vector();
		trackByIndex = new Hashtable();
	}

	public MediaDataBox getMediaData() {
		return mediaData;
	}

	public MovieBox getMovieBox() {
		return movieBox;
	}

	
	/**
	 * Once open has created the streaming media data box, every index gets that box; otherwise one
	 * box per index is created on first use and registered as a child.
	 */
	public MediaDataBox getMediaData(int ix) throws DecodeException {
		
		if(mediaData != null) {
			return mediaData;
		}
		
		MediaDataBox mdat = (MediaDataBox) trackByIndex.get(new Integer(ix));
		
		if(mdat == null) {
			
			mdat = new MediaDataBox();
			trackByIndex.put(new Integer(ix), mdat);
			addMediaData(mdat);
		}
		
		return mdat;
	}
	

	

	public Mp4File() throws DecodeException {
		clear();
	}
	
	public void open(RandomAccessFile file) throws IOException, DecodeException {
		if(fileTypeBox == null) {
			fileTypeBox = new FileTypeBox(2);
		}
		fileTypeBox.write(file);
		mediaData = new MediaDataBox(file);
	}

	/**
	 * Returns the sample from the first child media data box that holds it, or null if none does.
	 */
	public byte[] readSample(boolean isVideo, long timestamp, int trackIx) throws DecodeException {
		for(Enumeration e = children(); e.hasMoreElements(); ) {
			Object o = e.nextElement();
			if(o instanceof MediaDataBox) {
				MediaDataBox mdat = (MediaDataBox) o;
				if(mdat.hasSample(isVideo, timestamp, trackIx)) {
					return mdat.readSample(isVideo, timestamp, trackIx);
				}
			}
		}
		return null;
	}

	public void readBoxes(DataInput input) throws IOException, DecodeException {
		long load = 0;
		Box[] boxes = new Box[1];
		while(true) {
			// load is the file offset of the next box; a zero-length read or a null box ends the
			// loop.
			long read = super.readBox(input, load, boxes);
			if(read == 0)
				break;
			if(boxes[0] == null)
				break;
			load += read;
			addChild(boxes[0]);
		}
	}
	
	public void readMoovBoxes(DataInput input) throws IOException, DecodeException {
		long load = 0;
		Box[] boxes = new Box[1];
		while(true) {
			long length = 0;
			try {
				// The 32-bit size is unsigned; reaching end of input at a box boundary ends the
				// scan normally.
				length = 0x00000000FFFFFFFFL & input.readInt();
			} catch(EOFException eof) {
				break;
			}
			
			// x counts header bytes read so far: 8 normally, 16 with a 64-bit size.
			long x = 4;
			
			if(length == 0) {
				throw new DecodeException();
			}
			byte type[] = new byte[4];
			input.readFully(type);
			String typeString = new String(type, "8859_1");
			x += 4;

			// a size of 1 means a 64-bit size follows
			if(length == 1) {
				x += 8;
				length = input.readLong();
			}

			if(typeString.equals("moov")) {
				long strt = x;
				// Only moov is parsed, given the bytes left in the box and its payload's absolute
				// offset; a parse that consumes nothing ends the scan.
				x += parseBox(input, this, typeString, null, length - x, load + x, boxes);
				load += x;
				if(x == strt)
					break;
				else
					addChild(boxes[0]);
				continue;
			}
			if(length < x) {
				throw new DecodeException();
			}
			// Other boxes are skipped whole, e.g. a 100-byte box with an 8-byte header skips 92
			// bytes.
			skipFully(input, length - x);
			load += length;
		}
	}

	public String toString() {
		return "MPEG-4 file " + super.toString();
	}

	/**
	 * Writes the file type box, then media data, then auxiliary boxes, then the movie box. movieBox
	 * must be set.
	 */
	public void write(RandomAccessFile file) throws IOException, DecodeException {
		if(fileTypeBox == null) {
			fileTypeBox = new FileTypeBox(2);
		}
		fileTypeBox.write(file);
		for(Enumeration e = mediaDataBoxes.elements(); e.hasMoreElements(); ) {
			((MediaDataBox) e.nextElement()).write(file);
		}
		for(Enumeration e = auxBoxes.elements(); e.hasMoreElements(); ) {
			((AuxiliaryBox) e.nextElement()).write(file);
		}
		movieBox.write(file);
	}

	/**
	 * open must run first so mediaData exists; finishing it before writing the trailing boxes
	 * keeps them after the media data.
	 */
	public void writeMediaData(RandomAccessFile file) throws IOException, DecodeException {
		mediaData.finish();
		for(Enumeration e = auxBoxes.elements(); e.hasMoreElements(); ) {
			((AuxiliaryBox) e.nextElement()).write(file);
		}
		movieBox.write(file);
	}
}
