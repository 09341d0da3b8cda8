/*
 * Checked service exception for a parse failure, built from either a reason text or a wrapped
 * cause.
 */
package com.sap.ds.nwdi.sdic.exceptions;

import com.sap.ds.core.exceptions.ServiceException;

public class ParseException extends ServiceException {
    public ParseException(String reason) {
        super(reason);
    }

    public ParseException(Throwable e) {
        super(e);
    }
}
