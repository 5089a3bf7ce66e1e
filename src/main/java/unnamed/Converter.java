/*
 * Declares what a document converter offers: turning a source ConvertDocument into a target one,
 * sending messages to listeners, cancelling, and getting or setting options, context, validation,
 * levels and output location.
 */
package unnamed;

/**
 * The public interface of a document converter.
 */
public interface Converter {
	/**
	 * Any failure is reported by throwing.
	 */
	public void convert(ConvertDocument source, ConvertDocument target) throws Exception;

	public void addListener(ConvertListener l);

	public void cancel();

	/** The number of steps the last convert() finished. */
	public int getStepCount();

	public ConvertOptions getOptions();

	public void setOptions(ConvertOptions options);

	public ConvertContext getContext();

	public void setContext(ConvertContext context);

	public boolean isValidating();

	public void setValidating(boolean validating);

	public void setMinLevel(int level);

	public int getMaxLevel();

	public void setMaxLevel(int level);

	public String getOutputFile();

	public void setOutputFile(String outputFile);

	public String getOutputDirectory();

	public void setOutputDirectory(String outputDirectory);
}
