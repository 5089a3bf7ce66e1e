package unnamed;

/**
 * Options of a conversion.
 */
public class ConvertOptions {
	private Xmto2XmtaConverter converter;

	/** Binds the options to the converter that uses them. */
	public void attach(Xmto2XmtaConverter converter) {
		this.converter = converter;
	}

	/** Called once the check passes are done; the options stay as they are from then on. */
	public void finish() {
	}

	public Xmto2XmtaConverter getConverter() {
		return converter;
	}
}
