/*
 * Defines a ServiceException subtype of eight pass-through constructors, each forwarding its
 * arguments unchanged to the matching superclass constructor. The class adds no fields or methods.
 */
package com.sap.ds.env.repository.repositoryaccessor.exceptions.nwdi;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

public class NwdiServerDown extends ServiceException {

	public NwdiServerDown(String messageKey) {
		super(messageKey);
	}

	public NwdiServerDown(Location location, String messageKey) {
		super(location, messageKey);
	}

	public NwdiServerDown(String messageKey, Object[] parameters) {
		super(messageKey, parameters);
	}

	/**
	 * A null third argument also matches the Throwable overload, so the null must be cast.
	 */
	public NwdiServerDown(Location location, String messageKey, Object[] parameters) {
		super(location, messageKey, parameters);
	}

	public NwdiServerDown(Location location, Throwable cause) {
		super(location, cause);
	}

	public NwdiServerDown(Location location, String messageKey, Throwable cause) {
		super(location, messageKey, cause);
	}

	public NwdiServerDown(Throwable cause) {
		super(cause);
	}

	/**
	 * The cause precedes the parameter array and is forwarded in that order.
	 */
	public NwdiServerDown(Location location, String messageKey, Throwable cause, Object[] parameters) {
		super(location, messageKey, cause, parameters);
	}

	
	
}
