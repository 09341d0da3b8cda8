/*
 * An NwdiGenericException subtype with no state of its own; its eight constructors forward a
 * logging Location, message key, parameters and cause unchanged to the matching superclass
 * constructor.
 */
package com.sap.ds.env.repository.exceptions;

import com.sap.tc.logging.Location;

public class NwdiServerDown extends NwdiGenericException {

    public NwdiServerDown(String messageKey) {
        super(messageKey);
    }

    public NwdiServerDown(Location location, String messageKey) {
        super(location, messageKey);
    }

    public NwdiServerDown(String messageKey, Object[] params) {
        super(messageKey, params);
    }

    public NwdiServerDown(Location location, String messageKey, Object[] params) {
        super(location, messageKey, params);
    }

    public NwdiServerDown(Location location, Throwable cause) {
        super(location, cause);
    }

    public NwdiServerDown(Location location, String messageKey, Throwable cause) {
        super(location, messageKey, cause);
    }

    public NwdiServerDown(Throwable cause) {
        super(cause);
    }

    /**
     * Arguments pass in the same order the superclass takes them, cause ahead of params.
     */
    public NwdiServerDown(Location location, String messageKey, Throwable cause, Object[] params) {
        super(location, messageKey, cause, params);
    }
}
