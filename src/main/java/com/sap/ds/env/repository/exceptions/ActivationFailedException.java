/*
 * Defines an exception under NwdiGenericException, and through it under ServiceException, that
 * adds no state. Each of its eight constructors passes its arguments to the NwdiGenericException
 * constructor with the same parameter types, unchanged and in order.
 */
package com.sap.ds.env.repository.exceptions;

import com.sap.tc.logging.Location;

public class ActivationFailedException extends NwdiGenericException {
    /**
     * The reason string goes to NwdiGenericException(String), the same constructor that receives a
     * bare message key from the other one-string overloads.
     */
    public ActivationFailedException(String reason) {
        super(reason);
    }

    public ActivationFailedException(Location location, String messageKey) {
        super(location, messageKey);
    }

    public ActivationFailedException(String messageKey, Object[] parameters) {
        super(messageKey, parameters);
    }

    public ActivationFailedException(Location location, String messageKey, Object[] parameters) {
        super(location, messageKey, parameters);
    }

    public ActivationFailedException(Location location, Throwable cause) {
        super(location, cause);
    }

    public ActivationFailedException(Location location, String messageKey, Throwable cause) {
        super(location, messageKey, cause);
    }

    public ActivationFailedException(Throwable cause) {
        super(cause);
    }

    public ActivationFailedException(Location location, String messageKey, Throwable cause, Object[] params) {
        super(location, messageKey, cause, params);
    }
}
