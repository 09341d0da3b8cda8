/*
 * Defines an exception under NwdiGenericException with no fields of its own. Each of its eight
 * constructors passes its arguments to the NwdiGenericException constructor with identical
 * parameter types, unchanged and in order.
 */
package com.sap.ds.env.repository.exceptions;

import com.sap.tc.logging.Location;

public class NameAlreadyExists extends NwdiGenericException {
    public NameAlreadyExists(String reason) {
        super(reason);
    }

    public NameAlreadyExists(Location location, String messageKey) {
        super(location, messageKey);
    }

    public NameAlreadyExists(String messageKey, Object[] parameters) {
        super(messageKey, parameters);
    }

    public NameAlreadyExists(Location location, String messageKey, Object[] parameters) {
        super(location, messageKey, parameters);
    }

    public NameAlreadyExists(Location location, Throwable cause) {
        super(location, cause);
    }

    public NameAlreadyExists(Location location, String messageKey, Throwable cause) {
        super(location, messageKey, cause);
    }

    public NameAlreadyExists(Throwable cause) {
        super(cause);
    }

    /**
     * The cause comes before the parameter array, the order of the NwdiGenericException
     * constructor it calls.
     */
    public NameAlreadyExists(Location location, String messageKey, Throwable cause, Object[] params) {
        super(location, messageKey, cause, params);
    }
}
