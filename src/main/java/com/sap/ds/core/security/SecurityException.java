/*
 * Signals login and logout failures as a checked exception derived from ServiceException, and each
 * constructor only forwards its arguments unchanged to the matching superclass constructor. Within
 * this package the name shadows java.lang.SecurityException, so the ISecurityProvider methods
 * declare this checked type.
 */
package com.sap.ds.core.security;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

/**
 * Security Exception is used to describe Authentication & Authorization issues.
 */
public class SecurityException extends ServiceException {
	public SecurityException(Location loc, String messageKey, Object[] parameters, ResourceAccessor accessor) {
		super(loc, messageKey, parameters, accessor);
	}

	/**
	 * The parameters array comes before the cause here, but the cause comes first in the
	 * five-argument constructor below.
	 */
	public SecurityException(Location loc, String messageKey, Object[] parameters, Throwable cause) {
		super(loc, messageKey, parameters, cause);
	}

	public SecurityException(Location loc, String messageKey, ResourceAccessor accessor) {
		super(loc, messageKey, accessor);
	}

	public SecurityException(Location loc, String messageKey, Throwable cause, Object[] params, ResourceAccessor accessor) {
		super(loc, messageKey, cause, params, accessor);
	}

	public SecurityException(Location loc, String messageKey, Throwable cause, ResourceAccessor accessor) {
		super(loc, messageKey, cause, accessor);
	}

	public SecurityException(String messageKey, Object[] parameters, ResourceAccessor accessor) {
		super(messageKey, parameters, accessor);
	}

	public SecurityException(String messageKey, ResourceAccessor accessor) {
		super(messageKey, accessor);
	}

	public SecurityException(String messageKey) {
		super(messageKey);
	}

	public SecurityException(Location location, String message) {
		super(location, message);
	}
	
	/**
	 * Accepts only an Exception as the cause, unlike the Throwable overloads above.
	 */
	public SecurityException(Location location, String message, Exception cause) {
		super(location, message, cause);
	}
}
