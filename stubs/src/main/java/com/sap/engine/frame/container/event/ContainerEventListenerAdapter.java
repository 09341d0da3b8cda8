/*
 * Stand-in for the engine's adapter of container event listeners.
 */
package com.sap.engine.frame.container.event;

public class ContainerEventListenerAdapter implements ContainerEventListener {
}
