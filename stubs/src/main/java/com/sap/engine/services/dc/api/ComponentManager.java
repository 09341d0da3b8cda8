/*
 * Stand-in for the engine's Deploy Controller client API: hands out the processors of a client.
 */
package com.sap.engine.services.dc.api;

import com.sap.engine.services.dc.api.deploy.DeployProcessor;

public interface ComponentManager {

	DeployProcessor getDeployProcessor();
}
