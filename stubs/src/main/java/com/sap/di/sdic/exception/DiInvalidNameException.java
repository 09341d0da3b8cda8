/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the name is not valid or not allowed.
 */
package com.sap.di.sdic.exception;

public class DiInvalidNameException extends DiException {

	private static final long serialVersionUID = 1L;

	public DiInvalidNameException(String message) {
		super(message);
	}
}
