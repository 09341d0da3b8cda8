/*
 * Stand-in for the engine's thread system.
 */
package com.sap.engine.frame.core.thread;

public interface ThreadSystem {

	void startThread(Runnable task, boolean system);
}
