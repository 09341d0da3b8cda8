/*
 * A ServiceException subtype whose eight constructors each pass their arguments unchanged to the
 * superclass constructor with the same parameter list, adding no fields or logic of their own.
 * Callers pick the form that matches what they have: a message key, a logging Location, a cause
 * and message parameters.
 */
package com.sap.ds.core.exceptions;

import com.sap.tc.logging.Location;

public class CommandAlreadyRegistered extends ServiceException {

	public CommandAlreadyRegistered(String messageKey) {
		super(messageKey);
	}
	
	public CommandAlreadyRegistered(Location loc, String messageKey){
		super(loc, messageKey);
	}

	public CommandAlreadyRegistered(String messageKey, Object[] parameters) {
		super(messageKey, parameters);
	}

	public CommandAlreadyRegistered(Location loc, String messageKey, Object[] parameters) {
		super(loc, messageKey, parameters);
	}
	
	public CommandAlreadyRegistered(Location loc, Throwable cause) {
		super(loc, cause); 
	}

	public CommandAlreadyRegistered(Location loc, String messageKey, Throwable cause) {
		super(loc, messageKey, cause);
	}
	/**
	 * The only forms without a Location are the first, the third and this one.
	 */
	public CommandAlreadyRegistered(Throwable cause){
		super(cause);
	}
	public CommandAlreadyRegistered(Location loc, String messageKey, Throwable cause, Object[] params){
		super(loc, messageKey, cause, params);
	}
}
