/*
 * Defines an exception under NwdiGenericException with no fields of its own. Each of its eight
 * constructors passes its arguments to the NwdiGenericException constructor of the same signature,
 * unchanged and in order.
 */
package com.sap.ds.env.repository.exceptions;

import com.sap.tc.logging.Location;

public class NwdiNotAuthorisedException extends NwdiGenericException {
    public NwdiNotAuthorisedException(String reason) {
        super(reason);
    }

    public NwdiNotAuthorisedException(Location location, String messageKey) {
        super(location, messageKey);
    }

    public NwdiNotAuthorisedException(String messageKey, Object[] parameters) {
        super(messageKey, parameters);
    }

    public NwdiNotAuthorisedException(Location location, String messageKey, Object[] parameters) {
        super(location, messageKey, parameters);
    }

    public NwdiNotAuthorisedException(Location location, Throwable cause) {
        super(location, cause);
    }

    public NwdiNotAuthorisedException(Location location, String messageKey, Throwable cause) {
        super(location, messageKey, cause);
    }

    /**
     * Wraps a cause alone, with no message key or location.
     */
    public NwdiNotAuthorisedException(Throwable cause) {
        super(cause);
    }

    public NwdiNotAuthorisedException(Location location, String messageKey, Throwable cause, Object[] params) {
        super(location, messageKey, cause, params);
    }

}
