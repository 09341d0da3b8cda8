/*
 * Replacement for SAP's component library (com.sap.tc.complib): creates development components,
 * public parts, entities and dependencies, and writes definitions through output providers.
 */
package com.sap.tc.complib;

import java.io.IOException;

import org.w3c.dom.Document;

import com.sap.tc.complib.provider.AbstractDCOutputProvider;
import com.sap.tc.complib.provider.PPOutputProvider;
import com.sap.tc.complib.provider.ProviderException;
import com.sap.tc.complib.xml.XMLSupport;

public class ComponentFactory {

	/** An empty component, to be filled by initialize. */
	public static DevelopmentComponent createDevelopmentComponent() {
		return new DevelopmentComponent(null, null, null);
	}

	public static DevelopmentComponent createDevelopmentComponent(String name, String vendor, ComponentType type) {
		return new DevelopmentComponent(name, vendor, type);
	}

	/** An empty public part, to be filled by initialize or its setters. */
	public static PublicPart createPublicPart() {
		return new PublicPart(null);
	}

	/** A new public part of the component. */
	public static PublicPart createPublicPart(String name, DevelopmentComponent component) {
		PublicPart publicPart = new PublicPart(name);
		component.getPublicParts().put(name, publicPart);
		return publicPart;
	}

	public static Entity createEntity() {
		return new Entity();
	}

	/** A new dependency of the component on a public part. */
	public static Dependency createDependency(PPReference publicPart, DevelopmentComponent component) {
		Dependency dependency = new Dependency(publicPart.getComponent(), publicPart);
		component.getDependencies().add(dependency);
		return dependency;
	}

	/** A new dependency of the component on a whole development component. */
	public static Dependency createDependency(DCReference target, DevelopmentComponent component) {
		Dependency dependency = new Dependency(target, null);
		component.getDependencies().add(dependency);
		return dependency;
	}

	/** Writes the component's definition, public parts included, to the provider's stream. */
	public static void serialize(DevelopmentComponent component, AbstractDCOutputProvider provider) throws IOException, ProviderException {
		Document document = XMLSupport.newDocument();
		document.appendChild(component.toXml(document));
		XMLSupport.write(document, provider.openStreamForDC());
	}

	/** Writes the public part's definition to the provider's stream. */
	public static void serialize(PublicPart publicPart, PPOutputProvider provider) throws IOException, ProviderException {
		Document document = XMLSupport.newDocument();
		document.appendChild(publicPart.toXml(document));
		XMLSupport.write(document, provider.getStreamForPublicPart());
	}
}
