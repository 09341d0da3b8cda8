/*
 * Stand-in for the engine's class-loader registry: the class loader of each application, by name.
 */
package com.sap.engine.frame.core.load;

public interface LoadContext {

	ClassLoader getClassLoader(String name);
}
