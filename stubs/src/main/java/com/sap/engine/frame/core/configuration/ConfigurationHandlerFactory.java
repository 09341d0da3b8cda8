/*
 * Replacement for the engine's Configuration Manager (com.sap.engine.frame.core.configuration):
 * hands out configuration handlers; each handler is one unit of work (commit/rollback).
 */
package com.sap.engine.frame.core.configuration;

public interface ConfigurationHandlerFactory {

	ConfigurationHandler getConfigurationHandler() throws ConfigurationException;
}
