/*
 * Signals a failure during build or deployment. It adds no state, and each constructor passes its
 * arguments unchanged to the ServiceException constructor of the same shape.
 */
package com.sap.ds.env.model.build.exceptions;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

/**
 * Exception class for building failures, which occur during the both build and the deployment process
 */
public class BuildException extends ServiceException {

	/**
	 * A bare null third argument cannot pick among the Object[], Throwable and ResourceAccessor
	 * forms, so callers must cast it, for example (Throwable) null.
	 */
	public BuildException(Location loc, String messageKey, Object[] parameters) {
		super(loc, messageKey, parameters);
	}

	public BuildException(Location loc, String messageKey, Object[] parameters, ResourceAccessor bundleAccessor) {
		super(loc, messageKey, parameters, bundleAccessor);
	}

	/**
	 * Parameters and cause are accepted in either order; each order goes to the ServiceException
	 * overload with that same order.
	 */
	public BuildException(Location loc, String messageKey, Object[] parameters, Throwable cause) {
		super(loc, messageKey, parameters, cause);
	}

	public BuildException(Location loc, String messageKey, ResourceAccessor bundleAccessor) {
		super(loc, messageKey, bundleAccessor);
	}

	public BuildException(Location loc, String messageKey, Throwable cause) {
		super(loc, messageKey, cause);
	}

	public BuildException(Location loc, String messageKey, Throwable cause, Object[] parameters) {
		super(loc, messageKey, cause, parameters);
	}

	public BuildException(Location loc, String messageKey, Throwable cause, Object[] parameters,
		ResourceAccessor bundleAccessor) {
		super(loc, messageKey, cause, parameters, bundleAccessor);
	}

	public BuildException(Location loc, String messageKey, Throwable cause, ResourceAccessor bundleAccessor) {
		super(loc, messageKey, cause, bundleAccessor);
	}

	/**
	 * Forms without a message key carry only the cause, plus the Location when one is given.
	 */
	public BuildException(Location loc, Throwable cause) {
		super(loc, cause);
	}

	public BuildException(String messageKey) {
		super(messageKey);
	}

	public BuildException(String messageKey, Object[] parameters) {
		super(messageKey, parameters);
	}

	public BuildException(String messageKey, Object[] parameters, ResourceAccessor bundleAccessor) {
		super(messageKey, parameters, bundleAccessor);
	}

	public BuildException(String messageKey, ResourceAccessor bundleAccessor) {
		super(messageKey, bundleAccessor);
	}

	public BuildException(Throwable cause) {
		super(cause);
	}

	public BuildException(Location loc, String messageKey) {
		super(loc, messageKey);
	}

}
