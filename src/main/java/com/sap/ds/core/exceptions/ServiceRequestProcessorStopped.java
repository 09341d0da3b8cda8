package com.sap.ds.core.exceptions;

import com.sap.tc.logging.Location;

/**
 * Unchecked, unlike most exceptions in this package, because it extends ServiceRuntimeException.
 * Throwers need no throws clause, and callers are not forced to handle it.
 */
public class ServiceRequestProcessorStopped extends ServiceRuntimeException {

  public ServiceRequestProcessorStopped(String messageKey) {
    super(messageKey);
  }
  
  public ServiceRequestProcessorStopped(Location loc, String messageKey) {
    super(loc, messageKey);
  }

  public ServiceRequestProcessorStopped(String messageKey, Object[] parameters) {
    super(messageKey, parameters);
  }
  
  public ServiceRequestProcessorStopped(Location loc, String messageKey, Object[] parameters) {
    super(loc, messageKey, parameters);
  }

  public ServiceRequestProcessorStopped(Location loc, Throwable cause) {
    super(loc, cause);
  }
  
  public ServiceRequestProcessorStopped(Location loc, String messageKey, Throwable cause) {
    super(loc, messageKey, cause);
  }

  public ServiceRequestProcessorStopped(Throwable cause) {
    super(cause);
  }
  
  public ServiceRequestProcessorStopped(Location loc, String messageKey, Throwable cause, Object[] params) {
    super(loc, messageKey, cause, params);
  }
  
}
