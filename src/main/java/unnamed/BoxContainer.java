package unnamed;

import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A box whose body is an optional fixed prefix followed by child boxes. Also the parser: readBox
 * reads one box header and parseBox creates the box for its type.
 */
public class BoxContainer extends Box {
	protected Vector children = new Vector();
	/** The fixed fields read before the children (full box header, entry count, ...). */
	protected byte[] prefix = new byte[0];
	/** Whether the prefix is a full box header and the child count (dref, stsd). */
	private boolean counted;

	public BoxContainer() {
	}

	public BoxContainer(String type) {
		setBoxType(type);
	}

	public BoxContainer(String type, boolean counted) {
		setBoxType(type);
		this.counted = counted;
	}

	/** Appends a child and sets its parent. */
	public void addChild(Box box) {
		children.addElement(box);
		box.setParent(this);
	}

	/** Inserts a child at the given position and sets its parent. */
	public void insertChild(Box box, int ix) {
		children.insertElementAt(box, ix);
		box.setParent(this);
	}

	public Enumeration children() {
		return children.elements();
	}

	/** Hook called for every box parsed into this container. */
	public void addBox(Box box) throws DecodeException {
	}

	/** Returns the first child of the given type, or null. */
	public Box find(String type) {
		for(Enumeration e = children.elements(); e.hasMoreElements(); ) {
			Box b = (Box) e.nextElement();
			if(type.equals(b.getBoxType())) {
				return b;
			}
		}
		return null;
	}

	/** Number of prefix bytes this container reads before its children. */
	protected int prefixLength() {
		return counted ? 8 : 0;
	}

	/** The prefix as written; a counted container writes its current child count. */
	protected byte[] getPrefix() {
		if(counted) {
			byte[] b = new byte[8];
			putInt(b, 4, children.size());
			return b;
		}
		return prefix;
	}

	public long getTotalSize() {
		long size = super.getTotalSize() + getPrefix().length;
		for(Enumeration e = children.elements(); e.hasMoreElements(); ) {
			size += ((Box) e.nextElement()).getTotalSize();
		}
		return size;
	}

	public void writeData(RandomAccessFile raf) throws IOException, DecodeException {
		raf.write(getPrefix());
		for(Enumeration e = children.elements(); e.hasMoreElements(); ) {
			((Box) e.nextElement()).write(raf);
		}
	}

	public long readBoundedData(DataInput in, long absOffset, long bodyLength) throws IOException, DecodeException {
		prefix = new byte[prefixLength()];
		if(prefix.length > bodyLength) {
			throw new DecodeException("short " + getBoxType());
		}
		in.readFully(prefix);
		long done = prefix.length;
		Box[] out = new Box[1];
		while(done < bodyLength) {
			long read = readBox(in, absOffset + done, out);
			if(read == 0) {
				throw new EOFException();
			}
			done += read;
			if(done > bodyLength) {
				throw new DecodeException("child past the end of " + getBoxType());
			}
			addChild(out[0]);
		}
		return done;
	}

	/**
	 * Reads one box at absOffset, skipping what its parser leaves unread. Returns the bytes
	 * consumed, or 0 at a clean end of input.
	 */
	public long readBox(DataInput in, long absOffset, Box[] out) throws IOException, DecodeException {
		out[0] = null;
		long size;
		try {
			size = in.readInt() & 0xFFFFFFFFL;
		} catch(EOFException eof) {
			return 0;
		}
		byte[] t = new byte[4];
		in.readFully(t);
		String type = new String(t, "8859_1");
		long headerLength = 8;
		boolean large = false;
		if(size == 1) {
			size = in.readLong();
			headerLength += 8;
			large = true;
		} else if(size == 0 && in instanceof RandomAccessFile) {
			size = ((RandomAccessFile) in).length() - absOffset;
		}
		byte[] user = null;
		if(type.equals("uuid")) {
			user = new byte[16];
			in.readFully(user);
			headerLength += 16;
		}
		if(size < headerLength) {
			throw new DecodeException("bad size of " + type);
		}
		long used = parseBox(in, this, type, user, size - headerLength, absOffset + headerLength, out);
		out[0].setLarge(large);
		out[0].setOffset(absOffset);
		skipFully(in, size - headerLength - used);
		return size;
	}

	/**
	 * Creates the box for type, reads its body of exactly bodyLength bytes and hands it to the
	 * parent. Returns the bytes read.
	 */
	public long parseBox(DataInput in, BoxContainer parent, String type, byte[] userType, long bodyLength,
			long absOffset, Box[] out) throws IOException, DecodeException {
		Box box = createBox(parent, type);
		box.setBoxType(type);
		box.setUserType(userType);
		long read = box.readBoundedData(in, absOffset, bodyLength);
		skipFully(in, bodyLength - read);
		parent.addBox(box);
		out[0] = box;
		return bodyLength;
	}

	/** The class of a parsed box, by its type and where it stands. */
	static Box createBox(BoxContainer parent, String type) {
		if(parent instanceof Mp4File) {
			if(type.equals("ftyp")) return new FileTypeBox();
			if(type.equals("moov")) return new MovieBox();
			if(type.equals("mdat")) return new MediaDataBox();
			if(type.equals("free") || type.equals("skip") || type.equals("wide")) return new SkippedBox();
			return new AuxiliaryBox();
		}
		if(parent instanceof SampleDescriptions) {
			if(type.equals("mp4v")) return new VideoEntry();
			if(type.equals("mp4a") || type.equals("mp4s")) return new AttributeSource();
			return new ByteDataAtom();
		}
		if(type.equals("moov")) return new MovieBox();
		if(type.equals("mvhd")) return new MovieHeaderBox();
		if(type.equals("trak")) return new Track();
		if(type.equals("tkhd")) return new TrackHeaderBox();
		if(type.equals("tref")) return new BoxContainer();
		if(type.equals("mdia")) return new MediaEntry();
		if(type.equals("mdhd")) return new SampleEntries();
		if(type.equals("hdlr")) return new HandlerBox();
		if(type.equals("minf")) return new ChunkTable();
		if(type.equals("dinf")) return new DataInfo();
		if(type.equals("dref")) return new References();
		if(type.equals("url ")) return new Storage();
		if(type.equals("stbl")) return new ChunkSamples();
		if(type.equals("stsd")) return new SampleDescriptions();
		if(type.equals("esds")) return new DescriptorBox();
		if(type.equals("stss")) return new SyncSampleTable();
		if(type.equals("stts") || type.equals("stsc") || type.equals("stsz") || type.equals("stco")
				|| type.equals("co64") || (type.equals("mpod") && "tref".equals(parent.getBoxType()))) {
			return new TableBox(type);
		}
		return new ByteDataAtom();
	}
}
