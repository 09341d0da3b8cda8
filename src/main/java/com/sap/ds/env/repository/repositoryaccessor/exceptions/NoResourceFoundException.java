/*
 * Defines a GenericWriterException subtype that adds one serialization constant and fifteen
 * constructors and no behaviour of its own. Each constructor passes its arguments, unchanged and
 * in the order received, to the superclass constructor with the same parameter list. Message
 * handling, logging location, parameters and cause therefore all live in GenericWriterException,
 * and a handler for that type also catches this one.
 */
package com.sap.ds.env.repository.repositoryaccessor.exceptions;

import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

public class NoResourceFoundException extends GenericWriterException {
	/**
	 * Fixes the serialized form at version 1, so Java serialization reads stored instances only
	 * while this value matches the reading class.
	 */
	private static final long serialVersionUID = 1L;

	public NoResourceFoundException(Location location, String messageKey) {
		super(location, messageKey);
	}

	public NoResourceFoundException(Throwable cause) {
		super(cause);
	}

	public NoResourceFoundException(String messagekey) {
		super(messagekey);
	}

	/**
	 * A bare null second argument fits both this and the Object[] overload, so the call fails to
	 * compile unless the null is cast.
	 */
	public NoResourceFoundException(String messageKey, ResourceAccessor accessor) {
		super(messageKey,accessor);
	}

	public NoResourceFoundException(Location location, String messageKey, ResourceAccessor accessor) {
		super(location,messageKey,accessor);
	}

	public NoResourceFoundException(String messageKey, Object[] parameters) {
		super(messageKey,parameters);
	}

	public NoResourceFoundException(String messageKey, Object[] parameters, ResourceAccessor accessor) {
		super(messageKey,parameters,accessor);
	}

	public NoResourceFoundException(Location location, String messageKey, Object[] parameters) {
		super(location,messageKey,parameters);
	}

	/**
	 * Two overloads take the parameter array and the cause in opposite orders. A call such as
	 * (location, key, null, null) matches four overloads and needs casts to compile.
	 */
	public NoResourceFoundException(Location location, String messageKey, Object[] parameters, Throwable cause) {
		super(location,messageKey,parameters,cause);
	}

	public NoResourceFoundException(Location location, String messageKey, Object[] parameters, ResourceAccessor accessor) {
		super(location,messageKey,parameters,accessor);
	}

	public NoResourceFoundException(Location location, Throwable cause) {
		super(location,cause);
	}

	public NoResourceFoundException(Location location, String messageKey, Throwable cause) {
		super(location,messageKey,cause);
	}

	public NoResourceFoundException(Location location, String messageKey, Throwable cause, ResourceAccessor accessor) {
		super(location, messageKey, cause, accessor);
	}

	public NoResourceFoundException(Location location, String messageKey, Throwable cause, Object[] parameters) {
		super(location,messageKey,cause,parameters);
	}

	public NoResourceFoundException(Location location, String messageKey, Throwable cause, Object[] parameters,
			ResourceAccessor accessor) {
		super(location,messageKey,cause,parameters,accessor);
	}
	
}
