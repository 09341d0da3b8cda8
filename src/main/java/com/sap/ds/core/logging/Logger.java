/*
 * Routes log and trace messages either to a runtime-supplied ILogger or, when the runtime or its
 * logger is null, to DEVSERVER_CATEGORY and the caller's Location. Each entry point does that
 * delegation check first and returns after handing off, so the severity checks below it apply only
 * to the fallback path. Fallback output is prefixed by formatString with a tag and a model name,
 * taken from Context when the caller gives none. Several methods call one another, so severities
 * 400, 500 and 600 on an enabled Location also reach the category.
 */
package com.sap.ds.core.logging;

import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.IDevelopmentServerRuntime;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.SimpleLogger;

public class Logger
{
  public static void log(int severity, Location loc, String message, String modelName, Throwable throwable)
  {
    // Delegation check repeated in every entry point: a present runtime logger takes the message
    // unchanged, without the prefix, and nothing below is written.
    IDevelopmentServerRuntime devServerRt = DevelopmentServer.getInstance().getRuntime();
    if (devServerRt != null)
    {
      ILogger logger = devServerRt.getLogger();
      if (logger != null)
      {
        logger.log(severity, loc, message, modelName, throwable);
        return;
      }
    }

    // Category enabled: the throwable goes to the category; otherwise, if only the Location
    // enables this severity, it falls through to trace with the throwable.
    if (beLogged(severity))
    {
      LoggingConstants.DEVSERVER_CATEGORY.logThrowableT(severity, loc, formatString(message, modelName), throwable);
    }
    else if (loc.beLogged(severity))
    {
      Logger.trace(severity, loc, message, modelName, throwable);
    }
  }
  
  public static void simpleLog(int severity, Location loc, String message, String modelName, String messageID, Throwable throwable, Object[] parameter)
  {
    IDevelopmentServerRuntime devServerRt = DevelopmentServer.getInstance().getRuntime();
    if (devServerRt != null)
    {
      ILogger logger = devServerRt.getLogger();
      if (logger != null)
      {
        // The runtime logger receives neither messageID nor parameter here.
        logger.log(severity, loc, message, modelName, throwable); 
        return;
      }
    }

    if (beLogged(severity))
    {
      if (parameter != null)
        SimpleLogger.log(severity, LoggingConstants.DEVSERVER_CATEGORY, loc, messageID, formatString(message, modelName), parameter);
      else
        SimpleLogger.log(severity, LoggingConstants.DEVSERVER_CATEGORY, loc, messageID, formatString(message, modelName));

      // After the category write the message is also traced; for severities 400, 500 and 600 on an
      // enabled Location that trace calls the six-argument simpleLog, writing to the category
      // again.
      Logger.simpleTrace(severity, loc, message, modelName, messageID, throwable, parameter);
    }
    else if (loc.beLogged(severity))
    {
      Logger.simpleTrace(severity, loc, message, modelName, messageID, throwable, parameter);
    }
  }

  public static void log(int severity, Location loc, String message, String modelName)
  {
    IDevelopmentServerRuntime devServerRt = DevelopmentServer.getInstance().getRuntime();
    if (devServerRt != null)
    {
      ILogger logger = devServerRt.getLogger();
      if (logger != null)
      {
        logger.log(severity, loc, message, modelName); 
        return;
      }
    }

    // Without a throwable there is no Location fallback: a disabled category means nothing is
    // written.
    if (beLogged(severity))
    {
      LoggingConstants.DEVSERVER_CATEGORY.logT(severity, loc, formatString(message, modelName));
    }
  }

  public static void trace(int severity, Location loc, String message, String modelName)
  {
    IDevelopmentServerRuntime devServerRt = DevelopmentServer.getInstance().getRuntime();
    if (devServerRt != null)
    {
      ILogger logger = devServerRt.getLogger();
      if (logger != null)
      {
        logger.trace(severity, loc, message, modelName); 
        return;
      }
    }

    if (beTraced(loc, severity))
    {
      // These three severities are written to the Location together with the category; any other
      // severity goes to the Location alone.
      if (severity == 400 ||
          severity == 600 ||
          severity == 500)
      {
        loc.logT(severity, LoggingConstants.DEVSERVER_CATEGORY, formatString(message, modelName));
      }
      else
      {
        loc.logT(severity, formatString(message, modelName));
      }
    }
  }
  
  /**
   * messageID and parameter only affect the SimpleLogger fallback; the runtime logger gets the
   * plain trace call.
   */
  public static void simpleTrace(int severity, Location loc, String message, String modelName, String messageID, Object[] parameter)
  {
    IDevelopmentServerRuntime devServerRt = DevelopmentServer.getInstance().getRuntime();
    if (devServerRt != null)
    {
      ILogger logger = devServerRt.getLogger();
      if (logger != null)
      {
        logger.trace(severity, loc, message, modelName); 
        return;
      }
    }

    if (beTraced(loc, severity))
    {
      if (severity == 400 ||
          severity == 600 ||
          severity == 500)
      {
        if (parameter != null)
          SimpleLogger.trace(severity, loc, formatString(message, modelName), messageID, parameter);
        else
          SimpleLogger.trace(severity, loc, messageID, formatString(message, modelName));
        // Besides the trace, these severities are also sent to the category through the
        // six-argument simpleLog, which checks beLogged itself.
        simpleLog(severity, loc, message, messageID, modelName, parameter);
      }
      else
      {
        if (parameter != null)
          SimpleLogger.trace(severity, loc, formatString(message, modelName), messageID, parameter);
        else
          SimpleLogger.trace(severity, loc, messageID, formatString(message, modelName));
      }
    }
  }
  
