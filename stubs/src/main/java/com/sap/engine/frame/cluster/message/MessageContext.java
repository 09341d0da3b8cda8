/*
 * Stand-in for the engine's message context: a service's messages to the other nodes of the
 * cluster (node type and group choose the receivers).
 */
package com.sap.engine.frame.cluster.message;

import com.sap.engine.frame.cluster.ClusterException;

public interface MessageContext {

	void registerListener(MessageListener listener) throws ListenerAlreadyRegisteredException;

	void unregisterListener();

	void send(int group, byte nodeType, int messageType, byte[] message, int offset, int length)
			throws ClusterException;

	MultipleAnswer sendAndWaitForAnswer(int group, byte nodeType, int messageType, byte[] message, int offset,
			int length, int timeout) throws ClusterException;
}
