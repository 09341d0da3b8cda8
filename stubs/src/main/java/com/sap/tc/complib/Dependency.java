/*
 * Replacement for SAP's component library (com.sap.tc.complib): a dependency of a development
 * component on another one or on one of its public parts, at build, deploy, design and run time.
 * Written as <dependency name vendor public-part> with an <at-build-time qualifier/>,
 * <at-deploy-time/>, <at-design-time/> or <at-run-time/> child for each time it holds at.
 */
package com.sap.tc.complib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.sap.tc.complib.xml.XMLSupport;

import static com.sap.tc.complib.xml.XMLSupport.get;
import static com.sap.tc.complib.xml.XMLSupport.set;

public class Dependency {

	private final DCReference component;
	private final PPReference publicPart;
	private boolean atBuildTime;
	private String buildTimeQualifier;
	private boolean atDeployTime;
	private String deployTimeQualifier;
	private boolean atDesignTime;
	private String designTimeQualifier;
	private boolean atRunTime;
	private String runTimeQualifier;

	Dependency(DCReference component, PPReference publicPart) {
		this.component = component;
		this.publicPart = publicPart;
	}

	/** The development component depended on, also for a dependency on one of its public parts. */
	public DCReference getComponent() {
		return component;
	}

	/** The name of the public part depended on; null for a dependency on the whole component. */
	public String getPublicPart() {
		return publicPart == null ? null : publicPart.getName();
	}

	public PPReference getPublicPartDependency() {
		return publicPart;
	}

	public boolean isAtBuildTime() {
		return atBuildTime;
	}

	public boolean isAtDeployTime() {
		return atDeployTime;
	}

	public boolean isAtDesignTime() {
		return atDesignTime;
	}

	public boolean isAtRunTime() {
		return atRunTime;
	}

	public void setAtBuildTime(boolean atBuildTime, String qualifier) {
		this.atBuildTime = atBuildTime;
		this.buildTimeQualifier = qualifier;
	}

	public void setAtDeployTime(boolean atDeployTime, String qualifier) {
		this.atDeployTime = atDeployTime;
		this.deployTimeQualifier = qualifier;
	}

	public void setAtDesignTime(boolean atDesignTime, String qualifier) {
		this.atDesignTime = atDesignTime;
		this.designTimeQualifier = qualifier;
	}

	public void setAtRunTime(boolean atRunTime, String qualifier) {
		this.atRunTime = atRunTime;
		this.runTimeQualifier = qualifier;
	}

	Element toXml(Document document) {
		Element element = document.createElement("dependency");
		set(element, "name", component.getName());
		set(element, "vendor", component.getVendor());
		set(element, "public-part", getPublicPart());
		addTime(document, element, "at-build-time", atBuildTime, buildTimeQualifier);
		addTime(document, element, "at-deploy-time", atDeployTime, deployTimeQualifier);
		addTime(document, element, "at-design-time", atDesignTime, designTimeQualifier);
		addTime(document, element, "at-run-time", atRunTime, runTimeQualifier);
		return element;
	}

	private static void addTime(Document document, Element element, String tag, boolean at, String qualifier) {
		if (at) {
			Element time = document.createElement(tag);
			set(time, "qualifier", qualifier);
			element.appendChild(time);
		}
	}

	static Dependency fromXml(Element element) {
		DCReference component = new DCReference(get(element, "name"), get(element, "vendor"));
		String publicPart = get(element, "public-part");
		Dependency dependency = new Dependency(component, publicPart == null ? null : new PPReference(publicPart, component));
		Element time = XMLSupport.child(element, "at-build-time");
		dependency.setAtBuildTime(time != null, time == null ? null : get(time, "qualifier"));
		time = XMLSupport.child(element, "at-deploy-time");
		dependency.setAtDeployTime(time != null, time == null ? null : get(time, "qualifier"));
		time = XMLSupport.child(element, "at-design-time");
		dependency.setAtDesignTime(time != null, time == null ? null : get(time, "qualifier"));
		time = XMLSupport.child(element, "at-run-time");
		dependency.setAtRunTime(time != null, time == null ? null : get(time, "qualifier"));
		return dependency;
	}
}
