/*
 * Replacement for the engine's Configuration Manager (com.sap.engine.frame.core.configuration):
 * a configuration, entry or file of the given name exists already.
 */
package com.sap.engine.frame.core.configuration;

public class NameAlreadyExistsException extends ConfigurationException {

	public NameAlreadyExistsException(String message) {
		super(message);
	}
}
