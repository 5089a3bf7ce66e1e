package unnamed;

/**
 * Thrown when a descriptor or stream format is not understood.
 */
public class FormatException extends Exception {
	public FormatException() {
		super();
	}

	public FormatException(String message) {
		super(message);
	}
}
