/*
 * Stand-in for the engine's deploy container API: a listener to the progress of a container's
 * operations.
 */
package com.sap.engine.services.deploy.container;

public interface ProgressListener {
}
