/*
 * Checked ServiceException subtype with eight constructors that mirror ServiceException's
 * default-bundle overloads. Each passes its arguments through without change. Keys therefore
 * resolve against DevserverResourceAccessor, and no overload accepts a different ResourceAccessor.
 */
package com.sap.ds.core.exceptions;

import com.sap.tc.logging.Location;

/**
 * Thrown if a resource could not be fetched.
 */
public class ResourceFetchException extends ServiceException {

  public ResourceFetchException(Location loc, String messageKey, Throwable cause) {
    super(loc, messageKey, cause);
  }

  public ResourceFetchException(Location loc, String messageKey, Throwable cause, Object[] params ) {
    // Params and cause are reordered to (params, cause) by ServiceException before reaching
    // BaseException.
    super(loc, messageKey, cause, params);
  }

  public ResourceFetchException(Throwable cause) {
    // Without a location, ServiceException substitutes its own DEFAULT location.
    super(cause);
  }
  
  public ResourceFetchException(Location loc, Throwable cause) {
    super(loc, cause);
  }
  
  public ResourceFetchException(Location loc, String messageKey, Object[] parameters) {
    super(loc, messageKey, parameters);
  }
  
  public ResourceFetchException(String messageKey, Object[] parameters) {
    super(messageKey, parameters);
  }
  
  public ResourceFetchException(Location loc, String messageKey) {
    super(loc, messageKey);
  }
  
  public ResourceFetchException(String messageKey) {
    super(messageKey);
  }

}
