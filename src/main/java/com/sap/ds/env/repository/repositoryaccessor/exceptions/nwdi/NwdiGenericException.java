/*
 * Defines a GenericRepositoryException subtype of eight constructors, each handing its arguments
 * unchanged to the superclass constructor with the same parameter list. The class has no fields or
 * methods of its own.
 */
package com.sap.ds.env.repository.repositoryaccessor.exceptions.nwdi;

import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericRepositoryException;
import com.sap.tc.logging.Location;

public class NwdiGenericException extends GenericRepositoryException {

	public NwdiGenericException(String messageKey) {
		super(messageKey);
	}

	public NwdiGenericException(Location location, String messageKey) {
		super(location, messageKey);
	}

	public NwdiGenericException(String messageKey, Object[] parameters) {
		super(messageKey, parameters);
	}

	public NwdiGenericException(Location location, String messageKey, Object[] parameters) {
		super(location, messageKey, parameters);
	}

	public NwdiGenericException(Location location, Throwable cause) {
		super(location, cause);
	}

	/**
	 * A null cause here competes with the Object[] three-argument form, so the null must be cast.
	 */
	public NwdiGenericException(Location location, String messageKey, Throwable cause) {
		super(location, messageKey, cause);
	}

	/**
	 * Only the cause is passed on.
	 */
	public NwdiGenericException(Throwable cause) {
		super(cause);
	}

	public NwdiGenericException(Location location, String messageKey, Throwable cause, Object[] parameters) {
		super(location, messageKey, cause, parameters);
	}

	
	
}
