/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the object is not in a state that allows the call.
 */
package com.sap.di.sdic.exception;

public class DiInvalidStateException extends DiException {

	private static final long serialVersionUID = 1L;

	public DiInvalidStateException(String message) {
		super(message);
	}
}
