/*
 * Replacement for SAP's component library (com.sap.tc.complib): the type of a development
 * component, named by its vendor and its name.
 */
package com.sap.tc.complib;

public class ComponentType {

	final String vendor;
	final String name;

	public ComponentType(String vendor, String name) {
		this.vendor = vendor;
		this.name = name;
	}
}
