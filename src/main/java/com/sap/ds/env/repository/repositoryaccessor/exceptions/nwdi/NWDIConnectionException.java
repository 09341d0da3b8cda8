/*
 * Defines a GenericConnectionException subtype with eight constructors that each pass their
 * arguments straight to the superclass constructor of matching signature. Unlike the writer
 * exceptions, no overload here takes a ResourceAccessor.
 */
package com.sap.ds.env.repository.repositoryaccessor.exceptions.nwdi;

import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericConnectionException;
import com.sap.tc.logging.Location;

public class NWDIConnectionException extends GenericConnectionException {

	public NWDIConnectionException(String messageKey) {
		super(messageKey);
	}

	public NWDIConnectionException(Location location, String messageKey) {
		super(location, messageKey);
	}

	public NWDIConnectionException(String messageKey, Object[] parameters) {
		super(messageKey, parameters);
	}

	/**
	 * A null third argument still matches both this and the Throwable overload, so the null must
	 * be cast.
	 */
	public NWDIConnectionException(Location location, String messageKey, Object[] parameters) {
		super(location, messageKey, parameters);
	}

	public NWDIConnectionException(Location location, Throwable cause) {
		super(location, cause);
	}

	public NWDIConnectionException(Location location, String messageKey, Throwable cause) {
		super(location, messageKey, cause);
	}

	/**
	 * Only the cause is forwarded, with no location or key.
	 */
	public NWDIConnectionException(Throwable cause) {
		super(cause);
	}

	public NWDIConnectionException(Location location, String messageKey, Throwable cause, Object[] parameters) {
		super(location, messageKey, cause, parameters);
	}

	
	
}
