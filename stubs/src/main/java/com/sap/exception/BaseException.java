/*
 * Replacement for SAP's exception library (com.sap.exception): a checked exception whose message
 * is the text of a key in a resource bundle, formatted with arguments; the key where the bundle
 * or key is missing.
 */
package com.sap.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

public class BaseException extends Exception {

	private final transient ResourceAccessor accessor;
	private final String key;
	private final Object[] args;

	public BaseException(Location location, ResourceAccessor accessor, String key) {
		this(location, accessor, key, null, null);
	}

	public BaseException(Location location, ResourceAccessor accessor, String key, Object[] args) {
		this(location, accessor, key, args, null);
	}

	public BaseException(Location location, ResourceAccessor accessor, String key, Throwable cause) {
		this(location, accessor, key, null, cause);
	}

	public BaseException(Location location, Throwable cause) {
		this(location, null, null, null, cause);
	}

	public BaseException(Location location, ResourceAccessor accessor, String key, Object[] args, Throwable cause) {
		super(cause);
		this.accessor = accessor;
		this.key = key;
		this.args = args;
	}

	public String getMessage() {
		if (key == null)
			return getCause() == null ? null : getCause().getMessage();
		return accessor == null ? key : accessor.getMessageText(key, args);
	}

	public String getLocalizedMessage() {
		return getMessage();
	}

	public String getStackTraceString() {
		StringWriter text = new StringWriter();
		printStackTrace(new PrintWriter(text));
		return text.toString();
	}
}
