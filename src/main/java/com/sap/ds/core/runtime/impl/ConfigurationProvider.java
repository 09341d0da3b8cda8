/*
 * Answers configuration lookups by reading from a DevelopmentServerRTConfiguration each time
 * rather than keeping a copy.
 */
package com.sap.ds.core.runtime.impl;

import com.sap.ds.core.container.impl.DevelopmentServerRTConfiguration;
import com.sap.vds.core.boot.context.IConfigurationProvider;

import java.util.Hashtable;
import java.util.Properties;

public class ConfigurationProvider implements IConfigurationProvider {
	/**
	 * Runtime passes this name as the provider when creating each extension it registers.
	 */
	public static final String PROVIDER_NAME = "service:" + "developmentserver";
	private DevelopmentServerRTConfiguration developmentServerRTConfiguration;

	public ConfigurationProvider(DevelopmentServerRTConfiguration developmentServerRTConfiguration) {
		this.developmentServerRTConfiguration = developmentServerRTConfiguration;
	}

	public String getConfigurationValue(String key) {
		return developmentServerRTConfiguration.getProperties().getProperty(key);
	}

	public Properties getConfigurations(){
		return developmentServerRTConfiguration.getProperties();
	}

	public Hashtable getRemoteDeploySystems(){
		return developmentServerRTConfiguration.getRemoteDeploySystems();
	}

	public String getProviderName() {
		return PROVIDER_NAME;
	}
}
