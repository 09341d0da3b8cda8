/*
 * Defines an exception under NwdiGenericException that holds no state. Each of its seven
 * constructors passes its arguments to the matching NwdiGenericException constructor, unchanged
 * and in order.
 */
package com.sap.ds.env.repository.exceptions;

import com.sap.tc.logging.Location;

public class ActivationRequestNotFound extends NwdiGenericException {
    public ActivationRequestNotFound(Location location, String messageKey, Object[] parameters) {
        super(location, messageKey, parameters);
    }

    /**
     * The cause comes before the parameter array here, which matches the order of the
     * NwdiGenericException constructor it calls.
     */
    public ActivationRequestNotFound(Location location, String messageKey, Throwable cause, Object[] params) {
        super(location, messageKey, cause, params);
    }

    public ActivationRequestNotFound(Location location, String messageKey, Throwable cause) {
        super(location, messageKey, cause);
    }

    public ActivationRequestNotFound(Location location, Throwable cause) {
        super(location, cause);
    }

    public ActivationRequestNotFound(String messageKey, Object[] parameters) {
        super(messageKey, parameters);
    }

    public ActivationRequestNotFound(String messageKey) {
        super(messageKey);
    }

    /**
     * Built from a cause alone, with no message key or location.
     */
    public ActivationRequestNotFound(Throwable cause) {
        super(cause);
    }
}
