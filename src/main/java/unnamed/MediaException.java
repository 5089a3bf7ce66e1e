package unnamed;

/**
 * Thrown when a media source cannot be used.
 */
public class MediaException extends Exception {
	public MediaException() {
		super();
	}

	public MediaException(String message) {
		super(message);
	}
}
