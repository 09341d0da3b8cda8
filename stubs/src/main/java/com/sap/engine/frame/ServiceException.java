/*
 * Stand-in for the engine's checked service exception.
 */
package com.sap.engine.frame;

import com.sap.exception.BaseException;
import com.sap.tc.logging.Location;

public class ServiceException extends BaseException {

	public ServiceException(Throwable cause) {
		super(null, cause);
	}

	public ServiceException(Location location, Throwable cause) {
		super(location, cause);
	}
}
