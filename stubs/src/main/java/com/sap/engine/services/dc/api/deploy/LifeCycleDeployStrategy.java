/*
 * Stand-in for the engine's Deploy Controller client API: in which order deployed components
 * are stopped and started.
 */
package com.sap.engine.services.dc.api.deploy;

public enum LifeCycleDeployStrategy {
	SEQUENTIAL
}
