package com.sap.ds.env.repository.repositoryaccessor.exceptions;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

/**
 * Thrown when the name of a development component is to be released
 * although the development component already exists in the repository.
 */
public class DCAlreadyExists extends ServiceException {

	/**
	 * @param loc location from which the exception is thrown
	 * @param key message key which specifies the exception message
	 */
	public DCAlreadyExists(Location loc, String key) {
		// This is the only constructor, so neither a nested cause nor message parameters can be
		// passed.
		super(loc, key);
	}
}
