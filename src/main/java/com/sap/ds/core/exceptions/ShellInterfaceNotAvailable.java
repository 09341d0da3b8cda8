/*
 * Checked WarningException subtype, so it is not a ServiceException and a catch for
 * ServiceException will not catch it. Each constructor forwards unchanged to the WarningException
 * constructor of the same shape. Keyed messages therefore resolve against the
 * DevserverResourceAccessor bundle.
 */
package com.sap.ds.core.exceptions;

import com.sap.tc.logging.Location;

public class ShellInterfaceNotAvailable extends WarningException {

  public ShellInterfaceNotAvailable(String messageKey) {
    super(messageKey);
  }

  public ShellInterfaceNotAvailable(Location loc, String messageKey) {
    super(loc, messageKey);
  }

  public ShellInterfaceNotAvailable(String messageKey, Object[] parameters) {
    super(messageKey, parameters);
  }

  public ShellInterfaceNotAvailable(Location loc, String messageKey, Object[] parameters) {
    super(loc, messageKey, parameters);
  }
  
  public ShellInterfaceNotAvailable(Location loc, Throwable cause) {
    // Location and cause only; no message key is resolved.
    super(loc, cause);
  }
  
  public ShellInterfaceNotAvailable(Location loc, String messageKey, Throwable cause) {
    super(loc, messageKey, cause);
  }

  public ShellInterfaceNotAvailable(Throwable cause) {
    super(cause);
  }
  
  public ShellInterfaceNotAvailable(Location loc, String messageKey, Throwable cause, Object[] params ) {
    // WarningException reorders to (params, cause) before calling BaseException.
    super(loc, messageKey, cause, params);
  }
}
