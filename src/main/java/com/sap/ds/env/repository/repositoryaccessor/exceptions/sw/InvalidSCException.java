package com.sap.ds.env.repository.repositoryaccessor.exceptions.sw;

import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericWriterException;
import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

/**
 * 
 *Exception class for invalid SC
 * 
 */
public class InvalidSCException extends GenericWriterException {
	/**
	 * Constructs a new exception with the specified message key.
	 * 
	 * @param key
	 *            message key which specifies the exception message
	 * 
	 */
	public InvalidSCException(String key) {
		// All constructors only forward to the GenericWriterException constructor with the same
		// parameter list; this class adds no state, so its type alone marks the invalid-SC case.
		super(key);
	}

	/**
	 * Constructs a new exception with the specified message key and the
	 * specified resource accessor.
	 * 
	 * @param key
	 *            message key which specifies the exception message
	 * @param ra
	 *            the resource accessor
	 * 
	 */
	public InvalidSCException(String key, ResourceAccessor ra) {
		// A literal null as the second argument after a key does not compile, because this
		// overload and the Object[] one are equally specific; cast the null to pick one.
		super(key, ra);
	}

	/**
	 * Constructs a new exception with the specified message key.
	 * 
	 * @param loc
	 *            location from which the exception is thrown
	 * @param key
	 *            message key which specifies the exception message
	 * 
	 */
	public InvalidSCException(Location loc, String key) {
		super(loc, key);
	}

	/**
	 * Constructs a new exception with the specified message key and the
	 * specified resource accessor.
	 * 
	 * @param loc
	 *            location from which the exception is thrown
	 * @param key
	 *            message key which specifies the exception message
	 * @param ra
	 *            the resource accessor
	 * 
	 */
	public InvalidSCException(Location loc, String key, ResourceAccessor ra) {
		super(loc, key, ra);
	}

	/**
	 * Constructs a new exception with the specified message key and message
	 * parameter array.
	 * 
	 * @param key
	 *            message key which specifies the exception message
	 * @param parameters
	 *            array of message parameters
	 * 
	 */
	public InvalidSCException(String key, Object[] parameters) {
		super(key, parameters);
	}

	/**
	 * Constructs a new exception with the specified message key, message
	 * parameter array and the specified resource accessor.
	 * 
	 * @param key
	 *            message key which specifies the exception message
	 * @param parameters
	 *            array of message parameters
	 * @param ra
	 *            the resource accessor
	 * 
	 */
	public InvalidSCException(String key, Object[] parameters, ResourceAccessor ra) {
		super(key, parameters, ra);
	}

	/**
	 * Constructs a new exception with the specified message key and message
	 * parameter array.
	 * 
	 * @param loc
	 *            location from which the exception is thrown
	 * @param key
	 *            message key which specifies the exception message
	 * @param parameters
	 *            array of message parameters
	 * 
	 */
	public InvalidSCException(Location loc, String key, Object[] parameters) {
		super(loc, key, parameters);
	}

	/**
	 * Constructs a new exception with the specified message key, message
	 * parameter array and the specified nested exception.
	 * 
	 * @param loc
	 *            location from which the exception is thrown
	 * @param key
	 *            message key which specifies the exception message
	 * @param parameters
	 *            array of message parameters
	 * @param nested
	 *            the nested exception
	 * 
	 */
	public InvalidSCException(Location loc, String key, Object[] parameters, Throwable nested) {
		// Parameters come before the nested throwable here, while the overloads below take the
		// cause first; swapping the argument order selects the other constructor.
		super(loc, key, parameters, nested);
	}

	/**
	 * Constructs a new exception with the specified message key, message
	 * parameter array and the specified resource accessor.
	 * 
	 * @param loc
	 *            location from which the exception is thrown
	 * @param key
	 *            message key which specifies the exception message
	 * @param parameters
	 *            array of message parameters
	 * @param ra
	 *            the resource accessor
	 * 
	 */
	public InvalidSCException(Location loc, String key, Object[] parameters, ResourceAccessor ra) {
		super(loc, key, parameters, ra);
	}

	/**
	 * Constructs a new exception with the specified location and cause.
	 * 
	 * @param loc
	 *            location from which the exception is thrown
	 * @param cause
	 *            the cause
	 * 
	 */
	public InvalidSCException(Location loc, Throwable cause) {
		// A bare null as the second argument clashes with the Location, String overload and needs
		// a cast.
		super(loc, cause);
	}

	/**
	 * Only constructor that takes neither a location nor a message key.
	 */
	public InvalidSCException(Throwable cause) {
		super(cause);
	}

	public InvalidSCException(Location loc, String key, Throwable cause) {
		super(loc, key, cause);
	}

	public InvalidSCException(Location loc, String key, Throwable cause, ResourceAccessor ra) {
		super(loc, key, cause, ra);
	}

	/**
	 * The cause precedes the parameter array here, unlike the Location, String, Object[],
	 * Throwable overload.
	 */
	public InvalidSCException(Location loc, String key, Throwable cause, Object[] parameters) {
		super(loc, key, cause, parameters);
	}

	public InvalidSCException(Location loc, String key, Throwable cause, Object[] parameters, ResourceAccessor ra) {
		super(loc, key, cause, parameters, ra);
	}
}
