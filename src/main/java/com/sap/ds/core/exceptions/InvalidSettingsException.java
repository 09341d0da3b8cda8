/*
 * Checked ServiceException subtype whose constructors each pass their arguments unchanged to the
 * ServiceException constructor of the same shape. Message keys therefore always resolve in the
 * default DevserverResourceAccessor bundle. Callers needing a different ResourceAccessor must use
 * ServiceException directly, since no overload here accepts one.
 */
package com.sap.ds.core.exceptions;

import com.sap.tc.logging.Location;

/** this exception is thrown when settings are invalid.
 */
public class InvalidSettingsException extends ServiceException {

  public InvalidSettingsException(String messageKey) {
    super(messageKey);
  }
  
  public InvalidSettingsException(Location loc, String messageKey) {
    super(loc, messageKey);
  }

  public InvalidSettingsException(String messageKey, Object[] parameters) {
    super(messageKey, parameters);
  }

  public InvalidSettingsException(Location loc, String messageKey, Object[] parameters) {
    super(loc, messageKey, parameters);
  }
  
  /**
   * Only the location and cause are forwarded; with no key, no bundle text is looked up.
   */
  public InvalidSettingsException(Location loc, Throwable cause) {
    super(loc, cause);
  }

  public InvalidSettingsException(Location loc, String messageKey, Throwable cause) {
    super(loc, messageKey, cause);
  }

  public InvalidSettingsException(Throwable cause) {
    super(cause);
  }
  
  public InvalidSettingsException(Location loc, String messageKey, Throwable cause, Object[] params ) {
    // ServiceException swaps cause and params into the (params, cause) order that BaseException
    // takes.
    super(loc, messageKey, cause, params);
  }
}
