/*
 * Narrows BuildException to unresolved DC dependencies, so callers can handle this case apart from
 * other build failures. It mirrors all fifteen BuildException constructors one for one and
 * forwards each unchanged, adding no state.
 */
package com.sap.ds.env.model.build.exceptions;

import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

/**
 * Exception to be thrown in case of unresolved DC dependencies during the
 * build and deployment process
 */
public class UnresolvedDcDependencyException extends BuildException {

	/**
	 * A catch clause for this type must come before one for BuildException or ServiceException in
	 * the same try. Otherwise the compiler rejects it as unreachable.
	 */
	public UnresolvedDcDependencyException(Location loc, String messageKey) {
		super(loc, messageKey);
	}

	public UnresolvedDcDependencyException(Location loc, String messageKey, ResourceAccessor bundleAccessor) {
		super(loc, messageKey, bundleAccessor);
	}

	/**
	 * As with BuildException, a bare null third argument is ambiguous among the Object[],
	 * Throwable and ResourceAccessor forms and needs a cast.
	 */
	public UnresolvedDcDependencyException(Location loc, String messageKey, Object[] parameters) {
		super(loc, messageKey, parameters);
	}

	public UnresolvedDcDependencyException(Location loc, String messageKey, Object[] parameters,
		ResourceAccessor bundleAccessor) {
		super(loc, messageKey, parameters, bundleAccessor);
	}

	/**
	 * Parameters and cause are accepted in either order; each order forwards to the BuildException
	 * constructor with the same order.
	 */
	public UnresolvedDcDependencyException(Location loc, String messageKey, Object[] parameters, Throwable cause) {
		super(loc, messageKey, parameters, cause);
	}

	public UnresolvedDcDependencyException(Location loc, String messageKey, Throwable cause) {
		super(loc, messageKey, cause);
	}

	public UnresolvedDcDependencyException(Location loc, String messageKey, Throwable cause, Object[] parameters) {
		super(loc, messageKey, cause, parameters);
	}

	public UnresolvedDcDependencyException(Location loc, String messageKey, Throwable cause, Object[] parameters,
		ResourceAccessor bundleAccessor) {
		super(loc, messageKey, cause, parameters, bundleAccessor);
	}

	public UnresolvedDcDependencyException(Location loc, String messageKey, Throwable cause,
		ResourceAccessor bundleAccessor) {
		super(loc, messageKey, cause, bundleAccessor);
	}

	public UnresolvedDcDependencyException(Location loc, Throwable cause) {
		super(loc, cause);
	}

	public UnresolvedDcDependencyException(String messageKey) {
		super(messageKey);
	}

	public UnresolvedDcDependencyException(String messageKey, Object[] parameters) {
		super(messageKey, parameters);
	}

	public UnresolvedDcDependencyException(String messageKey, Object[] parameters, ResourceAccessor bundleAccessor) {
		super(messageKey, parameters, bundleAccessor);
	}

	public UnresolvedDcDependencyException(String messageKey, ResourceAccessor bundleAccessor) {
		super(messageKey, bundleAccessor);
	}

	/**
	 * Because this type is a BuildException, code that catches only BuildException also receives
	 * it.
	 */
	public UnresolvedDcDependencyException(Throwable cause) {
		super(cause);
	}

}
