package com.sap.ds.env.repository.repositoryaccessor.exceptions;

import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

/**
 *
 * Should be thrown when the Checkout of the component Fails
 * 
 */
public class CheckOutFailedException extends GenericWriterException{

    /**
     * @param message
     */
    public CheckOutFailedException(String message) {
		// Each constructor forwards its arguments unchanged to the GenericWriterException overload
		// with the same parameter types. A lone null argument is ambiguous between String and
		// Throwable, and (message, null) is ambiguous between ResourceAccessor and Object[].
		super(message);
	}

    /**
     * @param message
     * @param resourceAccessor
     */
    public CheckOutFailedException(String message, ResourceAccessor resourceAccessor) {
		super(message, resourceAccessor);
	}

    /**
     * @param loc
     * @param message
     */
    public CheckOutFailedException(Location loc, String message) {
		super(loc, message);
	}

    /**
     * @param loc
     * @param message
     * @param resourceAccessor
     */
    public CheckOutFailedException(Location loc, String message, ResourceAccessor resourceAccessor) {
		super(loc, message, resourceAccessor);
	}

    /**
     * @param message
     * @param objectArray
     */
    public CheckOutFailedException(String message, Object[] objectArray) {
		super(message, objectArray);
	}

    /**
     * @param message
     * @param objectArray
     * @param resourceAccessor
     */
    public CheckOutFailedException(String message, Object[] objectArray, ResourceAccessor resourceAccessor) {
		super(message, objectArray, resourceAccessor);
	}

    /**
     * @param loc
     * @param message
     * @param objectArray
     */
    public CheckOutFailedException(Location loc, String message, Object[] objectArray) {
		super(loc, message, objectArray);
	}

    /**
     * @param loc
     * @param message
     * @param objectArray
     * @param exception
     */
    public CheckOutFailedException(Location loc, String message, Object[] objectArray, Throwable exception) {
		// The (objectArray, exception) order here and the (exception, objectArray) order below are
		// distinct overloads. Each is forwarded in the order it receives its arguments.
		super(loc, message, objectArray, exception);
	}

    /**
     * @param loc
     * @param message
     * @param objectArray
     * @param resourceAccessor
     */
    public CheckOutFailedException(Location loc, String message, Object[] objectArray, ResourceAccessor resourceAccessor) {
		super(loc, message, objectArray, resourceAccessor);
	}

    /**
     * @param loc
     * @param exception
     */
    public CheckOutFailedException(Location loc, Throwable exception) {
		// (loc, null) is ambiguous between this overload and (Location, String), so cast the null
		// to pick one.
		super(loc, exception);
	}

    /**
     * @param exception
     */
    public CheckOutFailedException(Throwable exception) {
		super(exception);
	}

    /**
     * @param loc
     * @param message
     * @param exception
     */
    public CheckOutFailedException(Location loc, String message, Throwable exception) {
		super(loc, message, exception);
	}

    /**
     * @param loc
     * @param message
     * @param exception
     * @param resourceAccessor
     */
    public CheckOutFailedException(Location loc, String message, Throwable exception, ResourceAccessor resourceAccessor) {
		super(loc, message, exception, resourceAccessor);
	}

    /**
     * @param loc
     * @param message
     * @param exception
     * @param objectArray
     */
    public CheckOutFailedException(Location loc, String message, Throwable exception, Object[] objectArray) {
		super(loc, message, exception, objectArray);
	}

    /**
     * @param loc
     * @param message
     * @param exception
     * @param objectArray
     * @param resourceAccessor
     */
    public CheckOutFailedException(Location loc, String message, Throwable exception, Object[] objectArray, ResourceAccessor resourceAccessor) {
		super(loc, message, exception, objectArray, resourceAccessor);
	}

}
