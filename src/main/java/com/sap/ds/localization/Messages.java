package com.sap.ds.localization;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Externalized texts of the NWDI integration.
 */
public class Messages {

	private static final String BUNDLE_NAME = "com.sap.ds.localization.messages";

	private Messages() {
	}

	/**
	 * @return the text of the key, or the key itself where there is none
	 */
	public static String getString(String key) {
		try {
			// The bundle is looked up on every call. A missing bundle or a missing key both end in
			// the catch below.
			return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * @return the text of the key formatted with the arguments, or the key followed by the arguments
	 *         where there is no text
	 */
	public static String getString(String key, String[] args) {
		String text = getString(key);
		// Text equal to the key means no text was found, so the arguments are appended instead,
		// e.g. key K with {"a","b"} gives "K [a, b]".
		if (text.equals(key))
			return key + " " + Arrays.toString(args);
		return MessageFormat.format(text, (Object[]) args);
	}
}
