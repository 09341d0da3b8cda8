package com.sap.ds.env.repository.repositoryaccessor.exceptions;

import com.sap.tc.logging.Location;

/**
 * Thrown when a name is to be reserved but no name server is configured
 * for the development configuration.
 */
public class NameServerNotConfiguredException extends GenericWriterException {

	/**
	 * @param key message key which specifies the exception message
	 */
	public NameServerNotConfiguredException(String key) {
		// Being a GenericWriterException, it can leave methods that declare only that type. The
		// writer proxy rethrows it unwrapped so callers can tell it apart.
		super(key);
	}

	/**
	 * @param loc location from which the exception is thrown
	 * @param key message key which specifies the exception message
	 */
	public NameServerNotConfiguredException(Location loc, String key) {
		super(loc, key);
	}
}
