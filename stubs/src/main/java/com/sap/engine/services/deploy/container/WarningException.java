/*
 * Stand-in for the engine's deploy container API: a container's warning; the operation goes on.
 */
package com.sap.engine.services.deploy.container;

public class WarningException extends Exception {

	public WarningException(String message) {
		super(message);
	}

	public WarningException(String message, Throwable cause) {
		super(message, cause);
	}
}
