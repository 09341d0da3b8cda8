/*
 * Stand-in for the engine's answers of the cluster nodes to one message. A cluster of one node has
 * no other node to answer, so it holds none.
 */
package com.sap.engine.frame.cluster.message;

public class MultipleAnswer {

	public int[] participants() {
		return new int[0];
	}

	public MessageAnswer getAnswer(int clusterId) {
		return null;
	}
}
