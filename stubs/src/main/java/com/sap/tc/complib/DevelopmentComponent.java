/*
 * Replacement for SAP's component library (com.sap.tc.complib): a development component with its
 * type, build plugin, folders, dependencies, properties and public parts. Its definition (.dcdef):
 *
 * <development-component name vendor>
 *   <component-type vendor name/>
 *   <build-plugin name vendor public-part/>
 *   <package-folder path/>  <source-folder path/>
 *   <dependency .../>  (see Dependency)
 *   <property .../>  (see Property)
 *   <public-part .../>  (see PublicPart)
 * </development-component>
 */
package com.sap.tc.complib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.sap.tc.complib.provider.ProviderException;
import com.sap.tc.complib.provider.StreamDCInputProvider;
import com.sap.tc.complib.xml.XMLException;
import com.sap.tc.complib.xml.XMLSupport;

import static com.sap.tc.complib.xml.XMLSupport.get;
import static com.sap.tc.complib.xml.XMLSupport.set;

public class DevelopmentComponent {

	static final String TAG = "development-component";

	private String name;
	private String vendor;
	private ComponentType type;
	private PPReference buildPlugin;
	private final List<String> packageFolders = new ArrayList<String>();
	private final List<String> sourceFolders = new ArrayList<String>();
	private final List<Dependency> dependencies = new ArrayList<Dependency>();
	private final List<Property> properties = new ArrayList<Property>();
	private final Map<String, PublicPart> publicParts = new LinkedHashMap<String, PublicPart>();

	DevelopmentComponent(String name, String vendor, ComponentType type) {
		this.name = name;
		this.vendor = vendor;
		this.type = type;
	}

	/** Replaces this component by the one the provider's stream defines. */
	public void initialize(StreamDCInputProvider provider) throws IOException, XMLException, ProviderException {
		Element element = XMLSupport.parse(provider.getStreamForDC(), TAG);
		name = get(element, "name");
		vendor = get(element, "vendor");
		Element child = XMLSupport.child(element, "component-type");
		type = child == null ? null : new ComponentType(get(child, "vendor"), get(child, "name"));
		child = XMLSupport.child(element, "build-plugin");
		buildPlugin = child == null ? null
				: new PPReference(get(child, "public-part"), new DCReference(get(child, "name"), get(child, "vendor")));
		packageFolders.clear();
		for (Element folder : XMLSupport.children(element, "package-folder")) {
			packageFolders.add(get(folder, "path"));
		}
		sourceFolders.clear();
		for (Element folder : XMLSupport.children(element, "source-folder")) {
			sourceFolders.add(get(folder, "path"));
		}
		dependencies.clear();
		for (Element dependency : XMLSupport.children(element, "dependency")) {
			dependencies.add(Dependency.fromXml(dependency));
		}
		properties.clear();
		for (Element property : XMLSupport.children(element, "property")) {
			properties.add(Property.fromXml(property));
		}
		publicParts.clear();
		for (Element publicPart : XMLSupport.children(element, PublicPart.TAG)) {
			PublicPart part = new PublicPart(null);
			part.read(publicPart);
			publicParts.put(part.getName(), part);
		}
	}

	public String getName() {
		return name;
	}

	public String getVendor() {
		return vendor;
	}

	public void setBuildPlugin(PPReference buildPlugin) {
		this.buildPlugin = buildPlugin;
	}

	/** Removes all package folders and returns the now empty list of the component. */
	public List<String> emptyPackageFolders() {
		packageFolders.clear();
		return packageFolders;
	}

	/** Removes all source folders and returns the now empty list of the component. */
	public List<String> emptySourceFolders() {
		sourceFolders.clear();
		return sourceFolders;
	}

	/** The dependencies; the list (an ArrayList) is the component's own. */
	public List<Dependency> getDependencies() {
		return dependencies;
	}

	public void emptyDependencies() {
		dependencies.clear();
	}

	/** The properties; the list is the component's own. */
	public List<Property> getProperties() {
		return properties;
	}

	public Property addProperty(String name, String namespace) {
		Property property = new Property(name, namespace);
		properties.add(property);
		return property;
	}

	/** The public parts by name; the map is the component's own. */
	public Map<String, PublicPart> getPublicParts() {
		return publicParts;
	}

	Element toXml(Document document) {
		Element element = document.createElement(TAG);
		set(element, "name", name);
		set(element, "vendor", vendor);
		if (type != null) {
			Element child = document.createElement("component-type");
			set(child, "vendor", type.vendor);
			set(child, "name", type.name);
			element.appendChild(child);
		}
		if (buildPlugin != null) {
			Element child = document.createElement("build-plugin");
			set(child, "name", buildPlugin.getComponent().getName());
			set(child, "vendor", buildPlugin.getComponent().getVendor());
			set(child, "public-part", buildPlugin.getName());
			element.appendChild(child);
		}
		for (String folder : packageFolders) {
			Element child = document.createElement("package-folder");
			set(child, "path", folder);
			element.appendChild(child);
		}
		for (String folder : sourceFolders) {
			Element child = document.createElement("source-folder");
			set(child, "path", folder);
			element.appendChild(child);
		}
		for (Dependency dependency : dependencies) {
			element.appendChild(dependency.toXml(document));
		}
		for (Property property : properties) {
			element.appendChild(property.toXml(document));
		}
		for (PublicPart publicPart : publicParts.values()) {
			element.appendChild(publicPart.toXml(document));
		}
		return element;
	}
}
