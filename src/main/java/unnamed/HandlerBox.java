package unnamed;

/**
 * The hdlr box: the handler type ('soun', 'vide', 'odsm', 'sdsm') and a name.
 */
public class HandlerBox extends ByteDataAtom {
	public HandlerBox() {
	}

	public HandlerBox(String handler, String name) {
		super("hdlr", new byte[25 + name.length()]);
		byte[] b = getData();
		for(int i = 0; i < 4; i++) {
			b[8 + i] = (byte) handler.charAt(i);
		}
		for(int i = 0; i < name.length(); i++) {
			b[24 + i] = (byte) name.charAt(i);
		}
	}

	/** The handler type as an int 4CC. */
	public int getType() {
		return getInt(getData(), 8);
	}
}
