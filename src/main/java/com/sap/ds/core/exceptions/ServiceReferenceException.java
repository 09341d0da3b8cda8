package com.sap.ds.core.exceptions;

import com.sap.tc.logging.Location;

public class ServiceReferenceException extends ServiceException {

  public ServiceReferenceException(String messageKey) {
    super(messageKey);
  }
  
  public ServiceReferenceException(Location loc, String messageKey) {
    super(loc, messageKey);
  }

  public ServiceReferenceException(String messageKey, Object[] parameters) {
    super(messageKey, parameters);
  }
  
  public ServiceReferenceException(Location loc, String messageKey, Object[] parameters) {
    super(loc, messageKey, parameters);
  }

  public ServiceReferenceException(Location loc, Throwable cause) {
    super(loc, cause);
  }
  
  public ServiceReferenceException(Location loc, String messageKey, Throwable cause) {
    super(loc, messageKey, cause);
  }

  public ServiceReferenceException(Throwable cause) {
    super(cause);
  }
  
  public ServiceReferenceException(Location loc, String messageKey, Throwable cause, Object[] params ) {
    super(loc, messageKey, cause, params);
  }
  
}
