/*
 * Replacement for the engine's Configuration Manager (com.sap.engine.frame.core.configuration):
 * the failure of a configuration operation; the more specific failures extend it.
 */
package com.sap.engine.frame.core.configuration;

public class ConfigurationException extends Exception {

	public ConfigurationException(String message) {
		super(message);
	}

	public ConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}
