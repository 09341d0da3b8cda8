package com.sap.ds.env.repository.repositoryaccessor.exceptions;

import com.sap.tc.logging.Location;

/**
 * Thrown when the definition file (.dcdef) of a development component cannot be
 * changed because it is already checked out in another activity.
 */
public class DcDefFileAlreadyCheckedOutException extends GenericWriterException {

	/**
	 * @param loc location from which the exception is thrown
	 * @param key message key which specifies the exception message
	 * @param cause the nested exception
	 */
	public DcDefFileAlreadyCheckedOutException(Location loc, String key, Throwable cause) {
		// A cause is required here. Being a GenericWriterException, this is also caught by
		// handlers for that type.
		super(loc, key, cause);
	}
}
