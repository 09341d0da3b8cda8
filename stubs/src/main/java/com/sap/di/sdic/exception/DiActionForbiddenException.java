/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the action is not allowed on the object in its state.
 */
package com.sap.di.sdic.exception;

public class DiActionForbiddenException extends DiException {

	private static final long serialVersionUID = 1L;

	public DiActionForbiddenException(String message) {
		super(message);
	}
}
