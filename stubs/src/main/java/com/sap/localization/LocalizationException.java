/*
 * Replacement for SAP's localization library (com.sap.localization): a text could not be found.
 */
package com.sap.localization;

public class LocalizationException extends Exception {

	public LocalizationException(String message) {
		super(message);
	}
}
