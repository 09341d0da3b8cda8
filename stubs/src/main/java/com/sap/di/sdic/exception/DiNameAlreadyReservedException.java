/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the name is reserved already.
 */
package com.sap.di.sdic.exception;

public class DiNameAlreadyReservedException extends DiException {

	private static final long serialVersionUID = 1L;

	public DiNameAlreadyReservedException(String message) {
		super(message);
	}
}
