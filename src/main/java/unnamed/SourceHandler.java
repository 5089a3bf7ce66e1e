package unnamed;

/**
 * Takes a media source string and reports when it is ready.
 */
public interface  SourceHandler {
	/***
	 * Set the source string
	 * @param uri String of the media source
	 */
	public void setSource(String uri) throws MediaException;

	
	public boolean isReady() throws MediaException;
	
}
