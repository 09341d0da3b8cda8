/*
 * Defines an AuthenticationFailure subtype with eight constructors that forward their location,
 * key, parameter and cause arguments unchanged to the same-shaped superclass constructor. The
 * class adds nothing else, so AuthenticationFailure handlers also catch it.
 */
package com.sap.ds.env.repository.repositoryaccessor.exceptions.nwdi;

import com.sap.ds.env.repository.repositoryaccessor.exceptions.AuthenticationFailure;
import com.sap.tc.logging.Location;

public class NwdiAuthenticationFailure extends AuthenticationFailure {

	public NwdiAuthenticationFailure(String messageKey) {
		super(messageKey);
	}

	public NwdiAuthenticationFailure(Location location, String messageKey) {
		super(location, messageKey);
	}

	/**
	 * A null second argument fits only this two-argument (String, X) overload, so no cast is
	 * needed here.
	 */
	public NwdiAuthenticationFailure(String messageKey, Object[] parameters) {
		super(messageKey, parameters);
	}

	public NwdiAuthenticationFailure(Location location, String messageKey, Object[] parameters) {
		super(location, messageKey, parameters);
	}

	public NwdiAuthenticationFailure(Location location, Throwable cause) {
		super(location, cause);
	}

	public NwdiAuthenticationFailure(Location location, String messageKey, Throwable cause) {
		super(location, messageKey, cause);
	}

	public NwdiAuthenticationFailure(Throwable cause) {
		super(cause);
	}

	/**
	 * This constructor takes the cause before the parameter array and passes both on in that
	 * order.
	 */
	public NwdiAuthenticationFailure(Location location, String messageKey, Throwable cause, Object[] parameters) {
		super(location, messageKey, cause, parameters);
	}

	
	
}
