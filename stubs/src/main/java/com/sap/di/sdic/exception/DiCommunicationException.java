/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the server could not be reached.
 */
package com.sap.di.sdic.exception;

public class DiCommunicationException extends DiException {

	private static final long serialVersionUID = 1L;

	public DiCommunicationException(String message) {
		super(message);
	}
}
