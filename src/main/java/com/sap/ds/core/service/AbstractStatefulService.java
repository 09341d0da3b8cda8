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
public abstract class AbstractStatefulService extends AbstractServiceBase implements IStatefulService {

  /**
   * To create new instance of this class
   */
  public AbstractStatefulService() {
  }

}
