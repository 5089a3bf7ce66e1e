package unnamed;

/**
 * Thrown when a structure cannot be encoded.
 */
public class EncodeException extends Exception {
	public EncodeException() {
		super();
	}

	public EncodeException(String message) {
		super(message);
	}
}
