/*
 * Checked exception that extends BaseException directly rather than ServiceException, so catching
 * ServiceException does not catch it. Its constructors have the same shape as ServiceException's.
 * The DEFAULT location is used when none is given, and the DevserverResourceAccessor singleton
 * when no ResourceAccessor is given. Overloads that accept an accessor let message keys come from
 * a bundle other than DevserverMessages.
 */
package com.sap.ds.core.exceptions;

import com.sap.exception.BaseException;
import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

public class SupportException extends BaseException {
  /**
   * Location for constructors without a Location; it names this class, not any subclass.
   */
  private static Location DEFAULT = Location.getLocation(SupportException.class);

  public SupportException(String messageKey) {
    super(DEFAULT, DevserverResourceAccessor.getInstance(), messageKey);
  }

  public SupportException(String messageKey, ResourceAccessor accessor) {
    super(DEFAULT, accessor, messageKey);
  }

  public SupportException(Location loc, String messageKey) {
    super(loc, DevserverResourceAccessor.getInstance(), messageKey);
  }

  public SupportException(Location loc, String messageKey, ResourceAccessor accessor) {
    super(loc, accessor, messageKey);
  }

  public SupportException(String messageKey, Object[] parameters) {
    super(DEFAULT, DevserverResourceAccessor.getInstance(), messageKey, parameters);
  }

  public SupportException(String messageKey, Object[] parameters,
      ResourceAccessor accessor) {
    super(DEFAULT, accessor, messageKey, parameters);
  }

  public SupportException(Location loc, String messageKey,
      Object[] parameters) {
    super(loc, DevserverResourceAccessor.getInstance(), messageKey, parameters);
  }

  public SupportException(Location loc, String messageKey,
      Object[] parameters, Throwable th) {
    // The params-then-cause order here already matches BaseException.
    super(loc, DevserverResourceAccessor.getInstance(), messageKey, parameters,
        th);
  }

  public SupportException(Location loc, String messageKey,
      Object[] parameters, ResourceAccessor accessor) {
    super(loc, accessor, messageKey, parameters);
  }

  // Exceptions with cause but no messageKey

  public SupportException(Location loc, Throwable cause) {
    // Only location and cause reach BaseException; there is no key or accessor to resolve.
    super(loc, cause);
  }

  public SupportException(Throwable cause) {
    // DEFAULT is supplied so the cause-only form still passes a Location.
    super(DEFAULT, cause);
  }

  // Exceptions with cause and messageKey

  public SupportException(Location loc, String messageKey,
      Throwable cause) {
    super(loc, DevserverResourceAccessor.getInstance(), messageKey, cause);
  }

  public SupportException(Location loc, String messageKey,
      Throwable cause, ResourceAccessor accessor) {
    super(loc, accessor, messageKey, cause);
  }

  public SupportException(Location loc, String messageKey,
      Throwable cause, Object[] params) {
    // The (cause, params) arguments are swapped to (params, cause) for BaseException, as in the
    // accessor overload that follows.
    super(loc, DevserverResourceAccessor.getInstance(), messageKey, params,
        cause);
  }

  public SupportException(Location loc, String messageKey,
      Throwable cause, Object[] params, ResourceAccessor accessor) {
    super(loc, accessor, messageKey, params, cause);
  }
}
