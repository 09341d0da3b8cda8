/*
 * Gives ServiceException a separate subtype so callers can catch this case on its own. Each of the
 * fifteen constructors passes its arguments unchanged to the ServiceException constructor with the
 * same parameter list and adds no state. Message-key lookup, the optional logging Location,
 * message parameters, the ResourceAccessor and cause handling all come from the parent class.
 */
package com.sap.ds.core.workspace.impl;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

public class AttributeNotFound extends ServiceException {

	public AttributeNotFound(String messageKey) {
		super(messageKey);
		
	}

	public AttributeNotFound(String messageKey, ResourceAccessor ra) {
		super(messageKey, ra);
		
	}

	public AttributeNotFound(Location loc, String messageKey) {
		super(loc, messageKey);
		
	}

	public AttributeNotFound(Location loc, String messageKey, ResourceAccessor ra) {
		super(loc, messageKey, ra);
		
	}

	public AttributeNotFound(String messageKey, Object[] parameters) {
		super(messageKey, parameters);
		
	}

	public AttributeNotFound(String messageKey, Object[] parameters,
			ResourceAccessor ra) {
		super(messageKey, parameters, ra);
		
	}

	public AttributeNotFound(Location loc, String messageKey,
			Object[] parameters) {
		super(loc, messageKey, parameters);
		
	}

	public AttributeNotFound(Location loc, String messageKey,
			Object[] parameters, Throwable cause) {
		super(loc, messageKey, parameters, cause);
		
	}

	public AttributeNotFound(Location loc, String messageKey,
			Object[] parameters, ResourceAccessor ra) {
		super(loc, messageKey, parameters, ra);
		
	}

	/**
	 * No message key is passed, so any message text comes from how the parent handles the cause
	 * alone.
	 */
	public AttributeNotFound(Location loc, Throwable cause) {
		super(loc, cause);
		
	}

	public AttributeNotFound(Throwable cause) {
		super(cause);
		
	}

	public AttributeNotFound(Location loc, String messageKey, Throwable cause) {
		super(loc, messageKey, cause);
		
	}

	public AttributeNotFound(Location loc, String messageKey, Throwable cause,
			ResourceAccessor ra) {
		super(loc, messageKey, cause, ra);
		
	}

	public AttributeNotFound(Location loc, String messageKey, Throwable cause,
			Object[] messageParams) {
		super(loc, messageKey, cause, messageParams);
		
	}

	public AttributeNotFound(Location loc, String messageKey, Throwable cause,
			Object[] messageParams, ResourceAccessor ra) {
		super(loc, messageKey, cause, messageParams, ra);
		
	}

}
