/*
 * Stand-in for the engine's user management (UME): a failed user management operation.
 */
package com.sap.security.api;

public class UMException extends Exception {

	public UMException(String message) {
		super(message);
	}
}
