/*
 * A GenericWriterException subtype with no fields or logic of its own: each of its eight
 * constructors passes its arguments unchanged to the superclass constructor of the same shape, so
 * the type is thrown and caught as a distinct writer failure.
 */
package com.sap.ds.env.repository.exceptions;

import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericWriterException;
import com.sap.tc.logging.Location;

public class ProjectAlreadyExistsInSourceControlException extends GenericWriterException {
    
    
    public ProjectAlreadyExistsInSourceControlException(String reason) {
        super(reason);
    }

    public ProjectAlreadyExistsInSourceControlException(Location location, String messageKey) {
        super(location, messageKey);
    }

    public ProjectAlreadyExistsInSourceControlException(String messageKey, Object[] params) {
        super(messageKey, params);
    }

    public ProjectAlreadyExistsInSourceControlException(Location location, String messageKey, Object[] params) {
        super(location, messageKey, params);
    }

    public ProjectAlreadyExistsInSourceControlException(Location location, Throwable throwable) {
        super(location, throwable);
    }

    public ProjectAlreadyExistsInSourceControlException(Location location, String messageKey, Throwable throwable) {
        super(location, messageKey, throwable);
    }

    public ProjectAlreadyExistsInSourceControlException(Throwable throwable) {
        super(throwable);
    }

    /**
     * The superclass takes the throwable before params, the same order as this signature, so
     * nothing is reordered.
     */
    public ProjectAlreadyExistsInSourceControlException(Location location, String messageKey, Throwable throwable, Object[] params) {
        super(location, messageKey, throwable, params);
    }
}
