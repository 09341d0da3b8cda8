/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the user lacks the permission.
 */
package com.sap.di.sdic.exception;

public class DiAuthorizationException extends DiException {

	private static final long serialVersionUID = 1L;

	public DiAuthorizationException(String message) {
		super(message);
	}
}
