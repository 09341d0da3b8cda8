/*
 * Stand-in for the engine's Deploy Controller client API: the client of the local engine.
 */
package com.sap.engine.services.dc.api;

import com.sap.engine.services.dc.api.deploy.DeployProcessor;
import com.sap.engine.services.dc.api.deploy.LocalDeployProcessor;

class LocalClient implements Client, ComponentManager {

	private final DeployProcessor deployProcessor = new LocalDeployProcessor();

	public ComponentManager getComponentManager() {
		return this;
	}

	public DeployProcessor getDeployProcessor() {
		return deployProcessor;
	}

	public void close() {
		// in process: no connection to close
	}
}
