/*
 * A ServiceException subtype from the core exception layer, outside the NwdiGenericException and
 * writer families; its eight constructors add nothing and pass their Location, message key, params
 * or throwable unchanged to the matching superclass constructor, so it can be caught as a
 * ServiceException or on its own.
 */
package com.sap.ds.env.repository.exceptions;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

public class TransformationFailedException extends ServiceException {

    public TransformationFailedException(String messageKey) {
        super(messageKey);
    }

    public TransformationFailedException(Location location, String messageKey) {
        super(location, messageKey);
    }

    public TransformationFailedException(String messageKey, Object[] params) {
        super(messageKey, params);
    }

    public TransformationFailedException(Location location, String messageKey, Object[] params) {
        super(location, messageKey, params);
    }

    public TransformationFailedException(Location location, Throwable throwable) {
        super(location, throwable);
    }

    public TransformationFailedException(Location location, String messageKey, Throwable throwable) {
        super(location, messageKey, throwable);
    }

    public TransformationFailedException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Throwable precedes params here, the same order the superclass takes.
     */
    public TransformationFailedException(Location location, String messageKey, Throwable throwable, Object[] params) {
        super(location, messageKey, throwable, params);
    }
}
