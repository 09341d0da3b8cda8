/*
 * Defines another GenericWriterException subtype made only of fifteen pass-through constructors.
 * Each constructor hands its location, message key, parameter array, cause and ResourceAccessor
 * arguments, in whichever combination it accepts, straight to the identically shaped superclass
 * constructor. All state and formatting therefore come from GenericWriterException, and this class
 * differs from its siblings only in its type.
 */
package com.sap.ds.env.repository.repositoryaccessor.exceptions;

import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

public class ResourceAlreadyExistsException extends GenericWriterException {

	public ResourceAlreadyExistsException(String messagekey) {
		super(messagekey);
	}

	public ResourceAlreadyExistsException(String messageKey, ResourceAccessor accessor) {
		super(messageKey, accessor);
	}

	public ResourceAlreadyExistsException(Location location, String messageKey) {
		super(location, messageKey);
	}

	public ResourceAlreadyExistsException(Location location, String messageKey, ResourceAccessor accessor) {
		super(location, messageKey, accessor);
	}

	/**
	 * A bare null in the parameters position also matches the ResourceAccessor overload, so the
	 * null must be cast.
	 */
	public ResourceAlreadyExistsException(String messageKey, Object[] parameters) {
		super(messageKey, parameters);
	}

	public ResourceAlreadyExistsException(String messageKey, Object[] parameters, ResourceAccessor accessor) {
		super(messageKey, parameters, accessor);
	}

	public ResourceAlreadyExistsException(Location location, String messageKey, Object[] parameters) {
		super(location, messageKey, parameters);
	}

	/**
	 * The parameter array precedes the cause here, and the mirror overload below takes them the
	 * other way round. A call with two nulls after the key matches four overloads and must be
	 * cast.
	 */
	public ResourceAlreadyExistsException(Location location, String messageKey, Object[] parameters, Throwable cause) {
		super(location, messageKey, parameters, cause);
	}

	public ResourceAlreadyExistsException(Location location, String messageKey, Object[] parameters, ResourceAccessor accessor) {
		super(location, messageKey, parameters, accessor);
	}

	public ResourceAlreadyExistsException(Location location, Throwable cause) {
		super(location, cause);
	}

	/**
	 * This constructor passes only the cause and supplies no location or message key.
	 */
	public ResourceAlreadyExistsException(Throwable cause) {
		super(cause);
	}

	public ResourceAlreadyExistsException(Location location, String messageKey, Throwable cause) {
		super(location, messageKey, cause);
	}

	public ResourceAlreadyExistsException(Location location, String messageKey, Throwable cause, ResourceAccessor accessor) {
		super(location, messageKey, cause, accessor);
	}

	public ResourceAlreadyExistsException(Location location, String messageKey, Throwable cause, Object[] parameters) {
		super(location, messageKey, cause, parameters);
	}

	public ResourceAlreadyExistsException(Location location, String messageKey, Throwable cause, Object[] parameters, ResourceAccessor accessor) {
		super(location, messageKey, cause, parameters, accessor);
	}
	
	
}
