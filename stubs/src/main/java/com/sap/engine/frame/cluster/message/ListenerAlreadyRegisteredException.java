/*
 * Stand-in for the engine's exception when a service registers a second message listener.
 */
package com.sap.engine.frame.cluster.message;

import com.sap.engine.frame.cluster.ClusterException;

public class ListenerAlreadyRegisteredException extends ClusterException {

	public ListenerAlreadyRegisteredException(String message) {
		super(message);
	}
}
