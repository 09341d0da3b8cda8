/*
 * Stand-in for the engine's listener of cluster messages: the engine hands it each message sent
 * to its node.
 */
package com.sap.engine.frame.cluster.message;

public interface MessageListener {

	void receive(int clusterId, int messageType, byte[] body, int offset, int length);

	MessageAnswer receiveWait(int clusterId, int messageType, byte[] body, int offset, int length) throws Exception;
}
