package com.sap.ds.env.repository.repositoryaccessor.exceptions;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

/**
 * Thrown when a component repository cannot be read or answers with an error.
 */
public class GenericRepositoryException extends ServiceException {

	/**
	 * @param key message key which specifies the exception message
	 */
	public GenericRepositoryException(String key) {
		// Each overload passes its arguments straight to the matching ServiceException
		// constructor. Pick the one that matches what is known where the failure occurs.
		super(key);
	}

	/**
	 * @param loc location from which the exception is thrown
	 * @param key message key which specifies the exception message
	 */
	public GenericRepositoryException(Location loc, String key) {
		super(loc, key);
	}

	/**
	 * @param key message key which specifies the exception message
	 * @param args array of message parameters
	 */
	public GenericRepositoryException(String key, Object[] args) {
		// args fill the parameters of the message named by key, in order.
		super(key, args);
	}

	/**
	 * @param loc location from which the exception is thrown
	 * @param key message key which specifies the exception message
	 * @param args array of message parameters
	 */
	public GenericRepositoryException(Location loc, String key, Object[] args) {
		super(loc, key, args);
	}

	/**
	 * @param loc location from which the exception is thrown
	 * @param cause the nested exception
	 */
	public GenericRepositoryException(Location loc, Throwable cause) {
		super(loc, cause);
	}

	/**
	 * @param loc location from which the exception is thrown
	 * @param key message key which specifies the exception message
	 * @param cause the nested exception
	 */
	public GenericRepositoryException(Location loc, String key, Throwable cause) {
		super(loc, key, cause);
	}

	/**
	 * @param cause the nested exception
	 */
	public GenericRepositoryException(Throwable cause) {
		// Only the cause is passed on, with no key or location.
		super(cause);
	}

	/**
	 * @param loc location from which the exception is thrown
	 * @param key message key which specifies the exception message
	 * @param cause the nested exception
	 * @param args array of message parameters
	 */
	public GenericRepositoryException(Location loc, String key, Throwable cause, Object[] args) {
		// Combines location, key, cause and message parameters in one call.
		super(loc, key, cause, args);
	}
}
