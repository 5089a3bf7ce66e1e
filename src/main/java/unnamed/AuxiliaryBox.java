package unnamed;

/**
 * A top-level box that the file keeps and writes after the media data, body unchanged.
 */
public class AuxiliaryBox extends ByteDataAtom {
	public AuxiliaryBox() {
	}

	public AuxiliaryBox(String type, byte[] body) {
		super(type, body);
	}
}
