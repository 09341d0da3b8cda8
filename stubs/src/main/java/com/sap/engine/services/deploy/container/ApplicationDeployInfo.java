/*
 * Stand-in for the engine's deploy container API: what a container reports after deploying or
 * updating an application.
 */
package com.sap.engine.services.deploy.container;

public class ApplicationDeployInfo {

	private String[] deployedComponentNames;
	private String[] filesForClassloader;
	private boolean optionalContainer;

	public String[] getDeployedComponentNames() {
		return deployedComponentNames;
	}

	public void setDeployedComponentNames(String[] deployedComponentNames) {
		this.deployedComponentNames = deployedComponentNames;
	}

	/** Files and folders of the application's class path. */
	public String[] getFilesForClassloader() {
		return filesForClassloader;
	}

	public void setFilesForClassloader(String[] filesForClassloader) {
		this.filesForClassloader = filesForClassloader;
	}

	public void setOptionalContainer(boolean optionalContainer) {
		this.optionalContainer = optionalContainer;
	}
}
