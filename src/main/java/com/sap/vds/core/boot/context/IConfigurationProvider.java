package com.sap.vds.core.boot.context;

import java.util.Hashtable;
import java.util.Properties;

/**
 * Provides the configuration of the Development Server.
 * 
 */
public interface IConfigurationProvider {

	/**
	 * 
	 * @param key
	 * @return the configured value, null if not configured
	 */
	public String getConfigurationValue(String key);

	/**
	 * 
	 * @return all configured values
	 */
	public Properties getConfigurations();

	/**
	 * 
	 * @return the configured remote deploy systems
	 */
	public Hashtable getRemoteDeploySystems();

	/**
	 * 
	 * @return the name of the provider, used as application name of the
	 *         entries registered by the platform
	 */
	public String getProviderName();
}
