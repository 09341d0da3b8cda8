/*
 * Stand-in for the engine's unchecked service exception.
 */
package com.sap.engine.frame;

import com.sap.exception.BaseRuntimeException;
import com.sap.tc.logging.Location;

public class ServiceRuntimeException extends BaseRuntimeException {

	public ServiceRuntimeException(Location location, Throwable cause) {
		super(location, cause);
	}
}
