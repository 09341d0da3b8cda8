package com.sap.ds.core.index.exceptions;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

/**
 * Thrown by the data store service if the resource is already indexed.
 */
public class AlreadyIndexedException extends ServiceException {

	/**
	 * @param location
	 * @param resourceBundle
	 * @param e
	 */
	public AlreadyIndexedException(Location location, String resourceBundle,
			Throwable e) {
		// Every constructor forwards its arguments unchanged to ServiceException. The class adds
		// no state, so callers recognise a duplicate only by this type. Indexer.createIndex
		// declares it for an existing name and type pair.
		super(location, resourceBundle, e);
	}

	/**
	 * @param location
	 * @param messageKey
	 */
	public AlreadyIndexedException(Location location, String messageKey) {
		super(location, messageKey);
	}

	/**
	 * @param messageKey
	 * @param parameters
	 */
	public AlreadyIndexedException(String messageKey, Object[] parameters) {
		// Only this overload and the cause-only one pass no Location to the superclass.
		super(messageKey, parameters);
	}

	/**
	 * @param location
	 * @param messageKey
	 * @param parameters
	 */
	public AlreadyIndexedException(Location location, String messageKey,
			Object[] parameters) {
		super(location, messageKey, parameters);
	}

	/**
	 * @param location
	 * @param cause
	 */
	public AlreadyIndexedException(Location location, Throwable cause) {
		super(location, cause);
	}

	/**
	 * @param cause
	 */
	public AlreadyIndexedException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param location
	 * @param messageKey
	 * @param cause
	 * @param parameters
	 */
	public AlreadyIndexedException(Location location, String messageKey,
			Throwable cause, Object[] parameters) {
		super(location, messageKey, cause, parameters);
	}

}
