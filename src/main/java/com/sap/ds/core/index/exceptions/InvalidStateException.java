package com.sap.ds.core.index.exceptions;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

/**
 * The data store service- specific runtime exception that occurs, if the invalid state of
 * a resource has been detected.
 */
public class InvalidStateException extends ServiceException {

	/**
	 * @param location
	 * @param resourceBundle
	 * @param e
	 */
	public InvalidStateException(Location location  , String resourceBundle,
			Throwable e) {
		// Every constructor forwards unchanged to ServiceException. Among these interfaces, only
		// Indexer.createIndex declares it, alongside AlreadyIndexedException for duplicates.
		super(location, resourceBundle, e);
	}

	/**
	 * @param location
	 * @param messageKey
	 */
	public InvalidStateException(Location location, String messageKey) {
		super(location, messageKey);
	}

	/**
	 * @param messageKey
	 * @param parameters
	 */
	public InvalidStateException(String messageKey, Object[] parameters) {
		// This overload and the cause-only one pass no Location to the superclass, unlike the
		// other five.
		super(messageKey, parameters);
	}

	/**
	 * @param location
	 * @param messageKey
	 * @param parameters
	 */
	public InvalidStateException(Location location, String messageKey,
			Object[] parameters) {
		super(location, messageKey, parameters);
	}

	/**
	 * @param location
	 * @param cause
	 */
	public InvalidStateException(Location location, Throwable cause) {
		super(location, cause);
	}

	/**
	 * @param cause
	 */
	public InvalidStateException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param location
	 * @param messageKey
	 * @param cause
	 * @param parameters
	 */
	public InvalidStateException(Location location, String messageKey,
			Throwable cause, Object[] parameters) {
		super(location, messageKey, cause, parameters);
	}

}
