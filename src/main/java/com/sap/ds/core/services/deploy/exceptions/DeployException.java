/*
 * Carries a failed deployment as a ServiceException; each constructor hands its location, message
 * key and, where given, message parameters and nested cause unchanged to the matching superclass
 * constructor.
 */
package com.sap.ds.core.services.deploy.exceptions;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

/**
 * Deploy Exception describes a failed deployment.
 */
public class DeployException extends ServiceException {

	public DeployException(Location loc, String messageKey, Object[] parameters) {
		super(loc, messageKey, parameters);
	}

	public DeployException(Location loc, String messageKey, Object[] parameters, Throwable cause) {
		super(loc, messageKey, parameters, cause);
	}

	public DeployException(Location loc, String messageKey, Throwable cause) {
		super(loc, messageKey, cause);
	}
}
