/*
 * Replacement for the engine's Configuration Manager (com.sap.engine.frame.core.configuration):
 * told about committed changes in or below the path it was registered for.
 */
package com.sap.engine.frame.core.configuration;

public interface ConfigurationChangedListener {

	void configurationChanged(ChangeEvent event);
}
