/*
 * Signals that the registry cannot be read or changed, passing a message key, an optional logging
 * location and an optional cause unchanged to ServiceException.
 */
package com.sap.vds.core.registry;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

/**
 * Thrown when the registry cannot be read or changed.
 */
public class RegistryException extends ServiceException {

	public RegistryException(String messageKey) {
		super(messageKey);
	}

	public RegistryException(Location loc, String messageKey) {
		super(loc, messageKey);
	}

	public RegistryException(Location loc, String messageKey, Throwable cause) {
		super(loc, messageKey, cause);
	}
}
