package com.sap.ds.core.index.exceptions;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

/**
 * A data store service generic runtime exception indicating that the operation operation failed for any
 * reason not identified by any specialized data store runtime exception.
 */
public class GenericException extends ServiceException {

	/**
	 * @param location
	 * @param resourceBundle
	 * @param e
	 */
	public GenericException(Location location  , String resourceBundle,
			Throwable e) {
		// Every constructor forwards unchanged to ServiceException. It is declared by every
		// Indexer method and the IndexObject read methods. It is a sibling, not a parent, of
		// AlreadyIndexedException and IndexObjectNotFound, so catching it does not catch those.
		super(location, resourceBundle, e);
	}

	/**
	 * @param location
	 * @param messageKey
	 */
	public GenericException(Location location, String messageKey) {
		super(location, messageKey);
	}

	/**
	 * @param messageKey
	 * @param parameters
	 */
	public GenericException(String messageKey, Object[] parameters) {
		// No Location is passed here or in the cause-only overload.
		super(messageKey, parameters);
	}

	/**
	 * @param location
	 * @param messageKey
	 * @param parameters
	 */
	public GenericException(Location location, String messageKey,
			Object[] parameters) {
		super(location, messageKey, parameters);
	}

	/**
	 * @param location
	 * @param cause
	 */
	public GenericException(Location location, Throwable cause) {
		super(location, cause);
	}

	/**
	 * @param cause
	 */
	public GenericException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param location
	 * @param messageKey
	 * @param cause
	 * @param parameters
	 */
	public GenericException(Location location, String messageKey,
			Throwable cause, Object[] parameters) {
		super(location, messageKey, cause, parameters);
	}

}
