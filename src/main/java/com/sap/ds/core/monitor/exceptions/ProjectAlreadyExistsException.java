package com.sap.ds.core.monitor.exceptions;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

/**
 * Thrown when a project already exists.
 */
public class ProjectAlreadyExistsException extends ServiceException {

  /**
  * Formulates a new instance.
  * @param messageID The message key for the message
  */
  public ProjectAlreadyExistsException(String messageID) {
    // Every constructor only forwards its arguments to the ServiceException constructor with the
    // same parameters. This class adds no state of its own.
    super(messageID);
  }

  /**
  * Formulates a new instance.
  * @param locationLogger The logging location
  * @param messageID The message key for the message
  */
  public ProjectAlreadyExistsException(Location locationLogger, String messageID) {
    // Takes a logging location as well as the message key.
    super(locationLogger, messageID);
  }
  /**
  * Formulates a new instance.
  * @param messageID The message key for the message
  * @param params The list of parameters to be substituted in the message
  */
  public ProjectAlreadyExistsException(String messageID,  Object []params) {
    // params fills the placeholders of the message named by messageID.
    super(messageID, params);
  }
  
  /**
   * Formulates a new instance.
   * @param locationLogger The logging location
   * @param messageID The message key for the message
   * @param params The list of parameters to be substituted in the message
   */
  public ProjectAlreadyExistsException(Location locationLogger, String messageID,  Object []params) {
    super(locationLogger, messageID, params);
  }

  /** Constructor
  *
  * @param  chainedError The parent exception that caused this exception to be 
  * thrown
  */
  public ProjectAlreadyExistsException(Location locationLogger, Throwable chainedError) { 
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
  public ProjectAlreadyExistsException(Location locationLogger,String messageID,  Throwable chainedError)  {
    // Takes a message key together with the cause, so both are kept.
    super(locationLogger, messageID, chainedError);
  }
  /** Constructor
  *
  * @param  chainedError The parent exception that caused this exception to be 
  * thrown
  */
  public ProjectAlreadyExistsException(Throwable chainedError) { super(chainedError); }

  /**
   * Formulates a new instance.
   * @param locationLogger The logging location
   * @param messageID The message key for the message
   * @param chainedError The parent exception that caused this exception to be 
   * thrown
   * @param params The list of parameters to be substituted in the message
   */
  public ProjectAlreadyExistsException(Location locationLogger,String messageID,  Throwable chainedError, Object[] params)  {
    // The widest form: location, message key, cause and message parameters.
    super(locationLogger, messageID, chainedError, params);
  }
}
