package unnamed;

import java.util.Hashtable;
import java.util.Locale;

/**
 * Options of a conversion.
 */
public class ConvertOptions {
	private Xmto2XmtaConverter converter;
	private String language = Locale.getDefault().getLanguage();
	private boolean finished = false;
	/** customTest id to Boolean: overrides the test's defaultState when switches are pruned. */
	public Hashtable customTestOverrides = new Hashtable();

	/** Binds the options to the converter that uses them. */
	public void attach(Xmto2XmtaConverter converter) {
		this.converter = converter;
	}

	/** Called once the check passes are done; the options stay as they are from then on. */
	public void finish() {
		finished = true;
	}

	/** The language that systemLanguage tests match, by default the JVM's. */
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		if (!finished)
			this.language = language;
	}
}
