/*
 * An exception in the NwdiGenericException family that keeps no state of its own: each constructor
 * hands some mix of a logging Location, message key, message parameters and cause to a superclass
 * constructor. Callers pick whichever overload matches what they have, and can catch this type
 * apart from other NwdiGenericException failures.
 */
package com.sap.ds.env.repository.exceptions;

import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

public class NwdiNotSyncedException extends NwdiGenericException {

    public NwdiNotSyncedException(String messageKey) {
        super(messageKey);
    }

    public NwdiNotSyncedException(String messageKey, ResourceAccessor resourceAccessor) {
        super(messageKey);
    }

    public NwdiNotSyncedException(Location location, String messageKey) {
        super(location, messageKey);
    }

    public NwdiNotSyncedException(Location location, String messageKey, ResourceAccessor resourceAccessor) {
        super(location, messageKey);
    }

    public NwdiNotSyncedException(String messageKey, Object[] params) {
        super(messageKey, params);
    }

    public NwdiNotSyncedException(String messageKey, Object[] params, ResourceAccessor resourceAccessor) {
        super(messageKey, params);
    }

    public NwdiNotSyncedException(Location location, String messageKey, Object[] params) {
        super(location, messageKey, params);
    }

    /**
     * Callers give params before cause here, but the superclass constructor expects the cause
     * first, so the last two arguments are swapped when passed on; the overload taking cause then
     * params passes them in the order received.
     */
    public NwdiNotSyncedException(Location location, String messageKey, Object[] params, Throwable cause) {
        super(location, messageKey, cause, params);
    }

    public NwdiNotSyncedException(Location location, String messageKey, Object[] params, ResourceAccessor resourceAccessor) {
        super(location, messageKey, params);
    }

    public NwdiNotSyncedException(Location location, Throwable cause) {
        super(location, cause);
    }

    public NwdiNotSyncedException(Throwable cause) {
        super(cause);
    }

    public NwdiNotSyncedException(Location location, String messageKey, Throwable cause) {
        super(location, messageKey, cause);
    }

    public NwdiNotSyncedException(Location location, String messageKey, Throwable cause, ResourceAccessor resourceAccessor) {
        super(location, messageKey, cause);
    }

    public NwdiNotSyncedException(Location location, String messageKey, Throwable cause, Object[] params) {
        super(location, messageKey, cause, params);
    }

    public NwdiNotSyncedException(Location location, String messageKey, Throwable cause, Object[] params, ResourceAccessor resourceAccessor) {
        super(location, messageKey, cause, params);
    }
}
