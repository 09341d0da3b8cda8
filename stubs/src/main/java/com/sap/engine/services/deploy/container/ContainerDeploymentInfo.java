/*
 * Stand-in for the engine's deploy container API: the application a container deploys or
 * updates, with its configuration.
 */
package com.sap.engine.services.deploy.container;

import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.engine.frame.core.configuration.ConfigurationHandler;

public class ContainerDeploymentInfo {

	private final String applicationName;
	private final Configuration configuration;
	private final ConfigurationHandler appConfigurationHandler;

	public ContainerDeploymentInfo(String applicationName, Configuration configuration,
			ConfigurationHandler appConfigurationHandler) {
		this.applicationName = applicationName;
		this.configuration = configuration;
		this.appConfigurationHandler = appConfigurationHandler;
	}

	public String getApplicationName() {
		return applicationName;
	}

	/** The application's configuration, open for writing during the operation. */
	public Configuration getConfiguration() {
		return configuration;
	}

	/** The handler the application's configuration was opened with. */
	public ConfigurationHandler getAppConfigurationHandler() {
		return appConfigurationHandler;
	}
}
