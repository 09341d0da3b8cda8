/*
 * Defines an exception under NwdiGenericException that adds no state. Each of its eight
 * constructors passes its arguments to the NwdiGenericException constructor of the same signature,
 * unchanged and in order.
 */
package com.sap.ds.env.repository.exceptions;

import com.sap.tc.logging.Location;

public class InvalidNameException extends NwdiGenericException {
    public InvalidNameException(String reason) {
        super(reason);
    }

    public InvalidNameException(Location location, String messageKey) {
        super(location, messageKey);
    }

    public InvalidNameException(String messageKey, Object[] parameters) {
        super(messageKey, parameters);
    }

    public InvalidNameException(Location location, String messageKey, Object[] parameters) {
        super(location, messageKey, parameters);
    }

    /**
     * Only the location and the cause are passed on; no message key is given.
     */
    public InvalidNameException(Location location, Throwable cause) {
        super(location, cause);
    }

    public InvalidNameException(Location location, String messageKey, Throwable cause) {
        super(location, messageKey, cause);
    }

    public InvalidNameException(Throwable cause) {
        super(cause);
    }

    public InvalidNameException(Location location, String messageKey, Throwable cause, Object[] params) {
        super(location, messageKey, cause, params);
    }
}
