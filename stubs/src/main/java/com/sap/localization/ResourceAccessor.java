/*
 * Replacement for SAP's localization library (com.sap.localization): gives the texts of one
 * resource bundle.
 */
package com.sap.localization;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceAccessor {

	private final String bundleName;

	public ResourceAccessor(String bundleName) {
		this.bundleName = bundleName;
	}

	/** The text of the key in the default locale, or null where the bundle or the key is missing. */
	String getText(String key) {
		try {
			return ResourceBundle.getBundle(bundleName, Locale.getDefault(), getClass().getClassLoader()).getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	/** The key's text formatted with the arguments, or the key and its arguments. */
	public String getMessageText(String key, Object[] args) {
		String text = key == null ? null : getText(key);
		if (text == null) {
			if (args == null || args.length == 0)
				return key;
			return key + " " + java.util.Arrays.toString(args);
		}
		return args == null ? text : java.text.MessageFormat.format(text, args);
	}
}
