/*
 * Forwards logging calls to the static Logger under one tracing Location, and each method fixes a
 * numeric severity: 600 for fatal, 500 for error, 400 for warning, 300 for info, and 100 for
 * debug, enter and exit traces. The Location is resolved once in the constructor and is the only
 * per-instance state, while the category is static and set in the static initializer. Methods
 * named simple... go to Logger.simpleLog or simpleTrace with a message ID and a parameter array,
 * and the others go to log or trace.
 */
package com.sap.ds.nwdi.sdic.impl.logging;

import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.logging.LoggingConstants;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;

public class RepositoryLogger {
    protected Location location;
    protected static Category category;
    static
    {
        category = category = LoggingConstants.DEVSERVER_CATEGORY;
    }
    private static final String Key = "devserver_repository: ";

    public RepositoryLogger(String location) {
        // Resolves the Location by name; the callers in this code pass a class name, such as
        // Comparator.class.getName().
        this.location = Location.getLocation(location);
    }

    public Location getLocation() {
        return location;
    }

    public void logError(Exception exception) {
        // The exception's own message becomes the log text, so a null exception fails with a
        // NullPointerException before anything is logged.
        Logger.log(500, location, exception.getMessage(), "", exception);
    }


    public void simpleLogError(Exception exception, String message, Object[] parameter) {
        Logger.simpleLog(500, location, exception.getMessage(), "", message, exception, parameter);
    }

    public void simpleLogError(Exception exception, String messageID, String message, Object[] parameter) {
        // Unlike the three-argument overload, the caller's message is the log text here, and
        // messageID fills the slot that the other overload gives to message.
        Logger.simpleLog(500, location, message, "", messageID, exception, parameter);
    }

    public void simpleLogWarning(String message, String modelName, String messageID, Object[] parameter) {
        Logger.simpleTrace(400, location, message, modelName, messageID, parameter);
    }

    public void logFatal(RuntimeException runtimeException) {
        Logger.log(600, location, runtimeException.getMessage(), "", runtimeException);
    }

    public void simpleLogFatal(RuntimeException runtimeException, String message, Object[] parameter) {
        Logger.simpleLog(600, location, runtimeException.getMessage(), "", message, runtimeException, parameter);
    }

    public void logFatal(Error error) {
        Logger.log(600, location, error.getMessage(), "", error);
    }

    public void simpleLogFatal(Error error, String message, Object[] parameter) {
        Logger.simpleLog(600, location, error.getMessage(), "", message, error, parameter);
    }

    public void debugT(String traceMessage) {
        Logger.trace(100, location, traceMessage, "");
    }

    public void simpleDebugT(String traceMessage, Object[] parameter) {
        Logger.simpleTrace(100, location, traceMessage, "", parameter);
    }

    /**
     * Makes the same level-100 trace call as debugT and exit, so only the caller's text tells
     * entry and exit apart.
     */
    public void enter(String traceMessage) {
        Logger.trace(100, location, traceMessage, "");
    }

    public void simpleEnter(String traceMessage, Object[] parameter) {
        Logger.simpleTrace(100, location, traceMessage, "", parameter);

    }

    public void exit(String traceMessage) {
        Logger.trace(100, location, traceMessage, "");
    }

    public void simpleExit(String traceMessage, Object[] parameter) {
        Logger.simpleTrace(100, location, traceMessage, "", parameter);
    }

    public void logInfo(Exception exception) {
        Logger.log(300, location, exception.getMessage(), "");
    }

    public void simpleLogInfo(Exception exception, String message, String traceMessage, Object[] parameter) {
        // Only traceMessage, message and parameter reach the Logger; the exception argument is not
        // passed on.
        Logger.simpleLog(300, location, traceMessage, message, "", parameter);
    }
}
