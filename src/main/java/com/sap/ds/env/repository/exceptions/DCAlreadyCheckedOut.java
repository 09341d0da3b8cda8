/*
 * Defines an exception under NwdiGenericException that keeps no state. Each of its eight
 * constructors passes its arguments to the NwdiGenericException constructor of the same signature,
 * unchanged and in order.
 */
package com.sap.ds.env.repository.exceptions;

import com.sap.tc.logging.Location;

public class DCAlreadyCheckedOut extends NwdiGenericException {
    public DCAlreadyCheckedOut(String reason) {
        super(reason);
    }

    public DCAlreadyCheckedOut(Location location, String messageKey) {
        super(location, messageKey);
    }

    public DCAlreadyCheckedOut(String messageKey, Object[] parameters) {
        super(messageKey, parameters);
    }

    public DCAlreadyCheckedOut(Location location, String messageKey, Object[] parameters) {
        super(location, messageKey, parameters);
    }

    public DCAlreadyCheckedOut(Location location, Throwable cause) {
        super(location, cause);
    }

    public DCAlreadyCheckedOut(Location location, String messageKey, Throwable cause) {
        super(location, messageKey, cause);
    }

    /**
     * Wraps a cause alone; no message key or location is supplied.
     */
    public DCAlreadyCheckedOut(Throwable cause) {
        super(cause);
    }

    public DCAlreadyCheckedOut(Location location, String messageKey, Throwable cause, Object[] params) {
        super(location, messageKey, cause, params);
    }
}
