/*
 * Defines an exception in the ServiceRuntimeException hierarchy that keeps no fields and overrides
 * nothing. Each of its fifteen constructors passes its arguments to the ServiceRuntimeException
 * constructor with the same parameter types, unchanged and in the same order. Whatever a caller
 * supplies (Location, message key, parameter array, cause, ResourceAccessor) therefore reaches the
 * superclass as given.
 */
package com.sap.ds.env.process.exceptions;

import com.sap.ds.core.exceptions.ServiceRuntimeException;
import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

/**
 * Because it is a separate class, a handler can catch this condition apart from other
 * ServiceRuntimeException subclasses, and a handler for ServiceRuntimeException still catches it.
 */
public class IllegalAsynProcessStateException extends ServiceRuntimeException {
    public IllegalAsynProcessStateException(String messageKey) {
        super(messageKey);
    }

    public IllegalAsynProcessStateException(String messageKey, ResourceAccessor additionalLocalizer) {
        super(messageKey, additionalLocalizer);
    }

    public IllegalAsynProcessStateException(Location location, String messageKey, ResourceAccessor additionalLocalizer) {
        super(location, messageKey, additionalLocalizer);
    }

    public IllegalAsynProcessStateException(String messageKey, Object[] parameters) {
        super(messageKey, parameters);
    }

    public IllegalAsynProcessStateException(String messageKey, Object[] parameters, ResourceAccessor additionalLocalizer) {
        super(messageKey, parameters, additionalLocalizer);
    }

    public IllegalAsynProcessStateException(Location location, String messageKey, Object[] parameters) {
        super(location, messageKey, parameters);
    }

    /**
     * This overload takes the parameters before the cause, while the (Location, String, Throwable,
     * Object[]) overload takes the cause first, so a caller passing both must use one of those two
     * orders.
     */
    public IllegalAsynProcessStateException(Location location, String messageKey, Object[] parameters, Throwable cause) {
        super(location, messageKey, parameters, cause);
    }

    public IllegalAsynProcessStateException(Location location, String messageKey, Object[] parameters, ResourceAccessor additionalLocalizer) {
        super(location, messageKey, parameters, additionalLocalizer);
    }

    public IllegalAsynProcessStateException(Location location, Throwable cause) {
        super(location, cause);
    }

    /**
     * Only the cause is passed on; the superclass gets no message key or location.
     */
    public IllegalAsynProcessStateException(Throwable cause) {
        super(cause);
    }

    public IllegalAsynProcessStateException(Location location, String messageKey, Throwable cause) {
        super(location, messageKey, cause);
    }

    public IllegalAsynProcessStateException(Location location, String messageKey, Throwable cause, ResourceAccessor additionalLocalizer) {
        super(location, messageKey, cause, additionalLocalizer);
    }

    public IllegalAsynProcessStateException(Location location, String messageKey, Throwable cause, Object[] params) {
        super(location, messageKey, cause, params);
    }

    public IllegalAsynProcessStateException(Location location, String messageKey, Throwable cause, Object[] params, ResourceAccessor additionalLocalizer) {
        super(location, messageKey, cause, params, additionalLocalizer);
    }

    public IllegalAsynProcessStateException(Location location, String messageKey) {
        super(location, messageKey);
    }
}
