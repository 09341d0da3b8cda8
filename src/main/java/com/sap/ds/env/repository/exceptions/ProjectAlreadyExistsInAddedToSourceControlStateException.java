/*
 * A GenericWriterException subtype that, besides the usual forwarding constructors, can record a
 * user name. Only the five-argument constructor stores one; every other constructor leaves it
 * null, and getUserName just reads it back, so callers must handle a null result.
 */
package com.sap.ds.env.repository.exceptions;

import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericWriterException;
import com.sap.tc.logging.Location;

public class ProjectAlreadyExistsInAddedToSourceControlStateException extends GenericWriterException {
    
    /**
     * Set at most once, during construction, and never changed afterwards, since no setter exists.
     */
    private String user = null;
    
    public ProjectAlreadyExistsInAddedToSourceControlStateException(String reason) {
        super(reason);
    }

    public ProjectAlreadyExistsInAddedToSourceControlStateException(Location location, String messageKey) {
        super(location, messageKey);
    }

    public ProjectAlreadyExistsInAddedToSourceControlStateException(String messageKey, Object[] params) {
        super(messageKey, params);
    }

    public ProjectAlreadyExistsInAddedToSourceControlStateException(Location location, String messageKey, Object[] params) {
        super(location, messageKey, params);
    }

    public ProjectAlreadyExistsInAddedToSourceControlStateException(Location location, Throwable throwable) {
        super(location, throwable);
    }

    public ProjectAlreadyExistsInAddedToSourceControlStateException(Location location, String messageKey, Throwable throwable) {
        super(location, messageKey, throwable);
    }

    public ProjectAlreadyExistsInAddedToSourceControlStateException(Throwable throwable) {
        super(throwable);
    }

    public ProjectAlreadyExistsInAddedToSourceControlStateException(Location location, String messageKey, Throwable throwable, Object[] params) {
        super(location, messageKey, throwable, params);
    }
    
    /**
     * Makes the same superclass call as the four-argument overload, then keeps userName; passing
     * null here gives the same result as that overload.
     */
    public ProjectAlreadyExistsInAddedToSourceControlStateException(Location location, String messageKey, Throwable throwable, Object[] params, String userName) {
        super(location, messageKey, throwable, params);
        user = userName;
    }
    
    /**
     * Returns null unless the exception was built with the five-argument constructor.
     */
    public String getUserName()  {
        return user;
    }
}
