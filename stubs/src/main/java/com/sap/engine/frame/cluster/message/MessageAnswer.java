/*
 * Stand-in for the engine's answer of one node to a cluster message.
 */
package com.sap.engine.frame.cluster.message;

import java.util.Arrays;

public class MessageAnswer {

	private final byte[] message;

	public MessageAnswer(byte[] message, int offset, int length) {
		this.message = Arrays.copyOfRange(message, offset, offset + length);
	}

	public byte[] getMessage() {
		return message;
	}
}
