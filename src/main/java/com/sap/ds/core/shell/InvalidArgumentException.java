/*
 * Exception for rejected command arguments. Each constructor hands its Location, message key,
 * parameters and cause unchanged to the ServiceException constructor with the same shape, and adds
 * no state or behavior.
 */
package com.sap.ds.core.shell;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

public class InvalidArgumentException extends ServiceException {

    public InvalidArgumentException(String sMessageKey) {
        super(sMessageKey);
    }

    public InvalidArgumentException(Location loc, String messageKey) {
        super(loc, messageKey);
    }

    public InvalidArgumentException(String messageKey, Object[] parameters) {
        super(messageKey, parameters);
    }

    public InvalidArgumentException(Location loc, String messageKey, Object[] parameters) {
        super(loc, messageKey, parameters);
    }

    public InvalidArgumentException(Location loc, Throwable cause) {
        super(loc, cause);

    }

    public InvalidArgumentException(Location loc, String messageKey, Throwable cause) {
        super(loc, messageKey, cause);
    }

    public InvalidArgumentException(Throwable cause) {
        super(cause);
    }

    /**
     * In every variant that has a Location, it comes first; a message key, when present, comes
     * before any cause or parameters array.
     */
    public InvalidArgumentException(Location loc, String messageKey, Throwable cause, Object[] params) {
        super(loc, messageKey, cause, params);
    }
   
}
