/*
 * Stand-in for the engine's runtime configuration: a service's handler of property changes.
 */
package com.sap.engine.frame.container.runtime;

public abstract class RuntimeConfiguration {
}
