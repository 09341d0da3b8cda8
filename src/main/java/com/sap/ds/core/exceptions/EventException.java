/*
 * Checked ServiceException subtype that adds no state or behaviour of its own. Each constructor
 * forwards its arguments unchanged to the ServiceException constructor with the same signature.
 * Keyed messages therefore resolve against the DevserverResourceAccessor bundle, and there is no
 * way to pass another accessor. Code can catch it apart from other ServiceException types.
 */
package com.sap.ds.core.exceptions;

import com.sap.tc.logging.Location;

public class EventException extends ServiceException {

    public EventException(Location loc, String messageKey) {
        super(loc, messageKey);
    }

    public EventException(String messageKey, Object[] parameters) {
        super(messageKey, parameters);
    }

    public EventException(Location loc, String messageKey, Object[] parameters) {
        super(loc, messageKey, parameters);
    }

    /**
     * Carries a cause but no message key, so no bundle lookup is involved.
     */
    public EventException(Location loc, Throwable cause) {
        super(loc, cause);
    }

    public EventException(Location loc, String messageKey, Throwable cause) {
        super(loc, messageKey, cause);
    }

    public EventException(Location loc, String messageKey, Throwable cause,
                          Object[] params) {
        // Arguments arrive as (cause, params) and ServiceException reorders them to (params,
        // cause) for BaseException.
        super(loc, messageKey, cause, params);
    }

    public EventException(Throwable cause) {
        super(cause);
    }

    public EventException(String messageKey) {
        super(messageKey);
    }
}
