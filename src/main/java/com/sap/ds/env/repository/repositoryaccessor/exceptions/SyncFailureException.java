/*
 * Defines a GenericWriterException subtype consisting of fifteen constructors, each of which
 * forwards its arguments unchanged to the matching superclass constructor. The type adds no state,
 * and its only effect is to let handlers tell this failure apart while GenericWriterException
 * handlers still catch it.
 */
package com.sap.ds.env.repository.repositoryaccessor.exceptions;

import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

public class SyncFailureException extends GenericWriterException {


	public SyncFailureException(String messageKey) {
		super(messageKey);
	}

	public SyncFailureException(String messageKey, ResourceAccessor accessor) {
		super(messageKey, accessor);
	}

	public SyncFailureException(Location location, String messageKey) {
		super(location, messageKey);
	}

	public SyncFailureException(Location location, String messageKey, ResourceAccessor accessor) {
		super(location, messageKey, accessor);
	}

	/**
	 * A null second argument also matches the ResourceAccessor overload, so the null must be cast
	 * to choose between them.
	 */
	public SyncFailureException(String messageKey, Object[] parameters) {
		super(messageKey, parameters);
	}

	public SyncFailureException(String messageKey, Object[] parameters, ResourceAccessor accessor) {
		super(messageKey, parameters, accessor);
	}

	public SyncFailureException(Location location, String messageKey, Object[] parameters) {
		super(location, messageKey, parameters);
	}

	public SyncFailureException(Location location, String messageKey, Object[] parameters, Throwable cause) {
		super(location, messageKey, parameters, cause);
	}

	public SyncFailureException(Location location, String messageKey, Object[] parameters, ResourceAccessor accessor) {
		super(location, messageKey, parameters, accessor);
	}

	public SyncFailureException(Location location, Throwable cause) {
		super(location, cause);
	}

	/**
	 * Only the cause is forwarded here, with no location or message key.
	 */
	public SyncFailureException(Throwable cause) {
		super(cause);
	}

	public SyncFailureException(Location location, String messageKey, Throwable cause) {
		super(location, messageKey, cause);
	}

	public SyncFailureException(Location location, String messageKey, Throwable cause, ResourceAccessor accessor) {
		super(location, messageKey, cause, accessor);
	}

	/**
	 * The cause comes before the parameter array here, the reverse of the overload that takes
	 * Object[] then Throwable. Both forward the arguments in the order received.
	 */
	public SyncFailureException(Location location, String messageKey, Throwable cause, Object[] parameters) {
		super(location, messageKey, cause, parameters);
	}

	public SyncFailureException(Location location, String messageKey, Throwable cause, Object[] parameters, ResourceAccessor accessor) {
		super(location, messageKey, cause, parameters, accessor);
	}

	
	
}
