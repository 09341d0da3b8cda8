/*
 * Stand-in for the engine's Deploy Controller client API: one archive to deploy.
 */
package com.sap.engine.services.dc.api.deploy;

public interface DeployItem {
}
