/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the server refused the request; the message holds its answer.
 */
package com.sap.di.sdic.exception;

public class DiRemoteServerException extends DiException {

	private static final long serialVersionUID = 1L;

	public DiRemoteServerException(String message) {
		super(message);
	}
}
