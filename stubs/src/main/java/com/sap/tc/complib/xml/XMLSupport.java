/*
 * Replacement for SAP's component library (com.sap.tc.complib): parses and writes the XML
 * documents of the definition files (.dcdef, .pp), and reads and writes optional attributes.
 */
package com.sap.tc.complib.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLSupport {

	/** A new empty document. */
	public static Document newDocument() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reads a document and returns its root element, which must be called rootName. */
	public static Element parse(InputStream in, String rootName) throws IOException, XMLException {
		Document document;
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());
			document = builder.parse(in);
		} catch (SAXException e) {
			throw new XMLException("Not well-formed XML: " + e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
		Element root = document.getDocumentElement();
		if (!rootName.equals(root.getTagName())) {
			throw new XMLException("Expected <" + rootName + "> but found <" + root.getTagName() + ">");
		}
		return root;
	}

	/** Writes the document, indented, in UTF-8 and flushes the stream; the stream stays open. */
	public static void write(Document document, OutputStream out) throws IOException {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			transformer.transform(new DOMSource(document), new StreamResult(out));
		} catch (TransformerException e) {
			throw new IOException("Cannot write XML: " + e.getMessage(), e);
		}
		out.flush();
	}

	/** The child elements of the element with the given name, in document order. */
	public static List<Element> children(Element element, String name) {
		List<Element> result = new ArrayList<Element>();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && name.equals(((Element) node).getTagName())) {
				result.add((Element) node);
			}
		}
		return result;
	}

	/** The first child element with the given name, or null. */
	public static Element child(Element element, String name) {
		List<Element> found = children(element, name);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The attribute's value, or null where the attribute is absent. */
	public static String get(Element element, String attribute) {
		return element.hasAttribute(attribute) ? element.getAttribute(attribute) : null;
	}

	/** Sets the attribute; a null value leaves it out. */
	public static void set(Element element, String attribute, String value) {
		if (value != null) {
			element.setAttribute(attribute, value);
		}
	}
}
