package com.sap.ds.core.exceptions;

import com.sap.tc.logging.Location;

public class ServiceNotFoundException extends ServiceException {

  public ServiceNotFoundException(String messageKey) {
    super(messageKey);
  }
  
  public ServiceNotFoundException(Location loc, String messageKey) {
    super(loc, messageKey);
  }

  public ServiceNotFoundException(String messageKey, Object[] parameters) {
    super(messageKey, parameters);
  }
  
  public ServiceNotFoundException(Location loc, String messageKey, Object[] parameters) {
    super(loc, messageKey, parameters);
  }

  public ServiceNotFoundException(Location loc, Throwable cause) {
    super(loc, cause);
  }
  
  public ServiceNotFoundException(Location loc, String messageKey, Throwable cause) {
    super(loc, messageKey, cause);
  }

  public ServiceNotFoundException(Throwable cause) {
    super(cause);
  }
  
  public ServiceNotFoundException(Location loc, String messageKey, Throwable cause, Object[] params ) {
    super(loc, messageKey, cause, params);
  }
  
}
