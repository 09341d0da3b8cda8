/*
 * Replacement for the engine's Configuration Manager (com.sap.engine.frame.core.configuration):
 * a change through a configuration that was opened for reading.
 */
package com.sap.engine.frame.core.configuration;

public class NoWriteAccessException extends ConfigurationException {

	public NoWriteAccessException(String message) {
		super(message);
	}
}
