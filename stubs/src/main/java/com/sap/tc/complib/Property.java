/*
 * Replacement for SAP's component library (com.sap.tc.complib): a property of a development
 * component, named in a namespace, with child elements; written as
 * <property name namespace prefix> with <element/> children.
 */
package com.sap.tc.complib;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.sap.tc.complib.xml.XMLSupport;

import static com.sap.tc.complib.xml.XMLSupport.get;
import static com.sap.tc.complib.xml.XMLSupport.set;

public class Property {

	private final String name;
	private String namespace;
	private String prefix;
	private final List<PropertyElement> children = new ArrayList<PropertyElement>();

	Property(String name, String namespace) {
		this.name = name;
		this.namespace = namespace;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String prefix, String namespace) {
		this.prefix = prefix;
		this.namespace = namespace;
	}

	public PropertyElement addChild(String name, String value) {
		PropertyElement child = new PropertyElement(name, value);
		children.add(child);
		return child;
	}

	Element toXml(Document document) {
		Element element = document.createElement("property");
		set(element, "name", name);
		set(element, "namespace", namespace);
		set(element, "prefix", prefix);
		for (PropertyElement child : children) {
			element.appendChild(child.toXml(document));
		}
		return element;
	}

	static Property fromXml(Element element) {
		Property property = new Property(get(element, "name"), get(element, "namespace"));
		property.prefix = get(element, "prefix");
		for (Element child : XMLSupport.children(element, "element")) {
			property.children.add(PropertyElement.fromXml(child));
		}
		return property;
	}
}
