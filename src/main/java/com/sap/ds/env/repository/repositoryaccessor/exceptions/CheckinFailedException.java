package com.sap.ds.env.repository.repositoryaccessor.exceptions;

import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

/**
 * Should be thrown when the Check-in of the component Fails
 * 
 */
public class CheckinFailedException extends GenericWriterException{

    /**
     *
     * @param s
     */
    public CheckinFailedException(String s) {
		// All constructors pass their arguments straight to the GenericWriterException overload
		// with matching parameters. A single null argument matches both the String and Throwable
		// overloads and must be cast.
		super(s);
	}

    /**
     *
     * @param cause
     */
    public CheckinFailedException(Throwable cause) {
		super(cause);
	}

    /**
     *
     * @param message
     * @param resourceAccessor
     */
    public CheckinFailedException(String message, ResourceAccessor resourceAccessor) {
		// (message, null) matches both this overload and (String, Object[]). The second argument
		// needs a cast.
		super(message, resourceAccessor);
	}

    /**
     *
     * @param message
     * @param args
     */
    public CheckinFailedException(String message, Object[] args) {
		super(message, args);
	}

    /**
     *
     * @param message
     * @param args
     * @param resourceAccessor
     */
    public CheckinFailedException(String message, Object[] args, ResourceAccessor resourceAccessor) {
		super(message, args, resourceAccessor);
	}

    /**
     *
     * @param loc
     * @param message
     */
    public CheckinFailedException(Location loc, String message) {
		super(loc, message);
	}

    /**
     *
     * @param loc
     * @param cause
     */
    public CheckinFailedException(Location loc, Throwable cause) {
		super(loc, cause);
	}

    /**
     *
     * @param loc
     * @param message
     * @param cause
     */
    public CheckinFailedException(Location loc, String message, Throwable cause) {
		super(loc, message, cause);
	}

    /**
     *
     * @param loc
     * @param message
     * @param resourceAccessor
     */
    public CheckinFailedException(Location loc, String message, ResourceAccessor resourceAccessor) {
		super(loc, message, resourceAccessor);
	}

    /**
     *
     * @param loc
     * @param message
     * @param cause
     * @param resourceAccessor
     */
    public CheckinFailedException(Location loc, String message, Throwable cause, ResourceAccessor resourceAccessor) {
		super(loc, message, cause, resourceAccessor);
	}

    /**
     *
     * @param loc
     * @param message
     * @param args
     */
    public CheckinFailedException(Location loc, String message, Object[] args) {
		super(loc, message, args);
	}

    /**
     *
     * @param loc
     * @param message
     * @param args
     * @param cause
     */
    public CheckinFailedException(Location loc, String message, Object[] args, Throwable cause) {
		// This overload and the one below accept args and cause in opposite orders. Each keeps its
		// order when forwarding, so swapping them at a call site reaches the other constructor.
		super(loc, message, args, cause);
	}

    /**
     *
     * @param loc
     * @param message
     * @param cause
     * @param args
     */
    public CheckinFailedException(Location loc, String message, Throwable cause, Object[] args) {
		super(loc, message, cause, args);
	}

    /**
     *
     * @param loc
     * @param message
     * @param args
     * @param resourceAccessor
     */
    public CheckinFailedException(Location loc, String message, Object[] args, ResourceAccessor resourceAccessor) {
		super(loc, message, args, resourceAccessor);
	}

    /**
     *
     * @param loc
     * @param message
     * @param cause
     * @param args
     * @param resourceAccessor
     */
    public CheckinFailedException(Location loc, String message, Throwable cause, Object[] args, ResourceAccessor resourceAccessor) {
		super(loc, message, cause, args, resourceAccessor);
	}

}
