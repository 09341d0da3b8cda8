/*
 * Replacement for SAP's component library (com.sap.tc.complib): a public part of a development
 * component, with its entities. A public part file (.pp) is the element
 * <public-part name purpose caption description> with <entity/> and <imported-entity/> children;
 * a development component definition holds the same element for each of its public parts.
 */
package com.sap.tc.complib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.sap.tc.complib.provider.ProviderException;
import com.sap.tc.complib.provider.StreamPPInputProvider;
import com.sap.tc.complib.xml.XMLException;
import com.sap.tc.complib.xml.XMLSupport;

import static com.sap.tc.complib.xml.XMLSupport.get;
import static com.sap.tc.complib.xml.XMLSupport.set;

public class PublicPart {

	public enum Purpose {
		COMPILATION, ASSEMBLY, INFRASTRUCTURE
	}

	static final String TAG = "public-part";

	private String name;
	private Purpose purpose;
	private String caption;
	private String description;
	private final List<Entity> entities = new ArrayList<Entity>();
	private final List<Entity> importedEntities = new ArrayList<Entity>();

	PublicPart(String name) {
		this.name = name;
	}

	/** Replaces this public part by the one the provider's stream holds. */
	public void initialize(StreamPPInputProvider provider) throws IOException, XMLException, ProviderException {
		read(XMLSupport.parse(provider.getStreamForPublicPart(), TAG));
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Purpose getPurpose() {
		return purpose;
	}

	public void setPurpose(Purpose purpose) {
		this.purpose = purpose;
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

	/** The entities; the list is the public part's own. */
	public List<Entity> getEntities() {
		return entities;
	}

	/** Removes all entities and returns the now empty list of the public part. */
	public List<Entity> emptyEntities() {
		entities.clear();
		return entities;
	}

	public void emptyImportedEntities() {
		importedEntities.clear();
	}

	Element toXml(Document document) {
		Element element = document.createElement(TAG);
		set(element, "name", name);
		set(element, "purpose", purpose == null ? null : purpose.name());
		set(element, "caption", caption);
		set(element, "description", description);
		for (Entity entity : entities) {
			element.appendChild(entity.toXml(document, "entity"));
		}
		for (Entity entity : importedEntities) {
			element.appendChild(entity.toXml(document, "imported-entity"));
		}
		return element;
	}

	void read(Element element) throws XMLException {
		name = get(element, "name");
		String value = get(element, "purpose");
		try {
			purpose = value == null ? null : Purpose.valueOf(value);
		} catch (IllegalArgumentException e) {
			throw new XMLException("Unknown purpose " + value + " of public part " + name, e);
		}
		caption = get(element, "caption");
		description = get(element, "description");
		entities.clear();
		for (Element child : XMLSupport.children(element, "entity")) {
			entities.add(Entity.fromXml(child));
		}
		importedEntities.clear();
		for (Element child : XMLSupport.children(element, "imported-entity")) {
			importedEntities.add(Entity.fromXml(child));
		}
	}
}
