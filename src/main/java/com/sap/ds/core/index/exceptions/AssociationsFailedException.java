package com.sap.ds.core.index.exceptions;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

/**
 * AssociationsFailed
 */
public class AssociationsFailedException extends ServiceException {

	/**
	 * @param location
	 * @param resourceBundle
	 * @param e
	 */
	public AssociationsFailedException(Location location  , String resourceBundle,
			Throwable e) {
		// Every constructor forwards its arguments unchanged to ServiceException, and the class
		// holds no fields. The type itself is the only information it adds beyond the superclass.
		super(location, resourceBundle, e);
	}

	/**
	 * @param location
	 * @param messageKey
	 */
	public AssociationsFailedException(Location location, String messageKey) {
		super(location, messageKey);
	}

	/**
	 * @param messageKey
	 * @param parameters
	 */
	public AssociationsFailedException(String messageKey, Object[] parameters) {
		// This overload and the cause-only one are the only ones that pass no Location to the
		// superclass.
		super(messageKey, parameters);
	}

	/**
	 * @param location
	 * @param messageKey
	 * @param parameters
	 */
	public AssociationsFailedException(Location location, String messageKey,
			Object[] parameters) {
		super(location, messageKey, parameters);
	}

	/**
	 * @param location
	 * @param cause
	 */
	public AssociationsFailedException(Location location, Throwable cause) {
		super(location, cause);
	}

	/**
	 * @param cause
	 */
	public AssociationsFailedException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param location
	 * @param messageKey
	 * @param cause
	 * @param parameters
	 */
	public AssociationsFailedException(Location location, String messageKey,
			Throwable cause, Object[] parameters) {
		super(location, messageKey, cause, parameters);
	}

}
