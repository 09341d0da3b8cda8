package com.sap.vds.core.registry;

import java.util.Properties;

/**
 * Base class of all entries of the registry. An entry is identified by its
 * unique Id and belongs to the application that registers it.
 * 
 */
public abstract class RegistryEntry {
	/**
	 * Unique Id of the entry
	 */
	protected String Id;
	/**
	 * Name of the application the entry belongs to
	 */
	protected String appName;
	/**
	 * false once the entry has been removed from the registry
	 */
	protected boolean isValid = true;

	private IRegistry registry;
	/**
	 * Null until setConfiguration is called; the given Properties object itself is stored and
	 * shared with the caller.
	 */
	private Properties configuration;

	/**
	 * Constructor sets the Id, application name and registry
	 */
	public RegistryEntry(String Id, String appName, IRegistry registry) {
		// No checks here: a null Id or appName is stored as is.
		this.Id = Id;
		this.appName = appName;
		this.registry = registry;
	}

	/**
	 * 
	 * @return the unique Id of the entry
	 */
	public String getUniqueID() {
		return this.Id;
	}

	/**
	 * 
	 * @return the name of the application the entry belongs to
	 */
	public String getApplicationName() {
		return this.appName;
	}

	/**
	 * 
	 * @return the configuration of the entry, null if none is set
	 */
	public Properties getConfiguration() {
		return this.configuration;
	}

	/**
	 * Sets the configuration of the entry
	 * 
	 * @param configuration
	 */
	public void setConfiguration(Properties configuration) {
		this.configuration = configuration;
	}
}
