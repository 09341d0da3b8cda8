/*
 * An NwdiGenericException subtype that carries nothing beyond what the superclass stores; each
 * constructor forwards its Location, message key, parameters or cause unchanged, so callers can
 * catch this case apart from other NwdiGenericException failures.
 */
package com.sap.ds.env.repository.exceptions;

import com.sap.tc.logging.Location;

public class PackageNameReservationFailed extends NwdiGenericException {

    public PackageNameReservationFailed(String messageKey) {
        super(messageKey);
    }

    public PackageNameReservationFailed(Location location, String messageKey) {
        super(location, messageKey);
    }

    public PackageNameReservationFailed(String messageKey, Object[] params) {
        super(messageKey, params);
    }

    public PackageNameReservationFailed(Location location, String messageKey, Object[] params) {
        super(location, messageKey, params);
    }

    public PackageNameReservationFailed(Location location, Throwable cause) {
        super(location, cause);
    }

    public PackageNameReservationFailed(Location location, String messageKey, Throwable cause) {
        super(location, messageKey, cause);
    }

    /**
     * Only the cause is given; no Location or message key is passed to the superclass.
     */
    public PackageNameReservationFailed(Throwable cause) {
        super(cause);
    }

    public PackageNameReservationFailed(Location location, String messageKey, Throwable cause, Object[] params) {
        super(location, messageKey, cause, params);
    }
}