  /**
   * Unlike the other trace methods this one skips beTraced and passes the message straight to
   * SimpleLogger.
   */
  public static void simpleTrace(int severity, Location loc, String message, String modelName, Object[] parameter)
  {
    IDevelopmentServerRuntime devServerRt = DevelopmentServer.getInstance().getRuntime();
    if (devServerRt != null)
    {
      ILogger logger = devServerRt.getLogger();
      if (logger != null)
      {
        logger.trace(severity, loc, message, modelName); 
        return;
      }
    }
    // A null parameter selects the overload without message arguments.
    if (parameter != null)
      SimpleLogger.trace(severity, loc, formatString(message, modelName), parameter);
    else
      SimpleLogger.trace(severity, loc, formatString(message, modelName));
  }

  public static void trace(int severity, Location loc, String message, String modelName, Throwable e)
  {
    IDevelopmentServerRuntime devServerRt = DevelopmentServer.getInstance().getRuntime();
    if (devServerRt != null)
    {
      ILogger logger = devServerRt.getLogger();
      if (logger != null)
      {
        // With a runtime logger present this trace is forwarded to its log method, not trace.
        logger.log(severity, loc, message, modelName, e); 
        return;
      }
    }

    //Determine if logging/tracing is enabled for the severity specified
    if (beTraced(loc, severity))
    {
      if (severity == 400 ||
          severity == 600 ||
          severity == 500)
      {
        loc.traceThrowableT(severity, formatString(message, modelName), e);
        // Adds a category entry, without the throwable, through the four-argument log, which
        // writes only if the category enables the severity.
        Logger.log(severity, loc, message, modelName);
      }
      else
      {
        loc.traceThrowableT(severity, formatString(message, modelName), e);
      }
    }
  }
  
  public static void simpleTrace(int severity, Location loc, String message, String modelName, String messageID, Throwable e, Object[] parameter)
  {
    IDevelopmentServerRuntime devServerRt = DevelopmentServer.getInstance().getRuntime();
    if (devServerRt != null)
    {
      ILogger logger = devServerRt.getLogger();
      if (logger != null)
      {
        logger.log(severity, loc, message, modelName, e); 
        return;
      }
    }
  
    //Determine if logging/tracing is enabled for the severity specified
    if (beTraced(loc, severity))
    {
      if (severity == 400 ||
          severity == 600 ||
          severity == 500)
      {
        // A non-null parameter array selects the SimpleLogger overload that takes the throwable
        // before messageID; otherwise the throwable comes last.
        if (parameter != null)
          SimpleLogger.traceThrowable(severity, loc, e, messageID, formatString(message, modelName), parameter);
        else
          SimpleLogger.traceThrowable(severity, loc, messageID, formatString(message, modelName), e);
        Logger.simpleLog(severity, loc, message, messageID, modelName, parameter);
      }
      else
      {
        if (parameter != null)
          SimpleLogger.traceThrowable(severity, loc, e, messageID, formatString(message, modelName), parameter);
        else
          SimpleLogger.traceThrowable(severity, loc, messageID, formatString(message, modelName), e);
      }
    }
  }
  
  /**
   * Category-only counterpart of simpleLog: no throwable, no tracing, and its argument order puts
   * messageID before modelName.
   */
  public static void simpleLog(int severity, Location loc, String message, String messageID, String modelName, Object[] parameter)
  {
    IDevelopmentServerRuntime devServerRt = DevelopmentServer.getInstance().getRuntime();
    if (devServerRt != null)
    {
      ILogger logger = devServerRt.getLogger();
      if (logger != null)
      {
        logger.log(severity, loc, message, modelName); 
        return;
      }
    }

    if (beLogged(severity))
    {
      if (parameter != null)
        SimpleLogger.log(severity, LoggingConstants.DEVSERVER_CATEGORY, loc, messageID, formatString(message, modelName), parameter);
      else
        SimpleLogger.log(severity, LoggingConstants.DEVSERVER_CATEGORY, loc, messageID, formatString(message, modelName));
    }
  }

  /**
   * True when DEVSERVER_CATEGORY accepts the severity; decides the category path in the log
   * methods.
   */
  public static boolean beLogged(int severity)
  {
    return LoggingConstants.DEVSERVER_CATEGORY.beLogged(severity);
  }

  /**
   * Thin wrapper over Location.beLogged, used to gate the trace methods.
   */
  public static boolean beTraced(Location loc, int severity)
  {
    return loc.beLogged(severity);
  }

  /**
   * Builds "[VC-DevServer][model]message", replacing a null or empty model with
   * Context.getModelName(). Example: message "start", model null, thread model "m1" gives
   * "[VC-DevServer][m1]start"; with Context uninitialized it gives "[VC-DevServer][]start".
   */
  private static String formatString(String message, String model)
  {
    if (model == null)
      model = "";
    if (model.equals(""))
      model = Context.getModelName();
    return LOG_PREFIX + model + "]" + message;
  }
  
  private static String LOG_PREFIX = "[VC-DevServer][";
}
