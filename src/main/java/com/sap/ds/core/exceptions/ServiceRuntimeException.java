/*
 * Unchecked counterpart of ServiceException, built on BaseRuntimeException, so callers need not
 * declare it. Each constructor supplies the DEFAULT location when no Location is given and the
 * DevserverResourceAccessor singleton when no accessor is given. Keyed overloads mostly come in
 * pairs, one using the default bundle and one taking an explicit ResourceAccessor.
 * ServiceRequestProcessorStopped builds on the default-bundle forms.
 */
package com.sap.ds.core.exceptions;

import com.sap.exception.BaseRuntimeException;
import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

public class ServiceRuntimeException extends BaseRuntimeException {
  /**
   * Location for every constructor without a Location argument; it names this class even when a
   * subclass is thrown.
   */
  private static Location DEFAULT = Location.getLocation(ServiceRuntimeException.class);
  
  public ServiceRuntimeException(String messageKey) {
    super(DEFAULT, DevserverResourceAccessor.getInstance(), messageKey);
  }
  
  public ServiceRuntimeException(String messageKey, ResourceAccessor accessor) {
    super(DEFAULT, accessor, messageKey);
  }
  
  public ServiceRuntimeException(Location loc, String messageKey) {
   super(loc, DevserverResourceAccessor.getInstance(), messageKey);
  }

  public ServiceRuntimeException(Location loc, String messageKey, ResourceAccessor accessor) {
   super(loc, accessor, messageKey);
  }
 
  public ServiceRuntimeException(String messageKey, Object[] parameters) {
    super(DEFAULT, DevserverResourceAccessor.getInstance(), messageKey, parameters);
  }
  
  public ServiceRuntimeException(String messageKey, Object[] parameters, ResourceAccessor accessor) {
    super(DEFAULT, accessor, messageKey, parameters);
  }
  
  public ServiceRuntimeException(Location loc, String messageKey, Object[] parameters) {
    super(loc, DevserverResourceAccessor.getInstance(), messageKey, parameters);
  }

  public ServiceRuntimeException(Location loc, String messageKey, Object[] parameters, Throwable th) {
    // Params precede the cause here, matching the BaseRuntimeException order directly.
    super(loc, DevserverResourceAccessor.getInstance(), messageKey, parameters, th);
  }

  public ServiceRuntimeException(Location loc, String messageKey, Object[] parameters, ResourceAccessor accessor) {
    super(loc, accessor, messageKey, parameters);
  }
  
  // Exceptions with cause but no messageKey
  
  public ServiceRuntimeException(Location loc, Throwable cause) {
    // Only location and cause are passed; no bundle or key takes part.
    super(loc, cause);
  }

  public ServiceRuntimeException(Throwable cause) {
    // The cause-only form adds DEFAULT, so a Location is always supplied.
    super(DEFAULT, cause);
  }

  // Exceptions with cause and messageKey
  
  public ServiceRuntimeException(Location loc, String messageKey, Throwable cause) {
    super(loc, DevserverResourceAccessor.getInstance(), messageKey, cause);
  }
 
  public ServiceRuntimeException(Location loc, String messageKey, Throwable cause, ResourceAccessor accessor) {
    super(loc, accessor, messageKey, cause);
  }
  
  public ServiceRuntimeException(Location loc, String messageKey, Throwable cause, Object[] params ) {
    // The (cause, params) order of this signature is swapped to (params, cause) for
    // BaseRuntimeException; the overload below with an accessor does the same.
    super(loc, DevserverResourceAccessor.getInstance(), messageKey, params, cause);
  }
  
  public ServiceRuntimeException(Location loc, String messageKey, Throwable cause, Object[] params, ResourceAccessor accessor ) {
    super(loc, accessor, messageKey, params, cause);
  }

}
