/*
 * Singleton ResourceAccessor for the DevserverMessages bundle. The exception classes in this
 * package hand it to their base classes whenever a caller gives no accessor of its own. The static
 * getlocalizedString helpers format a message key, with or without parameters, through the shared
 * instance. A key that cannot be resolved is logged as an error and yields an empty string rather
 * than an exception.
 */
package com.sap.ds.core.exceptions;

import com.sap.ds.core.logging.Logger;
import com.sap.localization.LocalizableTextFormatter;
import com.sap.localization.LocalizationException;
import com.sap.localization.ResourceAccessor;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

public class DevserverResourceAccessor extends ResourceAccessor {
  private final static String BUNDLE_NAME = "com.sap.ds.core.exceptions.DevserverMessages";
   private final static Location location = Location.getLocation(DevserverResourceAccessor.class.getName());
  
  /**
   * Private, so getInstance and the static helpers are the only way to reach the bundle.
   */
  private DevserverResourceAccessor() {
    super(BUNDLE_NAME);
  }
  
  public static DevserverResourceAccessor getInstance(){
    return instance;
  }

  public static String getlocalizedString(String messagekey) {
    try {
      return LocalizableTextFormatter.formatString(instance, messagekey);
    } catch (LocalizationException e) {
    	// The missing key is the single log parameter, so it fills {0} in the log text; the caller
    	// still gets "" and cannot tell a missing key from an empty message.
    	Logger.simpleLog(Severity.ERROR, location, "Message with ID {0} does not exist", "", "DS.ds_api.000000", e, new Object[]{messagekey});
      return "";
    }
  }
  public static String getlocalizedString(String messagekey, String[] params) {
    try {
      // Same as the single-key overload, with params substituted into the pattern; a missing key
      // again logs and returns "".
      return LocalizableTextFormatter.formatString(instance, messagekey, params);
    } catch (LocalizationException e) {
    	Logger.simpleLog(Severity.ERROR, location, "Message with ID {0} does not exist", "", "DS.ds_api.000000", e, new Object[]{messagekey});
      return "";
    }
  }
  private final static DevserverResourceAccessor instance = new DevserverResourceAccessor();
}
