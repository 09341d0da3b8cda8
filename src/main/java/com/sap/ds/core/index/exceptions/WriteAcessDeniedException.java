package com.sap.ds.core.index.exceptions;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

/**
 * An exception thrown by the data store service if you have tried to write properties but the index
 * object has been opened in read mode.
 */
public class WriteAcessDeniedException extends ServiceException {

	/**
	 * @param location
	 * @param resourceBundle
	 * @param e
	 */
	public WriteAcessDeniedException(Location location, String resourceBundle,
			Throwable e) {
		// Every constructor forwards unchanged to ServiceException. IndexObject mutators declare
		// it for objects whose getMode() is READ_MODE. The class name is spelled "Acess", and
		// every throws clause and catch must use that spelling.
		super(location, resourceBundle, e);
	}

	/**
	 * @param location
	 * @param messageKey
	 */
	public WriteAcessDeniedException(Location location, String messageKey) {
		super(location, messageKey);
	}

	/**
	 * @param messageKey
	 * @param parameters
	 */
	public WriteAcessDeniedException(String messageKey, Object[] parameters) {
		// This overload and the cause-only one pass no Location to the superclass.
		super(messageKey, parameters);
	}

	/**
	 * @param location
	 * @param messageKey
	 * @param parameters
	 */
	public WriteAcessDeniedException(Location location, String messageKey,
			Object[] parameters) {
		super(location, messageKey, parameters);
	}

	/**
	 * @param location
	 * @param cause
	 */
	public WriteAcessDeniedException(Location location, Throwable cause) {
		super(location, cause);
	}

	/**
	 * @param cause
	 */
	public WriteAcessDeniedException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param location
	 * @param messageKey
	 * @param cause
	 * @param parameters
	 */
	public WriteAcessDeniedException(Location location, String messageKey,
			Throwable cause, Object[] parameters) {
		super(location, messageKey, cause, parameters);
	}

}
