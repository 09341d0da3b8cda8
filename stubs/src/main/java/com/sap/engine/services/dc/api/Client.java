/*
 * Stand-in for the engine's Deploy Controller client API: a client connected to one engine.
 */
package com.sap.engine.services.dc.api;

public interface Client {

	ComponentManager getComponentManager();

	void close() throws ConnectionException;
}
