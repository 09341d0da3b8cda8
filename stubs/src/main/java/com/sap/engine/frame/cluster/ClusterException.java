/*
 * Stand-in for the engine's exception of cluster communication.
 */
package com.sap.engine.frame.cluster;

public class ClusterException extends Exception {

	public ClusterException(String message) {
		super(message);
	}
}
