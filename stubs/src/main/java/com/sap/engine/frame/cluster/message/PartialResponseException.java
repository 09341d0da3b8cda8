/*
 * Stand-in for the engine's exception when not every node answered in time; it carries the answers
 * that came.
 */
package com.sap.engine.frame.cluster.message;

import com.sap.engine.frame.cluster.ClusterException;

public class PartialResponseException extends ClusterException {

	private final MultipleAnswer partialResponse;

	public PartialResponseException(String message, MultipleAnswer partialResponse) {
		super(message);
		this.partialResponse = partialResponse;
	}

	public MultipleAnswer getPartialResponse() {
		return partialResponse;
	}
}
