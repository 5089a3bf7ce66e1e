package unnamed;

import java.util.EventObject;

/**
 * A message of a converter: its type, the number of the check that made it and its text.
 */
public class LogMessage extends EventObject {
	/** Types, named after the listener method the converter calls for each. */
	public static final int INFO = 0;
	public static final int WARNING = 1;
	public static final int ERROR = 3;
	public static final int DEBUG = 4;

	private int type;
	private int check;
	private String text;

	public LogMessage(Object source, int type, int check, String text) {
		super(source);
		this.type = type;
		this.check = check;
		this.text = text;
	}

	public int getType() {
		return type;
	}

	public int getCheck() {
		return check;
	}

	public String getText() {
		return text;
	}

	public String toString() {
		return text;
	}
}
