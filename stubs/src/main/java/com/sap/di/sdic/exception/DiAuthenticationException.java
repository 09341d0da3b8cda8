/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the user could not be authenticated.
 */
package com.sap.di.sdic.exception;

public class DiAuthenticationException extends DiException {

	private static final long serialVersionUID = 1L;

	public DiAuthenticationException(String message) {
		super(message);
	}
}
