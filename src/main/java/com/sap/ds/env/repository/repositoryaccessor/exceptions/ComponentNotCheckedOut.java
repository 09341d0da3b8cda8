package com.sap.ds.env.repository.repositoryaccessor.exceptions;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

/**
 * Thrown when a component is to be checked in or reverted but is not checked out.
 */
public class ComponentNotCheckedOut extends ServiceException {

	/**
	 * @param loc location from which the exception is thrown
	 * @param key message key which specifies the exception message
	 */
	public ComponentNotCheckedOut(Location loc, String key) {
		// Takes no cause or message parameters; the message comes from the key alone.
		super(loc, key);
	}
}
