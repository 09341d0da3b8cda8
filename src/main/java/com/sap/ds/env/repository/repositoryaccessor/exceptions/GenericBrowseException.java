package com.sap.ds.env.repository.repositoryaccessor.exceptions;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

/**
 * Thrown when browsing a component repository (software components,
 * development components, resources, activities) fails.
 */
public class GenericBrowseException extends ServiceException {

	/**
	 * @param key message key which specifies the exception message
	 */
	public GenericBrowseException(String key) {
		// The overloads differ only in which of key, location and cause they pass on to
		// ServiceException.
		super(key);
	}

	/**
	 * @param cause the nested exception
	 */
	public GenericBrowseException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param loc location from which the exception is thrown
	 * @param cause the nested exception
	 */
	public GenericBrowseException(Location loc, Throwable cause) {
		super(loc, cause);
	}

	/**
	 * @param loc location from which the exception is thrown
	 * @param key message key which specifies the exception message
	 * @param cause the nested exception
	 */
	public GenericBrowseException(Location loc, String key, Throwable cause) {
		// This is the fullest form; no overload here takes message parameters.
		super(loc, key, cause);
	}
}
