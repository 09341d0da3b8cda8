/*
 * Stand-in for the engine's object registry: interfaces of other services and components, by name.
 */
package com.sap.engine.frame.container.registry;

public interface ObjectRegistry {

	Object getProvidedInterface(String name);

	Object getServiceInterface(String name);
}
