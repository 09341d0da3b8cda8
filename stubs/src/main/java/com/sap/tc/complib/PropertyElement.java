/*
 * Replacement for SAP's component library (com.sap.tc.complib): a child of a development
 * component's property, a named value in a namespace; written as <element name value namespace prefix/>.
 */
package com.sap.tc.complib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import static com.sap.tc.complib.xml.XMLSupport.get;
import static com.sap.tc.complib.xml.XMLSupport.set;

public class PropertyElement {

	private final String name;
	private final String value;
	private String prefix;
	private String namespace;

	PropertyElement(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public void setNamespace(String prefix, String namespace) {
		this.prefix = prefix;
		this.namespace = namespace;
	}

	Element toXml(Document document) {
		Element element = document.createElement("element");
		set(element, "name", name);
		set(element, "value", value);
		set(element, "namespace", namespace);
		set(element, "prefix", prefix);
		return element;
	}

	static PropertyElement fromXml(Element element) {
		PropertyElement result = new PropertyElement(get(element, "name"), get(element, "value"));
		result.setNamespace(get(element, "prefix"), get(element, "namespace"));
		return result;
	}
}
