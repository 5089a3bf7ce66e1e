/*
 * Fills the 70-byte prefix of an mp4v sample entry; setSize writes width and height big-endian
 * into bytes 24–27 and keeps only their low 16 bits, so a width of 320 becomes 0x01, 0x40.
 */
package unnamed;

/**
 * The mp4v sample entry, with the frame width and height.
 */
public class VideoEntry extends AttributeSource {
	public VideoEntry() {
	}

	public VideoEntry(int width, int height, SampleMeta descriptor) throws FormatException {
		super("mp4v", new byte[70], descriptor);
		putInt(prefix, 28, 0x00480000);
		putInt(prefix, 32, 0x00480000);
		prefix[41] = 1;
		putInt(prefix, 74, 0x0018FFFF);
		setSize(width, height);
	}

	public void setSize(int width, int height) {
		prefix[24] = (byte) (width >> 8);
		prefix[25] = (byte) width;
		prefix[26] = (byte) (height >> 8);
		prefix[27] = (byte) height;
	}
}
