package com.sap.ds.core.monitor.exceptions;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

/**
 * Thrown when a project is not found.
 */
public class ProjectNotFoundException extends ServiceException {

  /**
  * Formulates a new instance.
  * @param messageID The message key for the message
  */
  public ProjectNotFoundException(String messageID) {
    // Every constructor only forwards its arguments to the ServiceException constructor with the
    // same parameters. This class adds no state of its own.
    super(messageID);
  }

  /**
  * Formulates a new instance.
  * @param locationLogger The logging location
  * @param messageID The message key for the message
  */
  public ProjectNotFoundException(Location locationLogger, String messageID) {
    // Takes a logging location as well as the message key.
    super(locationLogger, messageID);
  }
  /**
  * Formulates a new instance.
  * @param messageID The message key for the message
  * @param params The list of parameters to be substituted in the message
  */
  public ProjectNotFoundException(String messageID,  Object []params) {
    // params fills the placeholders of the message named by messageID.
    super(messageID, params);
  }
  
  /**
   * Formulates a new instance.
   * @param locationLogger The logging location
   * @param messageID The message key for the message
   * @param params The list of parameters to be substituted in the message
   */
  public ProjectNotFoundException(Location locationLogger, String messageID,  Object []params) {
    super(locationLogger, messageID, params);
  }

  /** Constructor
  *
  * @param  chainedError The parent exception that caused this exception to be 
  * thrown
  */
  public ProjectNotFoundException(Location locationLogger, Throwable chainedError) { 
    // Takes a cause and a location but no message key.
    super(locationLogger, chainedError); 
  }

  /**
  * Formulates a new instance.
  * @param locationLogger The logging location
  * @param messageID The message key for the message
  * @param chainedError The parent exception that caused this exception to be 
  * thrown
  */
  public ProjectNotFoundException(Location locationLogger,String messageID,  Throwable chainedError)  {
    // Takes a message key together with the cause, so both are kept.
    super(locationLogger, messageID, chainedError);
  }
  /** Constructor
  *
  * @param  chainedError The parent exception that caused this exception to be 
  * thrown
  */
  public ProjectNotFoundException(Throwable chainedError) { super(chainedError); }

  /**
   * Formulates a new instance.
   * @param locationLogger The logging location
   * @param messageID The message key for the message
   * @param chainedError The parent exception that caused this exception to be 
   * thrown
   * @param params The list of parameters to be substituted in the message
   */
  public ProjectNotFoundException(Location locationLogger,String messageID,  Throwable chainedError, Object[] params)  {
    // The widest form: location, message key, cause and message parameters.
    super(locationLogger, messageID, chainedError, params);
  }
}
