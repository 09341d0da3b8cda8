/*
 * Defines an exception in the ServiceException hierarchy with no state of its own. Each of its
 * seven constructors passes its arguments to the ServiceException constructor of the same
 * signature, unchanged and in order.
 */
package com.sap.ds.env.process.exceptions;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

/**
 * It is thrown when registration failed.
 *
 */
public class RegistrationFailed extends ServiceException{

    /**
     * None of these constructors takes a Throwable, so a cause cannot be set through them.
     */
    public RegistrationFailed(Location argLocation, String argMessageKey, Object[] argParameters) {
        super(argLocation, argMessageKey, argParameters);
    }

    public RegistrationFailed(String argMessageKey, Object[] argParameters, ResourceAccessor argAdditionalLocalizer) {
        super(argMessageKey, argParameters, argAdditionalLocalizer);
    }

    public RegistrationFailed(String argMessageKey, Object[] argParameters) {
        super(argMessageKey, argParameters);
    }

    /**
     * The ResourceAccessor is handed to the superclass together with the location and message key.
     */
    public RegistrationFailed(Location argLocation, String argMessageKey, ResourceAccessor argAdditionalLocalizer) {
        super(argLocation, argMessageKey, argAdditionalLocalizer);
    }

    public RegistrationFailed(Location argLocation, String argMessageKey) {
        super(argLocation, argMessageKey);
    }

    public RegistrationFailed(String argMessageKey, ResourceAccessor argAdditionalLocalizer) {
        super(argMessageKey, argAdditionalLocalizer);
    }

    public RegistrationFailed(String argMessageKey) {
        super(argMessageKey);
    }

}
