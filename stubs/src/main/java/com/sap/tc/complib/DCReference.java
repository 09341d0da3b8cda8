/*
 * Replacement for SAP's component library (com.sap.tc.complib): a reference to a development
 * component by name and vendor.
 */
package com.sap.tc.complib;

public class DCReference {

	private final String name;
	private final String vendor;

	public DCReference(String name, String vendor) {
		this.name = name;
		this.vendor = vendor;
	}

	public String getName() {
		return name;
	}

	public String getVendor() {
		return vendor;
	}
}
