/*
 * Stand-in for the engine's Deploy Controller client API: no connection to the Deploy Controller.
 */
package com.sap.engine.services.dc.api;

public class ConnectionException extends Exception {

	public ConnectionException(String message) {
		super(message);
	}
}
