package com.sap.ds.core.workspace.impl;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Externalized texts of the workspace implementation.
 */
public class Messages {

	private static final String BUNDLE_NAME = "com.sap.ds.core.workspace.impl.messages";

	/**
	 * Static access only.
	 */
	private Messages() {
	}

	/**
	 * @return the text of the key, or the key itself where there is none
	 */
	public static String getString(String key) {
		try {
			// The bundle is looked up on every call. A missing bundle or key yields the key
			// itself, never an exception.
			return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
