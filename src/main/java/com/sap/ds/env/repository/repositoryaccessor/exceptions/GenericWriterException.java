package com.sap.ds.env.repository.repositoryaccessor.exceptions;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

/**
 * Thrown when a write operation on a component repository (create, reserve,
 * check-out, check-in, revert, delete, sync, ...) fails.
 */
public class GenericWriterException extends ServiceException {

	/**
	 * @param key message key which specifies the exception message
	 */
	public GenericWriterException(String key) {
		// Every constructor hands its arguments unchanged to the matching ServiceException
		// constructor, so how the key, the message arguments, the location and the resource
		// accessor are used is decided there.
		super(key);
	}

	/**
	 * @param key message key which specifies the exception message
	 * @param ra the resource accessor
	 */
	public GenericWriterException(String key, ResourceAccessor ra) {
		super(key, ra);
	}

	/**
	 * @param loc location from which the exception is thrown
	 * @param key message key which specifies the exception message
	 */
	public GenericWriterException(Location loc, String key) {
		super(loc, key);
	}

	/**
	 * @param loc location from which the exception is thrown
	 * @param key message key which specifies the exception message
	 * @param ra the resource accessor
	 */
	public GenericWriterException(Location loc, String key, ResourceAccessor ra) {
		super(loc, key, ra);
	}

	/**
	 * @param key message key which specifies the exception message
	 * @param args array of message parameters
	 */
	public GenericWriterException(String key, Object[] args) {
		super(key, args);
	}

	/**
	 * @param key message key which specifies the exception message
	 * @param args array of message parameters
	 * @param ra the resource accessor
	 */
	public GenericWriterException(String key, Object[] args, ResourceAccessor ra) {
		super(key, args, ra);
	}

	/**
	 * @param loc location from which the exception is thrown
	 * @param key message key which specifies the exception message
	 * @param args array of message parameters
	 */
	public GenericWriterException(Location loc, String key, Object[] args) {
		super(loc, key, args);
	}

	/**
	 * @param loc location from which the exception is thrown
	 * @param key message key which specifies the exception message
	 * @param args array of message parameters
	 * @param cause the nested exception
	 */
	public GenericWriterException(Location loc, String key, Object[] args, Throwable cause) {
		// This order is args then cause; the constructor at 133 takes cause then args. Each maps
		// to the ServiceException constructor with the same order.
		super(loc, key, args, cause);
	}

	/**
	 * @param loc location from which the exception is thrown
	 * @param key message key which specifies the exception message
	 * @param args array of message parameters
	 * @param ra the resource accessor
	 */
	public GenericWriterException(Location loc, String key, Object[] args, ResourceAccessor ra) {
		super(loc, key, args, ra);
	}

	/**
	 * @param loc location from which the exception is thrown
	 * @param cause the nested exception
	 */
	public GenericWriterException(Location loc, Throwable cause) {
		super(loc, cause);
	}

	/**
	 * @param cause the nested exception
	 */
	public GenericWriterException(Throwable cause) {
		// The writer proxy uses this form to wrap EventException and other ServiceException
		// failures from events and from the implementation.
		super(cause);
	}

	/**
	 * @param loc location from which the exception is thrown
	 * @param key message key which specifies the exception message
	 * @param cause the nested exception
	 */
	public GenericWriterException(Location loc, String key, Throwable cause) {
		super(loc, key, cause);
	}

	/**
	 * @param loc location from which the exception is thrown
	 * @param key message key which specifies the exception message
	 * @param cause the nested exception
	 * @param ra the resource accessor
	 */
	public GenericWriterException(Location loc, String key, Throwable cause, ResourceAccessor ra) {
		super(loc, key, cause, ra);
	}

	/**
	 * @param loc location from which the exception is thrown
	 * @param key message key which specifies the exception message
	 * @param cause the nested exception
	 * @param args array of message parameters
	 */
	public GenericWriterException(Location loc, String key, Throwable cause, Object[] args) {
		// Same parameters as the constructor at 79 in a different order. Callers pick the overload
		// by argument order.
		super(loc, key, cause, args);
	}

	/**
	 * @param loc location from which the exception is thrown
	 * @param key message key which specifies the exception message
	 * @param cause the nested exception
	 * @param args array of message parameters
	 * @param ra the resource accessor
	 */
	public GenericWriterException(Location loc, String key, Throwable cause, Object[] args, ResourceAccessor ra) {
		super(loc, key, cause, args, ra);
	}
}
