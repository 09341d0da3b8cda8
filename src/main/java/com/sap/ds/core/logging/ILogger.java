/*
 * Contract for a pluggable logger; Logger forwards each of its log and trace calls to it whenever
 * the development server runtime supplies one, bypassing its own category and Location output.
 */
package com.sap.ds.core.logging;

import com.sap.tc.logging.Location;

public interface ILogger
{
  public static final String EXTENSION_POINT  = "com.spa.ds.core.vds.logger";
  
  public void log(int severity, Location loc, String message, String modelName, Throwable throwable);
  
  public void log(int severity, Location loc, String message, String modelName);

  public void trace(int severity, Location loc, String message, String modelName);
  
  public void trace(int severity, Location loc, String message, String modelName, Throwable throwable);

}
