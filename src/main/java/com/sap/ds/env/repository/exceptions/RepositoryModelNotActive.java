/*
 * An NwdiGenericException subtype that keeps no state of its own: each constructor forwards some
 * mix of a logging Location, message key, message parameters and cause to a superclass
 * constructor. Callers use whichever overload matches what they have, and can catch this type
 * apart from other NwdiGenericException failures.
 */
package com.sap.ds.env.repository.exceptions;

import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

public class RepositoryModelNotActive extends NwdiGenericException {
    
    public RepositoryModelNotActive(String messageKey) {
        super(messageKey);
    }
    
    public RepositoryModelNotActive(String messageKey, ResourceAccessor resourceAccessor) {
        super(messageKey);
    }
    
    public RepositoryModelNotActive(Location location, String messageKey) {
        super(location,messageKey);
    }
    
    public RepositoryModelNotActive(Location location, String messageKey, ResourceAccessor resourceAccessor) {
        super(location,messageKey);
    }
    
    public RepositoryModelNotActive(String messageKey, Object[] params) {
        super(messageKey, params);
    }
    
    public RepositoryModelNotActive(String messageKey, Object[] params, ResourceAccessor resourceAccessor) {
        super(messageKey, params);
    }
    
    /**
     * Uses the three-argument superclass form of location, message key and params, with no cause
     * attached.
     */
    public RepositoryModelNotActive(Location location,String messageKey,
                              Object[] params) {
        super(location,messageKey,params);
    }
    
    /**
     * This overload takes params before cause, while the superclass expects the cause first, so
     * the two are swapped on the way up.
     */
    public RepositoryModelNotActive(Location location,String messageKey,
                              Object[] params,Throwable cause ) {
        super(location,messageKey,cause,params);
    }
    
    public RepositoryModelNotActive(Location location,String messageKey,
                              Object[] params, ResourceAccessor resourceAccessor) {
        super(location,messageKey,params);
    }
    
    public RepositoryModelNotActive(Location               location,
                              Throwable              cause
    ) {
        super(location,cause);
    }
    
    /**
     * Only the cause is given; no Location or message key is passed to the superclass.
     */
    public RepositoryModelNotActive(Throwable cause ) {
        super(cause);
    }
    
    public RepositoryModelNotActive(Location               location,
                              String                 messageKey,
                              Throwable              cause
    ) {
        super(location,messageKey,cause);
    }
    
    public RepositoryModelNotActive(Location               location,
                              String                 messageKey,
                              Throwable              cause,
                              ResourceAccessor resourceAccessor) {
        super(location,messageKey,cause);
    }
    
    /**
     * Already in superclass order, cause then params, so the arguments pass straight through.
     */
    public RepositoryModelNotActive(Location               location,
                              String                 messageKey,
                              Throwable              cause,
                              Object[]               params
    ) {
        super(location,messageKey,cause,params);
    }
    
    public RepositoryModelNotActive(Location               location,
                              String                 messageKey,
                              Throwable              cause,
                              Object[]               params,
                              ResourceAccessor resourceAccessor
    ) {
        super(location,messageKey,cause,params);
    }
}
