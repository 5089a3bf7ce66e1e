package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An XML document read or written by the converter.
 */
public interface ConvertDocument {
	/** The root element, or null when the document is empty. */
	public ElementNode2 getRootElement();

	/** Creates an element of this document, not yet placed in it. */
	public ElementNode2 createElement(String name);

	/** Makes a deep copy of an element of another document for this one. */
	public ElementNode2 importElement(ElementNode2 element);

	/** Writes the document as XML (UTF-8, with declaration, indented by 2). */
	public void write(OutputStream out) throws IOException;
}
