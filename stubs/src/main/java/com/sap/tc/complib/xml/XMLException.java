/*
 * Replacement for SAP's component library (com.sap.tc.complib): the checked exception for a
 * definition file that is not well-formed XML or not of the expected kind.
 */
package com.sap.tc.complib.xml;

public class XMLException extends Exception {

	public XMLException(String message) {
		super(message);
	}

	public XMLException(String message, Throwable cause) {
		super(message, cause);
	}
}
