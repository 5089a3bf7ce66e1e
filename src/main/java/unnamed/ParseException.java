package unnamed;

/**
 * Thrown when coded scene data does not follow its syntax.
 */
public class ParseException extends Exception {
	public ParseException() {
		super();
	}

	public ParseException(String message) {
		super(message);
	}
}
