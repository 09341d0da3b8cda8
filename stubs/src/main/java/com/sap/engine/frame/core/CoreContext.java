/*
 * Stand-in for the engine's core context: configuration store, class loaders and threads.
 */
package com.sap.engine.frame.core;

import com.sap.engine.frame.core.configuration.ConfigurationHandlerFactory;
import com.sap.engine.frame.core.load.LoadContext;
import com.sap.engine.frame.core.thread.ThreadSystem;

public interface CoreContext {

	ConfigurationHandlerFactory getConfigurationHandlerFactory();

	LoadContext getLoadContext();

	ThreadSystem getThreadSystem();
}
