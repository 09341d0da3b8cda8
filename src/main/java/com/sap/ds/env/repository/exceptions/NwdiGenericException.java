package com.sap.ds.env.repository.exceptions;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

/**
 * This is the common base for the repository exceptions in this package, except
 * NameReservedByOthersException, which extends ServiceException directly. Each constructor
 * forwards its arguments unchanged to the super constructor of the same shape.
 */
public class NwdiGenericException extends ServiceException{

    /**
     * The ResourceAccessor overloads pass an additional localizer. None of the subclasses here
     * declare such a constructor, so this one is reachable only by constructing this class
     * directly.
     */
    public NwdiGenericException(
        Location l, String message, Object[] parameters, ResourceAccessor la) {
        super(l, message, parameters, la);
    }

    /**
     * @param l
     * @param message
     * @param parameters
     * @param th
     */
    public NwdiGenericException(Location l, String message, Object[] parameters, Throwable th) {
        // Here the cause comes after the parameters. The (Location, String, Throwable, Object[])
        // overload takes them in the reverse order, and argument order decides which super
        // constructor runs.
        super(l, message, parameters, th);
    }

    /**
     * @param l
     * @param message
     * @param la
     */
    public NwdiGenericException(Location l, String message, ResourceAccessor la) {
        super(l, message, la);
    }

    /**
     * @param l
     * @param message
     * @param cause
     * @param params
     * @param la
     */
    public NwdiGenericException(
        Location l, String message, Throwable cause, Object[] params, ResourceAccessor la) {
        super(l, message, cause, params, la);
    }

    /**
     * @param l
     * @param message
     * @param cause
     * @param la
     */
    public NwdiGenericException(Location l, String message, Throwable cause, ResourceAccessor la) {
        super(l, message, cause, la);
    }

    /**
     * @param message
     * @param parameters
     * @param la
     */
    public NwdiGenericException(String message, Object[] parameters, ResourceAccessor la) {
        super(message, parameters, la);
    }

    /**
     * @param message
     * @param la
     */
    public NwdiGenericException(String message, ResourceAccessor la) {
        super(message, la);
    }

    /**
     * @param message
     */
    public NwdiGenericException(String message) {
        super(message);
    }

    /**
     * @param l
     * @param message
     */
    public NwdiGenericException(Location l, String message) {
        super(l, message);
    }

    /**
     * @param message
     * @param parameters
     */
    public NwdiGenericException(String message, Object[] parameters) {
        super(message, parameters);
    }

    /**
     * @param l
     * @param message
     * @param parameters
     */
    public NwdiGenericException(Location l, String message, Object[] parameters) {
        // A bare null last argument is ambiguous with the (Location, String, Throwable) and
        // (Location, String, ResourceAccessor) overloads. Cast it.
        super(l, message, parameters);
    }

    /**
     * @param l
     * @param t
     */
    public NwdiGenericException(Location l, Throwable t) {
        super(l, t);
    }

    /**
     * @param t
     */
    public NwdiGenericException(Throwable t) {
        super(t);
    }

    /**
     * @param l
     * @param message
     * @param t
     */
    public NwdiGenericException(Location l, String message, Throwable t) {
        super(l, message, t);
    }

    /**
     * @param l
     * @param message
     * @param cause
     * @param params
     */
    public NwdiGenericException(
        Location l, String message, Throwable cause, Object[] params) {

        super(l, message, cause, params);
    }
}
