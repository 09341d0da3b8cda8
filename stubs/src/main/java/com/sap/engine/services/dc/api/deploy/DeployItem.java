/*
 * Stand-in for the engine's Deploy Controller client API: one archive to deploy, with the
 * status its deployment reached.
 */
package com.sap.engine.services.dc.api.deploy;

public interface DeployItem {

	DeployItemStatus getDeployItemStatus();

	String getDescription();
}
