/*
 * Stand-in for the engine's deploy container API: a failed deploy operation of a container.
 */
package com.sap.engine.services.deploy.container;

public class DeploymentException extends Exception {

	public DeploymentException(String message) {
		super(message);
	}

	public DeploymentException(String message, Throwable cause) {
		super(message, cause);
	}
}
