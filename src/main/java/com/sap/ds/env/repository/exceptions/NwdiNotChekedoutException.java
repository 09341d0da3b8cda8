/*
 * Defines an exception under NwdiGenericException that keeps no fields, and each of its fifteen
 * constructors makes one super call to an NwdiGenericException constructor, which in turn calls
 * ServiceException. Two overloads accept a location, message, parameters and a cause in opposite
 * orders, and both reach the same cause-first NwdiGenericException constructor.
 */
package com.sap.ds.env.repository.exceptions;

import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

public class NwdiNotChekedoutException extends NwdiGenericException {
    
    /**
     * @param message
     */
    public NwdiNotChekedoutException(String message) {
        super(message);
        
    }
    /**
     * @param message
     */
    public NwdiNotChekedoutException(String message, ResourceAccessor la) {
        super(message);
        
    }

    /**
     * @param message
     */
    public NwdiNotChekedoutException(Location l, String message) {
        super(l, message);
        
    }
    
    /**
     * @param message
     */
    public NwdiNotChekedoutException(Location l, String message, ResourceAccessor la) {
        super(l, message);
        
    }

    /**
     * @param message
     * @param parameters
     */
    public NwdiNotChekedoutException(String message, Object[] parameters) {
        super(message, parameters);
    }

    public NwdiNotChekedoutException(String message, Object[] parameters, ResourceAccessor la) {
        super(message, parameters);
    }
    
    /**
     * @param l
     * @param message
     * @param parameters
     */
    public NwdiNotChekedoutException(
        Location l, String message, Object[] parameters) {
        super(l, message, parameters);

    }

    public NwdiNotChekedoutException(
            Location l, String message, Object[] parameters, Throwable th) {
            // The parameters and the throwable are swapped here: NwdiGenericException also
            // declares a (Location, String, Object[], Throwable) constructor, but this call
            // selects its (Location, String, Throwable, Object[]) one.
            super(l, message, th, parameters);

        }
    
    public NwdiNotChekedoutException(
            Location l, String message, Object[] parameters, ResourceAccessor la) {
            super(l, message, parameters);

        }
    
    /**
     * @param l
     * @param cause
     */
    public NwdiNotChekedoutException(Location l, Throwable cause) {
        // Only the location and the cause are passed on; no message key is given.
        super(l, cause);
    }

    /**
     * @param cause
     */
    public NwdiNotChekedoutException(Throwable cause) {
        super(cause);
    }

    /**
     * @param location
     * @param messageKey
     * @param cause
     */
    public NwdiNotChekedoutException(Location location, String messageKey, Throwable cause) {
        super(location, messageKey, cause);

    }

    public NwdiNotChekedoutException(Location location, String messageKey, Throwable cause, ResourceAccessor la) {
        super(location, messageKey, cause);

    }
    
    public NwdiNotChekedoutException(Location location, String messageKey, Throwable cause, Object[] params) {
        // The arguments already match the cause-first NwdiGenericException constructor, so they
        // pass through in the same order.
        super(location, messageKey, cause, params);

    }
    
    public NwdiNotChekedoutException(Location location, String messageKey, Throwable cause, Object[] params, ResourceAccessor la) {
        super(location, messageKey, cause, params);

    }
}
