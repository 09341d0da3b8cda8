/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the checked exception of every client call.
 */
package com.sap.di.sdic.exception;

import com.sap.tc.logging.Location;

public class DiException extends Exception {

	private static final long serialVersionUID = 1L;

	public DiException(String message) {
		super(message);
	}

	public DiException(String message, Throwable cause) {
		super(message, cause);
	}

	public DiException(Location location, Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}
}
