/*
 * Stand-in for the engine's Deploy Controller client API: the status of a deploy item.
 */
package com.sap.engine.services.dc.api.deploy;

public enum DeployItemStatus {
	INITIAL,
	SUCCESS,
	ABORTED
}
