package com.sap.ds.env.repository.exceptions;

import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

/**
 * Repository exception with no state of its own. Every constructor forwards to
 * NwdiGenericException, so handlers can tell it apart only by its type.
 */
public class NwdiModelCheckedoutException extends NwdiGenericException {

    /**
     * @param location
     * @param messageKey
     * @param parameters
     */
    public NwdiModelCheckedoutException(Location location, String messageKey, Object[] parameters) {
        // parameters are the message arguments for messageKey.
        super(location, messageKey, parameters);
    }

    /**
     * @param location
     * @param messageKey
     * @param parameters
     * @param additionalLocalizer
     */
    public NwdiModelCheckedoutException(
            Location location,
            String messageKey,
            Object[] parameters,
            ResourceAccessor additionalLocalizer) {
        super(location, messageKey, parameters);
    }

    /**
     * @param location
     * @param messageKey
     * @param parameters
     * @param t
     */
    public NwdiModelCheckedoutException(Location location, String messageKey, Object[] parameters, Throwable t) {
        // The superclass takes the cause before the parameters, so the two swap places here. Keep
        // this order when adding constructors.
        super(location, messageKey, t, parameters);
    }

    /**
     * @param location
     * @param messageKey
     * @param additionalLocalizer
     */
    public NwdiModelCheckedoutException(Location location, String messageKey, ResourceAccessor additionalLocalizer) {
        super(location, messageKey);
    }

    /**
     * @param location
     * @param messageKey
     * @param cause
     */
    public NwdiModelCheckedoutException(Location location, String messageKey, Throwable cause) {
        super(location, messageKey, cause);
    }

    /**
     * @param location
     * @param messageKey
     * @param cause
     * @param params
     */
    public NwdiModelCheckedoutException(Location location, String messageKey, Throwable cause, Object[] params) {
        // Already in superclass order of location, key, cause, parameters, so the arguments pass
        // through unchanged.
        super(location, messageKey, cause, params);
    }

    /**
     * @param location
     * @param messageKey
     * @param cause
     * @param params
     * @param additionalLocalizer
     */
    public NwdiModelCheckedoutException(
            Location location,
            String messageKey,
            Throwable cause,
            Object[] params,
            ResourceAccessor additionalLocalizer) {
        super(location, messageKey, cause, params);
    }

    /**
     * @param location
     * @param messageKey
     * @param cause
     * @param additionalLocalizer
     */
    public NwdiModelCheckedoutException(Location location, String messageKey, Throwable cause, ResourceAccessor additionalLocalizer) {
        super(location, messageKey, cause);
    }

    /**
     * @param location
     * @param cause
     */
    public NwdiModelCheckedoutException(Location location, Throwable cause) {
        // Neither message key nor parameters are given; only location and cause are forwarded.
        super(location, cause);
    }

    /**
     * @param messageKey
     */
    public NwdiModelCheckedoutException(String messageKey) {
        // Key-only form with no location, cause or parameters.
        super(messageKey);
    }

    /**
     * @param messageKey
     * @param parameters
     */
    public NwdiModelCheckedoutException(String messageKey, Object[] parameters) {
        super(messageKey, parameters);
    }

    /**
     * @param messageKey
     * @param parameters
     * @param additionalLocalizer
     */
    public NwdiModelCheckedoutException(String messageKey, Object[] parameters, ResourceAccessor additionalLocalizer) {
        super(messageKey, parameters);
    }

    /**
     * @param messageKey
     * @param additionalLocalizer
     */
    public NwdiModelCheckedoutException(String messageKey, ResourceAccessor additionalLocalizer) {
        super(messageKey);
    }

    /**
     * @param cause
     */
    public NwdiModelCheckedoutException(Throwable cause) {
        // Only the cause is forwarded.
        super(cause);
    }

    /**
     * @param location
     * @param messageKey
     */
    public NwdiModelCheckedoutException(Location location, String messageKey) {
        // Location and key only, with no message parameters.
        super(location, messageKey);
    }

}
