/*
 * Defines an exception under NwdiGenericException with no fields of its own. Each of its eight
 * constructors passes its arguments to the NwdiGenericException constructor with the same
 * parameter types, unchanged and in order.
 */
package com.sap.ds.env.repository.exceptions;

import com.sap.tc.logging.Location;

public class DependencyCalculationFailed extends NwdiGenericException {
    /**
     * The reason string reaches NwdiGenericException(String), the same constructor that takes a
     * bare message key elsewhere.
     */
    public DependencyCalculationFailed(String reason) {
        super(reason);
    }

    public DependencyCalculationFailed(Location location, String messageKey) {
        super(location, messageKey);
    }

    public DependencyCalculationFailed(String messageKey, Object[] parameters) {
        super(messageKey, parameters);
    }

    public DependencyCalculationFailed(Location location, String messageKey, Object[] parameters) {
        super(location, messageKey, parameters);
    }

    public DependencyCalculationFailed(Location location, Throwable cause) {
        super(location, cause);
    }

    public DependencyCalculationFailed(Location location, String messageKey, Throwable cause) {
        super(location, messageKey, cause);
    }

    public DependencyCalculationFailed(Throwable cause) {
        super(cause);
    }

    public DependencyCalculationFailed(Location location, String messageKey, Throwable cause, Object[] params) {
        super(location, messageKey, cause, params);
    }
}
