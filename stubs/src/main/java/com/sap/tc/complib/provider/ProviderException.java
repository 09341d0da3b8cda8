/*
 * Replacement for SAP's component library (com.sap.tc.complib): the checked exception of the
 * input and output providers, raised where a provider has no stream to give.
 */
package com.sap.tc.complib.provider;

public class ProviderException extends Exception {

	public ProviderException(String message) {
		super(message);
	}

	public ProviderException(String message, Throwable cause) {
		super(message, cause);
	}
}
