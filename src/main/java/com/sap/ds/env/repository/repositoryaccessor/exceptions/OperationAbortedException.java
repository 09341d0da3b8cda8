/*
 * Defines a GenericWriterException subtype with fifteen constructors and no fields or methods of
 * its own. Each constructor forwards its arguments, unchanged and in the same order, to the
 * superclass constructor of matching signature. Callers can catch this type on its own, while a
 * handler for GenericWriterException still receives it.
 */
package com.sap.ds.env.repository.repositoryaccessor.exceptions;

import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

public class OperationAbortedException extends GenericWriterException {

	public OperationAbortedException(String messagekey) {
		super(messagekey);
	}

	public OperationAbortedException(String messageKey, ResourceAccessor accessor) {
		super(messageKey, accessor);
	}

	public OperationAbortedException(Location location, String messageKey) {
		super(location, messageKey);
	}

	public OperationAbortedException(Location location, String messageKey, ResourceAccessor accessor) {
		super(location, messageKey, accessor);
	}

	public OperationAbortedException(String messageKey, Object[] parameters) {
		super(messageKey, parameters);
	}

	public OperationAbortedException(String messageKey, Object[] parameters, ResourceAccessor accessor) {
		super(messageKey, parameters, accessor);
	}

	/**
	 * With a null third argument, this overload competes with the Throwable and ResourceAccessor
	 * three-argument forms, so such a call must cast the null.
	 */
	public OperationAbortedException(Location location, String messageKey, Object[] parameters) {
		super(location, messageKey, parameters);
	}

	public OperationAbortedException(Location location, String messageKey, Object[] parameters, Throwable cause) {
		super(location, messageKey, parameters, cause);
	}

	public OperationAbortedException(Location location, String messageKey, Object[] parameters, ResourceAccessor accessor) {
		super(location, messageKey, parameters, accessor);
	}

	public OperationAbortedException(Location location, Throwable cause) {
		super(location, cause);
	}

	/**
	 * Only the cause is passed on, with no location or message key.
	 */
	public OperationAbortedException(Throwable cause) {
		super(cause);
	}

	public OperationAbortedException(Location location, String messageKey, Throwable cause) {
		super(location, messageKey, cause);
	}

	public OperationAbortedException(Location location, String messageKey, Throwable cause, ResourceAccessor accessor) {
		super(location, messageKey, cause, accessor);
	}

	public OperationAbortedException(Location location, String messageKey, Throwable cause, Object[] parameters) {
		super(location, messageKey, cause, parameters);
	}

	/**
	 * This is the widest form; the other constructors each pass a subset of these five arguments.
	 * Here the cause comes before the parameters, while the Object[]-then-Throwable overload takes
	 * them the other way round.
	 */
	public OperationAbortedException(Location location, String messageKey, Throwable cause, Object[] parameters, ResourceAccessor accessor) {
		super(location, messageKey, cause, parameters, accessor);
	}
	
	
}
