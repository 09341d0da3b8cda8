/*
 * Stand-in for the engine's listener of container events (services and interfaces coming and going).
 */
package com.sap.engine.frame.container.event;

public interface ContainerEventListener {
}
