/*
 * Defines an exception under NwdiGenericException that holds no state. Each of its eight
 * constructors passes its arguments to the NwdiGenericException constructor with the same
 * parameter types, unchanged and in order.
 */
package com.sap.ds.env.repository.exceptions;

import com.sap.tc.logging.Location;

public class NwdiAuthenticationFailure extends NwdiGenericException {
    public NwdiAuthenticationFailure(String reason) {
        super(reason);
    }

    public NwdiAuthenticationFailure(Location location, String messageKey) {
        super(location, messageKey);
    }

    public NwdiAuthenticationFailure(String messageKey, Object[] parameters) {
        super(messageKey, parameters);
    }

    public NwdiAuthenticationFailure(Location location, String messageKey, Object[] parameters) {
        super(location, messageKey, parameters);
    }

    /**
     * Only the location and the cause are passed on; no message key is given.
     */
    public NwdiAuthenticationFailure(Location location, Throwable cause) {
        super(location, cause);
    }

    public NwdiAuthenticationFailure(Location location, String messageKey, Throwable cause) {
        super(location, messageKey, cause);
    }

    public NwdiAuthenticationFailure(Throwable cause) {
        super(cause);
    }

    public NwdiAuthenticationFailure(Location location, String messageKey, Throwable cause, Object[] params) {
        super(location, messageKey, cause, params);
    }
}
