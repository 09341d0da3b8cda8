package com.sap.ds.core.index.exceptions;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

/**
 * An index object not found exceptions thrown by the data store service.
 * 
 */
public class IndexObjectNotFound extends ServiceException {

	/**
	 * @param location
	 * @param resourceBundle
	 * @param e
	 */
	public IndexObjectNotFound(Location location  , String resourceBundle,
			Throwable e) {
		// Every constructor forwards unchanged to ServiceException. Indexer.updateAttributes and
		// addAssociation declare it for a missing source. deleteIndex and deleteAssociation ignore
		// a missing object instead and do not declare it.
		super(location, resourceBundle, e);
	}

	/**
	 * @param location
	 * @param messageKey
	 */
	public IndexObjectNotFound(Location location, String messageKey) {
		super(location, messageKey);
	}

	/**
	 * @param messageKey
	 * @param parameters
	 */
	public IndexObjectNotFound(String messageKey, Object[] parameters) {
		// This overload and the cause-only one pass no Location to the superclass.
		super(messageKey, parameters);
	}

	/**
	 * @param location
	 * @param messageKey
	 * @param parameters
	 */
	public IndexObjectNotFound(Location location, String messageKey,
			Object[] parameters) {
		super(location, messageKey, parameters);
	}

	/**
	 * @param location
	 * @param cause
	 */
	public IndexObjectNotFound(Location location, Throwable cause) {
		super(location, cause);
	}

	/**
	 * @param cause
	 */
	public IndexObjectNotFound(Throwable cause) {
		super(cause);
	}

	/**
	 * @param location
	 * @param messageKey
	 * @param cause
	 * @param parameters
	 */
	public IndexObjectNotFound(Location location, String messageKey,
			Throwable cause, Object[] parameters) {
		super(location, messageKey, cause, parameters);
	}

}
