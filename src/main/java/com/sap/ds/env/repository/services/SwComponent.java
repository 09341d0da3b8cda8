/*
 * Holds a software component's name and vendor, both fixed at construction, together with default,
 * source-state and archive-state flags that all start false and are set independently. It also
 * holds a Properties table that is returned by reference for callers to fill.
 */
package com.sap.ds.env.repository.services;

import java.util.Properties;

/**
 * Name, vendor, state flags and properties of a software component.
 */


public class SwComponent {
	private String name;
	private String vendor;
	private boolean isDefault;
	private boolean isSourceState = false;
	private boolean isArchiveState = false;
	private Properties swProperties = new Properties();
	public static final String DEVELOPMENT_CONFIGURATION = "development-configuration-name";


	public SwComponent(String name, String vendor) {
		this.name = name;
		this.vendor = vendor;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the same table, not a copy, so callers change this component's properties by editing
	 * it.
	 */
	public Properties getSwProperties() {
		return swProperties;
	}

	public String getVendor() {
		return vendor;
	}

	public void setDefault(boolean b) {
		isDefault = b;
	}

	public boolean isArchiveState() {
		return isArchiveState;
	}

	public boolean isSourceState() {
		return isSourceState;
	}

	public void setArchiveState(boolean b) {
		isArchiveState = b ;
	}

	public void setSourceState(boolean b) {
		isSourceState = b ;
	}

}
