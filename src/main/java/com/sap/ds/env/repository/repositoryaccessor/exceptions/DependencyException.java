package com.sap.ds.env.repository.repositoryaccessor.exceptions;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

/**
 * Thrown when the dependencies of a development component cannot be read or written.
 */
public class DependencyException extends ServiceException {

	/**
	 * @param loc location from which the exception is thrown
	 * @param key message key which specifies the exception message
	 * @param cause the nested exception
	 */
	public DependencyException(Location loc, String key, Throwable cause) {
		// Both constructors require a location, key and cause; this one passes no message
		// parameters.
		super(loc, key, cause);
	}

	/**
	 * @param loc location from which the exception is thrown
	 * @param key message key which specifies the exception message
	 * @param cause the nested exception
	 * @param args array of message parameters
	 */
	public DependencyException(Location loc, String key, Throwable cause, Object[] args) {
		// args supply the parameters of the message named by key.
		super(loc, key, cause, args);
	}
}
