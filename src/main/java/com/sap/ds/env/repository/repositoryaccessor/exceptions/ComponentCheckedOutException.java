package com.sap.ds.env.repository.repositoryaccessor.exceptions;

import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

/**
 * Throws this exception when the component to be rename / delete is currently checked out
* 
*/
public class ComponentCheckedOutException extends GenericWriterException{

    /**
     *
     * @param loc
     * @param key
     * @param args
     * @param ra
     */
    public ComponentCheckedOutException(Location loc, String key, Object[] args, ResourceAccessor ra) {
		// Every constructor forwards unchanged to the GenericWriterException overload with the
		// same parameter types, passing the string as given.
		super(loc, key, args, ra);
	}

    /**
     *
     * @param loc
     * @param key
     * @param args
     * @param cause
     */
    public ComponentCheckedOutException(Location loc, String key, Object[] args, Throwable cause) {
		// (args, cause) and (cause, args) are separate overloads with their own forwarding order.
		// A swapped call still compiles and selects the other one.
		super(loc, key, args, cause);
	}

    /**
     *
     * @param loc
     * @param key
     * @param args
     */
    public ComponentCheckedOutException(Location loc, String key, Object[] args) {
		super(loc, key, args);
	}

    /**
     *
     * @param loc
     * @param key
     * @param ra
     */
    public ComponentCheckedOutException(Location loc, String key, ResourceAccessor ra) {
		super(loc, key, ra);
	}

    /**
     *
     * @param loc
     * @param key
     * @param cause
     * @param args
     * @param ra
     */
    public ComponentCheckedOutException(Location loc, String key, Throwable cause, Object[] args, ResourceAccessor ra) {
		super(loc, key, cause, args, ra);
	}

    /**
     *
     * @param loc
     * @param key
     * @param cause
     * @param args
     */
    public ComponentCheckedOutException(Location loc, String key, Throwable cause, Object[] args) {
		super(loc, key, cause, args);
	}

    /**
     *
     * @param loc
     * @param key
     * @param cause
     * @param ra
     */
    public ComponentCheckedOutException(Location loc, String key, Throwable cause, ResourceAccessor ra) {
		super(loc, key, cause, ra);
	}

    /**
     *
     * @param loc
     * @param key
     * @param cause
     */
    public ComponentCheckedOutException(Location loc, String key, Throwable cause) {
		super(loc, key, cause);
	}

    /**
     *
     * @param loc
     * @param cause
     */
    public ComponentCheckedOutException(Location loc, Throwable cause) {
		// (loc, null) matches both this overload and (Location, String), so cast the null to
		// choose.
		super(loc, cause);
	}

    /**
     *
     * @param key
     * @param args
     * @param ra
     */
    public ComponentCheckedOutException(String key, Object[] args, ResourceAccessor ra) {
		super(key, args, ra);
	}

    /**
     *
     * @param key
     * @param args
     */
    public ComponentCheckedOutException(String key, Object[] args) {
		super(key, args);
	}

    /**
     *
     * @param key
     * @param ra
     */
    public ComponentCheckedOutException(String key, ResourceAccessor ra) {
		// (key, null) is ambiguous between this overload and (String, Object[]), and a lone null
		// is ambiguous between String and Throwable. Cast the null in either case.
		super(key, ra);
	}

    /**
     *
     * @param key
     */
    public ComponentCheckedOutException(String key) {
		super(key);
	}

    /**
     *
     * @param cause
     */
    public ComponentCheckedOutException(Throwable cause) {
		super(cause);
	}

    /**
     *
     * @param loc
     * @param key
     */
    public ComponentCheckedOutException(Location loc, String key) {
		super(loc, key);
	}

}
