/*
 * Replacement for SAP's exception library (com.sap.exception): the unchecked twin of
 * BaseException, with the same message rules.
 */
package com.sap.exception;

import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

public class BaseRuntimeException extends RuntimeException {

	private final transient ResourceAccessor accessor;
	private final String key;
	private final Object[] args;

	public BaseRuntimeException(Location location, ResourceAccessor accessor, String key) {
		this(location, accessor, key, null, null);
	}

	public BaseRuntimeException(Location location, ResourceAccessor accessor, String key, Object[] args) {
		this(location, accessor, key, args, null);
	}

	public BaseRuntimeException(Location location, ResourceAccessor accessor, String key, Throwable cause) {
		this(location, accessor, key, null, cause);
	}

	public BaseRuntimeException(Location location, Throwable cause) {
		this(location, null, null, null, cause);
	}

	public BaseRuntimeException(Location location, ResourceAccessor accessor, String key, Object[] args,
			Throwable cause) {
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
}
