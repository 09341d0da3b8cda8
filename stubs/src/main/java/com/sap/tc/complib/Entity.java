/*
 * Replacement for SAP's component library (com.sap.tc.complib): an entity of a public part;
 * written as <entity name type sub-type caption description/>.
 */
package com.sap.tc.complib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import static com.sap.tc.complib.xml.XMLSupport.get;
import static com.sap.tc.complib.xml.XMLSupport.set;

public class Entity {

	private String name;
	private String type;
	private String subType;
	private String caption;
	private String description;

	Entity() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	Element toXml(Document document, String tag) {
		Element element = document.createElement(tag);
		set(element, "name", name);
		set(element, "type", type);
		set(element, "sub-type", subType);
		set(element, "caption", caption);
		set(element, "description", description);
		return element;
	}

	static Entity fromXml(Element element) {
		Entity entity = new Entity();
		entity.name = get(element, "name");
		entity.type = get(element, "type");
		entity.subType = get(element, "sub-type");
		entity.caption = get(element, "caption");
		entity.description = get(element, "description");
		return entity;
	}
}
