/*
 * Defines an exception that extends ServiceException directly rather than NwdiGenericException, so
 * a handler that catches NwdiGenericException does not catch it. Each of its eight constructors
 * passes its arguments to the ServiceException constructor of the same signature, unchanged and in
 * order.
 */
package com.sap.ds.env.repository.exceptions;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

/**
 * It keeps no fields, so its type alone tells it apart from other ServiceException subclasses.
 */
public class NameReservedByOthersException extends ServiceException {
    public NameReservedByOthersException(String reason) {
        super(reason);
    }

    public NameReservedByOthersException(Location location, String messageKey) {
        super(location, messageKey);
    }

    public NameReservedByOthersException(String messageKey, Object[] parameters) {
        super(messageKey, parameters);
    }

    public NameReservedByOthersException(Location location, String messageKey, Object[] parameters) {
        super(location, messageKey, parameters);
    }

    public NameReservedByOthersException(Location location, Throwable cause) {
        super(location, cause);
    }

    public NameReservedByOthersException(Location location, String messageKey, Throwable cause) {
        super(location, messageKey, cause);
    }

    public NameReservedByOthersException(Throwable cause) {
        super(cause);
    }

    public NameReservedByOthersException(Location location, String messageKey, Throwable cause, Object[] params) {
        super(location, messageKey, cause, params);
    }
}
