package unnamed;

/**
 * Thrown when a media file or box cannot be decoded.
 */
public class DecodeException extends java.io.IOException {
	public DecodeException() {
		super();
	}

	public DecodeException(String message) {
		super(message);
	}
}
