/*
 * Replacement for the engine's Configuration Manager (com.sap.engine.frame.core.configuration):
 * another handler holds the write lock on the configuration or on one above or below it.
 */
package com.sap.engine.frame.core.configuration;

public class ConfigurationLockedException extends ConfigurationException {

	public ConfigurationLockedException(String message) {
		super(message);
	}
}
