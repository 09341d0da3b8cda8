/*
 * Replacement for SAP's SCA handling library (com.sap.cms.tcs.tcspra.api): an SCA cannot be packed.
 */
package com.sap.cms.tcs.tcspra.api;

public class SCAHandlerException extends Exception {

	public SCAHandlerException(String message, Throwable cause) {
		super(message, cause);
	}
}
