/*
 * Defines a GenericWriterException subtype whose fifteen constructors each delegate to the
 * superclass constructor with the same parameters, in the same order. The class holds no fields or
 * logic, so any change to how these exceptions store or render their data belongs in
 * GenericWriterException.
 */
package com.sap.ds.env.repository.repositoryaccessor.exceptions;

import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

public class RevertFailedException extends GenericWriterException {

	public RevertFailedException(String messageKey) {
		super(messageKey);
	}

	public RevertFailedException(String messageKey, ResourceAccessor accessor) {
		super(messageKey, accessor);
	}

	/**
	 * This constructor takes the location first and passes it on unchanged together with the key.
	 */
	public RevertFailedException(Location location, String messageKey) {
		super(location, messageKey);
	}

	public RevertFailedException(Location location, String messageKey, ResourceAccessor accessor) {
		super(location, messageKey, accessor);
	}

	public RevertFailedException(String messageKey, Object[] parameters) {
		super(messageKey, parameters);
	}

	public RevertFailedException(String messageKey, Object[] parameters, ResourceAccessor accessor) {
		super(messageKey, parameters, accessor);
	}

	public RevertFailedException(Location location, String messageKey, Object[] parameters) {
		super(location, messageKey, parameters);
	}

	/**
	 * This overload and the Throwable-then-Object[] overload differ only in argument order. With
	 * nulls in both middle positions, four overloads apply, and the call needs casts to compile.
	 */
	public RevertFailedException(Location location, String messageKey, Object[] parameters, Throwable cause) {
		super(location, messageKey, parameters, cause);
	}

	public RevertFailedException(Location location, String messageKey, Object[] parameters, ResourceAccessor accessor) {
		super(location, messageKey, parameters, accessor);
	}

	public RevertFailedException(Location location, Throwable cause) {
		super(location, cause);
	}

	/**
	 * This constructor carries only the cause, with no location or message key.
	 */
	public RevertFailedException(Throwable cause) {
		super(cause);
	}

	public RevertFailedException(Location location, String messageKey, Throwable cause) {
		super(location, messageKey, cause);
	}

	public RevertFailedException(Location location, String messageKey, Throwable cause, ResourceAccessor accessor) {
		super(location, messageKey, cause, accessor);
	}

	public RevertFailedException(Location location, String messageKey, Throwable cause, Object[] parameters) {
		super(location, messageKey, cause, parameters);
	}

	public RevertFailedException(Location location, String messageKey, Throwable cause, Object[] parameters, ResourceAccessor accessor) {
		super(location, messageKey, cause, parameters, accessor);
	}

	
	
}
