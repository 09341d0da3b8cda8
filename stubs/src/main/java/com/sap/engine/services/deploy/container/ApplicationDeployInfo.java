/*
 * Stand-in for the engine's deploy container API: what a container reports after deploying or
 * updating an application.
 */
package com.sap.engine.services.deploy.container;

public class ApplicationDeployInfo {

	private String[] deployedComponentNames;
	private String[] filesForClassloader;
	private boolean optionalContainer;

	public void setDeployedComponentNames(String[] deployedComponentNames) {
		this.deployedComponentNames = deployedComponentNames;
	}

	public void setFilesForClassloader(String[] filesForClassloader) {
		this.filesForClassloader = filesForClassloader;
	}

	public void setOptionalContainer(boolean optionalContainer) {
		this.optionalContainer = optionalContainer;
	}
}
