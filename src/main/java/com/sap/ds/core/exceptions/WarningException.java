/*
 * Checked exception extending BaseException directly, outside the ServiceException hierarchy;
 * ShellInterfaceNotAvailable extends it. Its constructors supply the DEFAULT location when no
 * Location is given and the DevserverResourceAccessor singleton when no ResourceAccessor is given.
 * Overloads that take an accessor let the key be resolved in another bundle. A catch for
 * ServiceException or ServiceRuntimeException does not catch it.
 */
package com.sap.ds.core.exceptions;

import com.sap.exception.BaseException;
import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

public class WarningException extends BaseException {

  /**
   * Location for constructors given none; subclasses created without a location report this class.
   */
  private static Location DEFAULT = Location.getLocation(WarningException.class);

  public WarningException(String messageKey) {
    super(DEFAULT, DevserverResourceAccessor.getInstance(), messageKey);
  }

  public WarningException(String messageKey, ResourceAccessor accessor) {
    super(DEFAULT, accessor, messageKey);
  }

  public WarningException(Location loc, String messageKey) {
    super(loc, DevserverResourceAccessor.getInstance(), messageKey);
  }

  public WarningException(Location loc, String messageKey, ResourceAccessor accessor) {
    super(loc, accessor, messageKey);
  }

  public WarningException(String messageKey, Object[] parameters) {
    super(DEFAULT, DevserverResourceAccessor.getInstance(), messageKey,
        parameters);
  }

  public WarningException(String messageKey, Object[] parameters,
      ResourceAccessor accessor) {
    super(DEFAULT, accessor, messageKey, parameters);
  }

  public WarningException(Location loc, String messageKey,
      Object[] parameters) {
    super(loc, DevserverResourceAccessor.getInstance(), messageKey, parameters);
  }

  public WarningException(Location loc, String messageKey,
      Object[] parameters, Throwable th) {
    // The parameter order here, params then cause, matches BaseException without reordering.
    super(loc, DevserverResourceAccessor.getInstance(), messageKey, parameters,
        th);
  }

  public WarningException(Location loc, String messageKey,
      Object[] parameters, ResourceAccessor accessor) {
    super(loc, accessor, messageKey, parameters);
  }

  // Exceptions with cause but no messageKey

  public WarningException(Location loc, Throwable cause) {
    // Forwards only location and cause; no message key or bundle is involved.
    super(loc, cause);
  }

  public WarningException(Throwable cause) {
    // DEFAULT fills in the missing location for the cause-only form.
    super(DEFAULT, cause);
  }

  // Exceptions with cause and messageKey

  public WarningException(Location loc, String messageKey,
      Throwable cause) {
    super(loc, DevserverResourceAccessor.getInstance(), messageKey, cause);
  }

  public WarningException(Location loc, String messageKey,
      Throwable cause, ResourceAccessor accessor) {
    super(loc, accessor, messageKey, cause);
  }

  public WarningException(Location loc, String messageKey,
      Throwable cause, Object[] params) {
    // Callers give (cause, params) and BaseException receives (params, cause); the five-argument
    // accessor overload below swaps them the same way.
    super(loc, DevserverResourceAccessor.getInstance(), messageKey, params,
        cause);
  }

  public WarningException(Location loc, String messageKey,
      Throwable cause, Object[] params,
      ResourceAccessor accessor) {
    super(loc, accessor, messageKey, params, cause);
  }

}
