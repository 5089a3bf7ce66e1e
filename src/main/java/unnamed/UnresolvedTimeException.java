package unnamed;

/**
 * Thrown when a time depends on something not known yet.
 */
public class UnresolvedTimeException extends Exception {
	public UnresolvedTimeException() {
		super();
	}

	public UnresolvedTimeException(String message) {
		super(message);
	}
}
