/*
 * Replacement for SAP's localization library (com.sap.localization): formats a key's text.
 */
package com.sap.localization;

public class LocalizableTextFormatter {

	public static String formatString(ResourceAccessor accessor, String key) throws LocalizationException {
		return formatString(accessor, key, null);
	}

	public static String formatString(ResourceAccessor accessor, String key, String[] args)
			throws LocalizationException {
		if (accessor.getText(key) == null)
			throw new LocalizationException("No text for key " + key);
		return accessor.getMessageText(key, args);
	}
}
