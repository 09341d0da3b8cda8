/*
 * Declares the exception that IRuntime's compile, build and deploy methods throw to signal a
 * failed operation. Every constructor forwards its arguments unchanged and in the same order to
 * the ServiceException constructor with the same parameter list. Message ids, parameter arrays,
 * causes, log locations and resource accessors are all handled by the superclass, and this class
 * adds no fields or behaviour of its own.
 */
package com.sap.ds.core.services.runtime;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

/**
 * Exception used by the runtime API<br>
 * 
 */
public class VCRuntimeException extends ServiceException {
    /**
     * ServiceException constructor
     
     */
    public VCRuntimeException(String iMessageId) {
        // Only a message id is passed, so no log location, parameters or cause are recorded.
        super(iMessageId);
    }

    /**
     * ServiceException constructor
     
     */
    public VCRuntimeException(String iMessageId, ResourceAccessor ra) {
        super(iMessageId, ra);
    }

    /**
     * ServiceException constructor 
     
     */
    public VCRuntimeException(Location loc, String iMessageId) {
        super(loc, iMessageId);
    }

    /**
     * ServiceException constructor 
     
     */
    public VCRuntimeException(Location loc, String iMessageId, ResourceAccessor ra) {
        super(loc, iMessageId, ra);
    }

    /**
     * ServiceException constructor
     
     */
    public VCRuntimeException(String iMessageId, Object[] iParameters) {
        super(iMessageId, iParameters);
    }

    /**
     * ServiceException constructor
     
     */
    public VCRuntimeException(String iMessageId, Object[] iParameters, ResourceAccessor ra) {
        super(iMessageId, iParameters, ra);
    }

    /**
     * ServiceException constructor
    
     */
    public VCRuntimeException(Location loc, String iMessageId, Object[] iParameters) {
        super(loc, iMessageId, iParameters);
    }

    /**
     * ServiceException constructor
    
     */
    public VCRuntimeException(Location loc, String iMessageId, Object[] iParameters, Throwable ex) {
        // This overload takes the parameters before the cause, while a later one takes the cause
        // first; the two orders resolve to different ServiceException constructors.
        super(loc, iMessageId, iParameters, ex);
    }
    
    /**
     * ServiceException constructor

     */
    public VCRuntimeException(Location loc, String iMessageId, Object[] iParameters, ResourceAccessor ra) {
        super(loc, iMessageId, iParameters, ra);
    }

    /**
     * ServiceException constructor 
     
     */
    public VCRuntimeException(Location loc, Throwable cause) {
        // The cause is passed without a message id, so the superclass alone decides what message
        // the exception carries.
        super(loc, cause);
    }

    /**
     * ServiceException constructor supports cause exceptions
    
     */
    public VCRuntimeException(Throwable cause) {
        // Same as the overload above but without a log location, for callers that only wrap an
        // underlying failure.
        super(cause);
    }

    /**
     * ServiceException constructor 
     
     */
    public VCRuntimeException(Location loc, String iMessageId, Throwable cause) {
        super(loc, iMessageId, cause);
    }

    /**
     * ServiceException constructor 
     
     */
    public VCRuntimeException(Location loc, String iMessageId, Throwable cause, ResourceAccessor ra) {
        super(loc, iMessageId, cause, ra);
    }

    /**
     * ServiceException constructor 
     */
    public VCRuntimeException(Location loc, String iMessageId, Throwable cause, Object[] iParameters) {
        // This is the counterpart of the parameters-then-cause overload, with the cause first;
        // keep argument order exactly as declared when calling it.
        super(loc, iMessageId, cause, iParameters);
    }

    /**
     * ServiceException constructor 
     
     */
    public VCRuntimeException(Location loc, String iMessageId, Throwable cause, Object[] iParameters, ResourceAccessor ra) {
        super(loc, iMessageId, cause, iParameters, ra);
    }
}
