/*
 * Stand-in for the engine's answers of the cluster nodes to one message, by cluster id.
 */
package com.sap.engine.frame.cluster.message;

import java.util.Map;
import java.util.TreeMap;

public class MultipleAnswer {

	private final Map<Integer, MessageAnswer> answers = new TreeMap<>();

	public MultipleAnswer() {
	}

	public MultipleAnswer(int clusterId, MessageAnswer answer) {
		answers.put(clusterId, answer);
	}

	public int[] participants() {
		return answers.keySet().stream().mapToInt(Integer::intValue).toArray();
	}

	public MessageAnswer getAnswer(int clusterId) {
		return answers.get(clusterId);
	}
}
