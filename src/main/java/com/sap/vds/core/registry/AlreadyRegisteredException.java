package com.sap.vds.core.registry;

import com.sap.tc.logging.Location;

/**
 * Thrown when an entry is registered under an Id that is already taken.
 */
public class AlreadyRegisteredException extends RegistryException {

	/**
	 * Subclass of RegistryException, so callers catching RegistryException also catch this.
	 */
	public AlreadyRegisteredException(String messageKey) {
		super(messageKey);
	}

	public AlreadyRegisteredException(Location loc, String messageKey) {
		super(loc, messageKey);
	}
}
