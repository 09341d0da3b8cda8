package com.sap.ds.core.service;

/**
 * Base class for stateless service implementation. Services which do not need to hold any user-state information should extend from
 * this class. If the service holds user-specific information and the state needs to be maintained for the life-cycle of a user
 * session i.e. after loading of user workspace till logout, then it shall  extend from AbstractStatefulService class. <br>
 *  <br>
 *  Development framework invoke the following methods to initialize and shutdown the service at platform start-up and shutdown respectively.<br>
 *  <br>
 *  public void initialize() <br>
 *  public void shutdown() <br>
 *  <br>
 *  A Development component may optionally implement these methods to execute any initialization or shutdown related logic. <br>
 *  
 *  If the Development componnets holds state information specific to user session, then it shall implement this method. 
 *  Development Framework {@link IProcessor} invokes this method in the following scanrios - <br>
 *  <br>
 *  i) After the loading of user's workspace. <br>
 *  ii) Before unloading of user's workspace for logout, session-expiry or auto-save.  <br>
 *  iii) Before disconnect request for the current user.  <br>
 *  iv) After the current user is connected. <br>
 *  <br> 
 *  public void beforeSessionClose() <br>
 *  public void sessionExpired() <br>
 *   
 *  
 */
public abstract class AbstractService extends AbstractServiceBase implements IStatelessService {

  /** Creates a new instance of this class.
   * 
   */
  public AbstractService() {
  }

}
