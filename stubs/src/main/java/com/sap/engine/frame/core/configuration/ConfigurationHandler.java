/*
 * Replacement for the engine's Configuration Manager (com.sap.engine.frame.core.configuration):
 * one unit of work. Configurations opened for writing (mode 1; 0 is reading) lock their subtree
 * against other handlers; changes stay private to the handler until commit() makes them durable,
 * rollback() undoes them. Closing a configuration that was opened for writing drops its
 * uncommitted changes and its lock.
 */
package com.sap.engine.frame.core.configuration;

public interface ConfigurationHandler {

	Configuration openConfiguration(String path, int mode) throws ConfigurationException;

	Configuration createRootConfiguration(String name) throws ConfigurationException;

	/** Creates the configuration at the given absolute path; its parent must exist. */
	Configuration createSubConfiguration(String path) throws ConfigurationException;

	void commit() throws ConfigurationException;

	void rollback() throws ConfigurationException;

	void closeConfiguration(Configuration config) throws ConfigurationException;

	void closeAllConfigurations() throws ConfigurationException;

	void addConfigurationChangedListener(ConfigurationChangedListener listener, String path);

	void removeConfigurationChangedListener(ConfigurationChangedListener listener, String path);
}
