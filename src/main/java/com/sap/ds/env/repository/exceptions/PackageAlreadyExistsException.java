/*
 * A GenericWriterException subtype, so code catching writer failures also catches it; it keeps no
 * state, and each of its eight constructors passes its arguments straight to the superclass
 * constructor of the same shape.
 */
package com.sap.ds.env.repository.exceptions;

import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericWriterException;
import com.sap.tc.logging.Location;

public class PackageAlreadyExistsException extends GenericWriterException {

    /**
     * The single string, named reason here, is handed unchanged to the superclass's one-string
     * constructor.
     */
    public PackageAlreadyExistsException(String reason) {
        super(reason);
    }

    public PackageAlreadyExistsException(Location location, String messageKey) {
        super(location, messageKey);
    }

    public PackageAlreadyExistsException(String messageKey, Object[] params) {
        super(messageKey, params);
    }

    public PackageAlreadyExistsException(Location location, String messageKey, Object[] params) {
        super(location, messageKey, params);
    }

    public PackageAlreadyExistsException(Location location, Throwable throwable) {
        super(location, throwable);
    }

    public PackageAlreadyExistsException(Location location, String messageKey, Throwable throwable) {
        super(location, messageKey, throwable);
    }

    public PackageAlreadyExistsException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Order matches the superclass: throwable before params.
     */
    public PackageAlreadyExistsException(Location location, String messageKey, Throwable throwable, Object[] params) {
        super(location, messageKey, throwable, params);
    }
}
