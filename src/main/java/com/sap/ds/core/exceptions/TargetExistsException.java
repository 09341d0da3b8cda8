/*
 * PersistencyException subtype with one constructor, which takes a location and a key from the
 * default bundle.
 */
package com.sap.ds.core.exceptions;

import com.sap.tc.logging.Location;

public class TargetExistsException extends PersistencyException {

  public TargetExistsException(Location loc, String messageKey) {
    super(loc, messageKey);
  }

}
