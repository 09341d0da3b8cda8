package com.sap.ds.core.service;

/**
 * If the service holds user-specific information and the state needs to be maintained for the life-cycle of a user session i.e. 
 * after loading of user workspace till logout, then it shall  extend from AbstractStatefulService class.<br>
 *  <br>
 *  The Development Component shall implement the following methods:
 *  <code>
 *  public void initialize() <br>
 *  public void shutdown() <br>
 *  public void beforeSessionClose() <br>
 *  public void sessionExpired() <br>
 *  </code>
 */
public interface IStatefulService extends IService {

    /**
     * If the Development components holds state information specific to user session, then it shall implement this method. 
     * Development Framework <code>Processor</code> invokes this method in the following scenarios - <br>
     *  <br>
     *  i) After the loading of user's workspace. <br>
     *  ii) Before unloading of user's workspace for logout, session-expiry or auto-save.  <br>
     *  iii) Before disconnect request for the current user.  <br>
     *  iv) After the current user is connected. <br>
     *  <br> 
     */
  void beforeSessionClose();
  
  /**
   * Called when the user's session expires. The class description lists it with beforeSessionClose
   * among the methods a stateful component shall implement.
   */
  void sessionExpired();
     
}
