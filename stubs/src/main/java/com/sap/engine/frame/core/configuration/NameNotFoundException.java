/*
 * Replacement for the engine's Configuration Manager (com.sap.engine.frame.core.configuration):
 * a configuration, entry or file of the given name does not exist.
 */
package com.sap.engine.frame.core.configuration;

public class NameNotFoundException extends ConfigurationException {

	public NameNotFoundException(String message) {
		super(message);
	}
}
