/*
 * Stand-in for the engine's container context: the registry of what the services provide.
 */
package com.sap.engine.frame.container;

import com.sap.engine.frame.container.registry.ObjectRegistry;

public interface ContainerContext {

	ObjectRegistry getObjectRegistry();
}
