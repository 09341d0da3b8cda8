/*
 * Stand-in for the engine's Deploy Controller client API: the client of an engine in this process,
 * reached through the engine's naming.
 */
package com.sap.engine.services.dc.api;

import javax.naming.Context;

import com.sap.engine.services.dc.api.deploy.DeployProcessor;
import com.sap.engine.services.dc.api.deploy.LocalDeployProcessor;

class LocalClient implements Client, ComponentManager {

	private final DeployProcessor deployProcessor;

	LocalClient(Context naming) {
		deployProcessor = new LocalDeployProcessor(naming);
	}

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
