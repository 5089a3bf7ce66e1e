/*
 * Parses, creates and serializes org.w3c.dom documents for the converter, and hands their elements
 * out as ElementNode2 wrappers through DomNode.wrap. Parsing and creation share one builder setup.
 * write pretty-prints the whole document as UTF-8 with a two-space indent. Parser and transformer
 * errors are rethrown as IOException carrying only the message text; create turns them into
 * IllegalStateException because it declares no checked exception.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A converter document over an org.w3c.dom document.
 */
public class DomDocument implements ConvertDocument {
	private Document doc;

	public DomDocument(Document doc) {
		this.doc = doc;
	}

	/**
	 * A new factory and builder are made on every call. If the parser does not support one of
	 * these features, setFeature throws, and that becomes an IOException, so parse and create both
	 * fail.
	 */
	private static DocumentBuilder builder() throws IOException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setExpandEntityReferences(false);
			f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			f.setFeature("http://xml.org/sax/features/external-general-entities", false);
			f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			return f.newDocumentBuilder();
		} catch (Exception e) {
			throw new IOException(e.toString());
		}
	}

	/** Reads an XML document, namespace-aware, without DTD or external entities. */
	public static DomDocument parse(InputStream in) throws IOException {
		try {
			return new DomDocument(builder().parse(in));
		} catch (org.xml.sax.SAXException e) {
			throw new IOException(e.toString());
		}
	}

	/** Creates a document holding only an empty root element. */
	public static DomDocument create(String rootName) {
		try {
			Document d = builder().newDocument();
			d.appendChild(d.createElement(rootName));
			return new DomDocument(d);
		} catch (IOException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	public ElementNode2 getRootElement() {
		Element e = doc.getDocumentElement();
		// A document without a root element yields null rather than a wrapper.
		return e == null ? null : (ElementNode2)DomNode.wrap(e);
	}

	public ElementNode2 createElement(String name) {
		return (ElementNode2)DomNode.wrap(doc.createElement(name));
	}

	public ElementNode2 importElement(ElementNode2 element) {
		// importNode copies the element and its whole subtree into this document. The argument
		// must be a DomNode, or the cast throws.
		return (ElementNode2)DomNode.wrap(doc.importNode(((DomNode)element).getNode(), true));
	}

	public void write(OutputStream out) throws IOException {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			t.transform(new DOMSource(doc), new StreamResult(out));
		} catch (Exception e) {
			throw new IOException(e.toString());
		}
	}
}
