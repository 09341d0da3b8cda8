package com.sap.ds.env.repository.repositoryaccessor.exceptions;

import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

/**
 * Should be thrown when the component is already checked out
 * 
 */
public class AlreadyCheckedOutException extends GenericWriterException {
	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = -3995574433465142774L;
	/**
	 * @param s
	 */
	public AlreadyCheckedOutException(String s) {
		// The pinned serialVersionUID keeps previously serialized instances readable across
		// changes to this class. Changing the value makes them fail to deserialize. All
		// constructors forward unchanged to the matching GenericWriterException overload.
		super(s);
	}
	/**
	 * @param cause
	 */
	public AlreadyCheckedOutException(Throwable cause) {
		super(cause);
	}
	/**
	 * @param message
	 * @param resourceAccessor
	 */
	public AlreadyCheckedOutException(String message,
			ResourceAccessor resourceAccessor) {
		// Passing null as the second argument is ambiguous between this overload and the Object[]
		// one. The same happens with a single null between String and Throwable, so cast the null.
		super(message, resourceAccessor);
	}
	/**
	 * @param message
	 * @param args
	 */
	public AlreadyCheckedOutException(String message, Object[] args) {
		super(message, args);
	}
	/**
	 * @param message
	 * @param args
	 * @param resourceAccessor
	 */
	public AlreadyCheckedOutException(String message, Object[] args,
			ResourceAccessor resourceAccessor) {
		super(message, args, resourceAccessor);
	}
	/**
	 * @param loc
	 * @param message
	 */
	public AlreadyCheckedOutException(Location loc, String message) {
		super(loc, message);
	}
	/**
	 * @param loc
	 * @param cause
	 */
	public AlreadyCheckedOutException(Location loc, Throwable cause) {
		super(loc, cause);
	}
	/**
	 * @param loc
	 * @param message
	 * @param cause
	 */
	public AlreadyCheckedOutException(Location loc, String message,
			Throwable cause) {
		super(loc, message, cause);
	}
	/**
	 * @param loc
	 * @param message
	 * @param resourceAccessor
	 */
	public AlreadyCheckedOutException(Location loc, String message,
			ResourceAccessor resourceAccessor) {
		super(loc, message, resourceAccessor);
	}
	/**
	 * @param loc
	 * @param message
	 * @param cause
	 * @param resourceAccessor
	 */
	public AlreadyCheckedOutException(Location loc, String message,
			Throwable cause, ResourceAccessor resourceAccessor) {
		super(loc, message, cause, resourceAccessor);
	}
	/**
	 * @param loc
	 * @param message
	 * @param args
	 */
	public AlreadyCheckedOutException(Location loc, String message,
			Object[] args) {
		super(loc, message, args);
	}
	/**
	 * @param loc
	 * @param message
	 * @param args
	 * @param cause
	 */
	public AlreadyCheckedOutException(Location loc, String message,
			Object[] args, Throwable cause) {
		// This overload and the one below differ only in the order of args and cause. Each is
		// forwarded in its own order, so a swapped call compiles and reaches the other
		// constructor.
		super(loc, message, args, cause);
	}
	/**
	 * @param loc
	 * @param message
	 * @param cause
	 * @param args
	 */
	public AlreadyCheckedOutException(Location loc, String message,
			Throwable cause, Object[] args) {
		super(loc, message, cause, args);
	}
	/**
	 * @param loc
	 * @param message
	 * @param args
	 * @param resourceAccessor
	 */
	public AlreadyCheckedOutException(Location loc, String message,
			Object[] args, ResourceAccessor resourceAccessor) {
		super(loc, message, args, resourceAccessor);
	}
	/**
	 * @param loc
	 * @param message
	 * @param cause
	 * @param args
	 * @param resourceAccessor
	 */
	public AlreadyCheckedOutException(Location loc, String message,
			Throwable cause, Object[] args, ResourceAccessor resourceAccessor) {
		super(loc, message, cause, args, resourceAccessor);
	}
	
}
