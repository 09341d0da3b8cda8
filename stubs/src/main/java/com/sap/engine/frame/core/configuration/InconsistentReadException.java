/*
 * Replacement for the engine's Configuration Manager (com.sap.engine.frame.core.configuration):
 * a configuration that was opened no longer exists (deleted since).
 */
package com.sap.engine.frame.core.configuration;

public class InconsistentReadException extends ConfigurationException {

	public InconsistentReadException(String message) {
		super(message);
	}
}
