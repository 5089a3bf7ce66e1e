package unnamed;

/**
 * Thrown when a time is indefinite.
 */
public class IndefiniteTimeException extends Exception {
	public IndefiniteTimeException() {
		super();
	}

	public IndefiniteTimeException(String message) {
		super(message);
	}
}
