package com.sap.vds.core.boot.context;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

/**
 * Thrown when the Development Server cannot be started.
 */
public class BootException extends ServiceException {

	/**
	 * Location, message key and cause are passed unchanged to ServiceException.
	 */
	public BootException(Location loc, String messageKey, Throwable cause) {
		super(loc, messageKey, cause);
	}
}
