package com.sap.ds.core.index.exceptions;

import com.sap.ds.core.exceptions.ServiceRuntimeException;
import com.sap.tc.logging.Location;

/**
 * Used by the DataStoreService to identify an InvalidParameterException.
 */
public class InvalidParameterException extends ServiceRuntimeException {

	/**
	 * @param location
	 * @param resourceBundle
	 * @param e
	 */
	public InvalidParameterException(Location location  , String resourceBundle,
			Throwable e) {
		// Unlike the sibling exceptions, this extends ServiceRuntimeException. The Attribute
		// constructor throws it without a throws clause, which compiles only because it is
		// unchecked.
		super(location, resourceBundle, e);
	}

	/**
	 * @param location
	 * @param messageKey
	 */
	public InvalidParameterException(Location location, String messageKey) {
		super(location, messageKey);
	}

	/**
	 * @param messageKey
	 * @param parameters
	 */
	public InvalidParameterException(String messageKey, Object[] parameters) {
		// Every constructor forwards unchanged. This overload and the cause-only one pass no
		// Location.
		super(messageKey, parameters);
	}

	/**
	 * @param location
	 * @param messageKey
	 * @param parameters
	 */
	public InvalidParameterException(Location location, String messageKey,
			Object[] parameters) {
		super(location, messageKey, parameters);
	}

	/**
	 * @param location
	 * @param cause
	 */
	public InvalidParameterException(Location location, Throwable cause) {
		super(location, cause);
	}

	/**
	 * @param cause
	 */
	public InvalidParameterException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param location
	 * @param messageKey
	 * @param cause
	 * @param parameters
	 */
	public InvalidParameterException(Location location, String messageKey,
			Throwable cause, Object[] parameters) {
		super(location, messageKey, cause, parameters);
	}

}
