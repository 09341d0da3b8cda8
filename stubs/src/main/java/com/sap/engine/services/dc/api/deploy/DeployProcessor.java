/*
 * Stand-in for the engine's Deploy Controller client API: deploys archives.
 */
package com.sap.engine.services.dc.api.deploy;

import com.sap.engine.services.dc.api.lock_mng.AlreadyLockedException;

public interface DeployProcessor {

	DeployItem createDeployItem(String archivePath);

	void setComponentVersionHandlingRule(ComponentVersionHandlingRule rule);

	void setLifeCycleDeployStrategy(LifeCycleDeployStrategy strategy);

	void deploy(DeployItem[] items) throws DeployException, AlreadyLockedException;
}
