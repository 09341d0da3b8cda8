/*
 * Stand-in for the engine's Deploy Controller client API: a deployment that did not succeed.
 */
package com.sap.engine.services.dc.api.deploy;

public class DeployException extends Exception {

	public DeployException(String message) {
		super(message);
	}
}
