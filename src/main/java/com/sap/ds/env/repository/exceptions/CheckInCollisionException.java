/*
 * Defines an exception under NwdiGenericException with no fields of its own. Each of its eight
 * constructors passes its arguments to the NwdiGenericException constructor with identical
 * parameter types, unchanged and in the same order.
 */
package com.sap.ds.env.repository.exceptions;

import com.sap.tc.logging.Location;

public class CheckInCollisionException extends NwdiGenericException {
    public CheckInCollisionException(String reason) {
        super(reason);
    }

    public CheckInCollisionException(Location location, String messageKey) {
        super(location, messageKey);
    }

    public CheckInCollisionException(String messageKey, Object[] parameters) {
        super(messageKey, parameters);
    }

    public CheckInCollisionException(Location location, String messageKey, Object[] parameters) {
        super(location, messageKey, parameters);
    }

    public CheckInCollisionException(Location location, Throwable cause) {
        super(location, cause);
    }

    public CheckInCollisionException(Location location, String messageKey, Throwable cause) {
        super(location, messageKey, cause);
    }

    public CheckInCollisionException(Throwable cause) {
        super(cause);
    }

    /**
     * This class declares no (Location, String, Object[], Throwable) overload, so a caller that
     * supplies both must put the cause before the parameter array.
     */
    public CheckInCollisionException(Location location, String messageKey, Throwable cause, Object[] params) {
        super(location, messageKey, cause, params);
    }
}
