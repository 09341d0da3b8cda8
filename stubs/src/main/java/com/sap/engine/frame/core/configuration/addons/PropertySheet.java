/*
 * Replacement for the engine's Configuration Manager (com.sap.engine.frame.core.configuration.addons):
 * the name/value entries of a property sheet configuration (type 1).
 */
package com.sap.engine.frame.core.configuration.addons;

import com.sap.engine.frame.core.configuration.ConfigurationException;

import java.util.Properties;

public interface PropertySheet {

	Properties getProperties() throws ConfigurationException;

	void createPropertyEntries(Properties properties) throws ConfigurationException;

	void deleteAllPropertyEntries() throws ConfigurationException;
}
