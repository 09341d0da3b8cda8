/*
 * Replacement for SAP's component library (com.sap.tc.complib): a reference to a public part of
 * a development component.
 */
package com.sap.tc.complib;

public class PPReference {

	private final String name;
	private final DCReference component;

	public PPReference(String name, DCReference component) {
		this.name = name;
		this.component = component;
	}

	public String getName() {
		return name;
	}

	public DCReference getComponent() {
		return component;
	}
}
