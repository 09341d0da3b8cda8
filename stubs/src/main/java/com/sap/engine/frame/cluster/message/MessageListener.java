/*
 * Stand-in for the engine's listener of cluster messages.
 */
package com.sap.engine.frame.cluster.message;

public interface MessageListener {
}
