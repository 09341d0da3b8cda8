/*
 * Stand-in for NWDI's client (com.sap.di.sdic): an object of the name exists already.
 */
package com.sap.di.sdic.exception;

public class DiDuplicateNameException extends DiException {

	private static final long serialVersionUID = 1L;

	public DiDuplicateNameException(String message) {
		super(message);
	}
}
