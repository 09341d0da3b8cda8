package com.sap.ds.nwdi;

import java.util.Properties;

/**
 * Configuration of the Development Server's access to the NWDI: the defaults
 * for software components, DCs and packages, the authentication settings and
 * the development configuration to work with.
 * 
 */
public interface DsNwdiConfiguration {

	/**
	 * Returns the value of the given configuration property.
	 * 
	 * @param key
	 *            the name of the property
	 * @return the value, or <code>null</code> if it is not set
	 */
	public String getProperty(String key);

	/**
	 * Tells whether the NWDI is configured for the Development Server.
	 * 
	 * @return <code>true</code> if a development configuration is set
	 */
	public boolean isNwdiConfigured();

	/**
	 * Returns all configuration properties.
	 * 
	 * @return the configuration properties
	 */
	public Properties getProperties();
}
