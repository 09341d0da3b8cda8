/*
 * Checked base exception that most exception types in this package extend. Every constructor
 * delegates to BaseException and fills in what the caller left out: the DEFAULT location when no
 * Location is given, and the DevserverResourceAccessor singleton when no ResourceAccessor is
 * given. Most keyed overloads come in pairs, one using the default bundle and one taking an
 * explicit accessor for keys kept in another bundle. The subclasses shown use only the
 * default-bundle forms.
 */
package com.sap.ds.core.exceptions;

import com.sap.exception.BaseException;
import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;

public class ServiceException extends BaseException {
  /**
   * Used by every constructor that takes no Location. It is built from this class, so a subclass
   * created without a location reports ServiceException's location, not its own.
   */
  private static Location DEFAULT = Location.getLocation(ServiceException.class);
  
  public ServiceException(String messageKey) {
    super(DEFAULT, DevserverResourceAccessor.getInstance(), messageKey);
  }
  
  public ServiceException(String messageKey, ResourceAccessor accessor) {
    super(DEFAULT, accessor, messageKey);
  }
  
  public ServiceException(Location loc, String messageKey) {
   super(loc, DevserverResourceAccessor.getInstance(), messageKey);
  }
  
  public ServiceException(Location loc, String messageKey, ResourceAccessor accessor) {
   super(loc, accessor, messageKey);
  }
  
  public ServiceException(String messageKey, Object[] parameters) {
    super(DEFAULT, DevserverResourceAccessor.getInstance(), messageKey, parameters);
  }
  
  public ServiceException(String messageKey, Object[] parameters, ResourceAccessor accessor) {
    super(DEFAULT, accessor, messageKey, parameters);
  }

  public ServiceException(Location loc, String messageKey, Object[] parameters) {
    super(loc, DevserverResourceAccessor.getInstance(), messageKey, parameters);
  }

  public ServiceException(Location loc, String messageKey, Object[] parameters, Throwable th) {
    // Here the parameter order already matches BaseException: params first, then the cause.
    super(loc, DevserverResourceAccessor.getInstance(), messageKey, parameters, th);
  }

  public ServiceException(Location loc, String messageKey, Object[] parameters, ResourceAccessor accessor) {
    super(loc, accessor, messageKey, parameters);
  }
  
  // Exceptions with cause but no messageKey
  
  public ServiceException(Location loc, Throwable cause) {
    // Unlike the keyed overloads, no accessor or message key is passed on; only location and
    // cause.
    super(loc, cause);
  }

  public ServiceException(Throwable cause) {
    // The location-less cause form still supplies DEFAULT, so BaseException always receives a
    // Location.
    super(DEFAULT, cause);
  }

  // Exceptions with cause and messageKey
  
  public ServiceException(Location loc, String messageKey, Throwable cause) {
    super(loc, DevserverResourceAccessor.getInstance(), messageKey, cause);
  }
  
  public ServiceException(Location loc, String messageKey, Throwable cause, ResourceAccessor accessor) {
    super(loc, accessor, messageKey, cause);
  }
  
  public ServiceException(Location loc, String messageKey, Throwable cause, Object[] params ) {
    // Callers pass (cause, params), but BaseException is called with (params, cause); the accessor
    // overload below swaps them the same way.
    super(loc, DevserverResourceAccessor.getInstance(), messageKey, params, cause);
  }
  
  public ServiceException(Location loc, String messageKey, Throwable cause, Object[] params , ResourceAccessor accessor) {
    super(loc, accessor, messageKey, params, cause);
  }
}
