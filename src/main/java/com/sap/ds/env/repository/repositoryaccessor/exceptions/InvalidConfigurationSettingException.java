package com.sap.ds.env.repository.repositoryaccessor.exceptions;

/**
 * Thrown when the repository refuses an operation because of an invalid
 * setting in the development configuration.
 */
public class InvalidConfigurationSettingException extends GenericWriterException {

	/**
	 * @param cause the nested exception
	 */
	public InvalidConfigurationSettingException(Throwable cause) {
		// Extends GenericWriterException, so any catch block for that type also catches this one.
		super(cause);
	}
}
