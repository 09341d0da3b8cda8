package com.sap.ds.env.repository.repositoryaccessor.exceptions;

import com.sap.ds.core.exceptions.ServiceException;

/**
 * Thrown when an operation is not supported by a component repository.
 */
public class InvalidOperationException extends ServiceException {

	/**
	 * @param key message key which specifies the exception message
	 */
	public InvalidOperationException(String key) {
		// Extends ServiceException directly, so a catch for GenericWriterException does not catch
		// it.
		super(key);
	}
}
