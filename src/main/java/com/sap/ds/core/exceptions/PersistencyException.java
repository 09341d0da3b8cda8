/*
 * Checked ServiceException subtype, and the parent of TargetExistsException. Every constructor
 * forwards its arguments unchanged to the matching ServiceException constructor. Keyed messages
 * therefore use the default DevserverResourceAccessor bundle, and no overload here takes another
 * accessor.
 */
package com.sap.ds.core.exceptions;

import com.sap.tc.logging.Location;

public class PersistencyException extends ServiceException {
  
  public PersistencyException(String messageKey) {
    super(messageKey);
  }
  
  public PersistencyException(Location loc, String messageKey) {
    super(loc, messageKey);
  }

  public PersistencyException(String messageKey, Object[] parameters) {
    super(messageKey, parameters);
  }
  
  public PersistencyException(Location loc, String messageKey, Object[] parameters) {
    super(loc, messageKey, parameters);
  }

  /**
   * Cause-only form: location plus cause, with no message key or bundle.
   */
  public PersistencyException(Location loc, Throwable cause) {
    super(loc, cause);
  }
  
  public PersistencyException(Location loc, String messageKey, Throwable cause) {
    super(loc, messageKey, cause);
  }

  public PersistencyException(Throwable cause) {
    super(cause);
  }
  
  public PersistencyException(Location loc, String messageKey, Throwable cause, Object[] params ) {
    // ServiceException reorders cause and params before calling BaseException.
    super(loc, messageKey, cause, params);
  }
  
}
