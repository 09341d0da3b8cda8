package com.sap.ds.core.service;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.ServiceNotFoundException;
import com.sap.ds.core.exceptions.ServiceReferenceException;
import com.sap.ds.core.workspace.IWorkSpace;

import java.security.Principal;
import java.util.Properties;

/**
 * <br>
 *  <br>
 *  The Development framework invokes the following methods to initialize and shutdown the service at platform start-up and shutdown respectively.<br>
 *  <br>
 *  public void initialize() <br>
 *  public void shutdown() <br>
 *  <br>
 *  A Development component may optionally implement these methods to execute any initialization or shutdown related logic. <br>
 *  
 *  If the Development components holds state information specific to user session, then it shall implement this method. 
 *  Development Framework {@link Processor} invokes this method in the following scenarios - <br>
 *  <br>
 *  i) After the loading of user's workspace. <br>
 *  ii) Before unloading of user's workspace for logout, session-expiry or auto-save.  <br>
 *  iii) Before disconnect request for the current user.  <br>
 *  iv) After the current user is connected. <br>
 *  <br> 
 *  public void beforeSessionClose() <br>
 *  public void sessionExpired() <br>
 *  
 */
public interface IService {

    /**
     * In AbstractServiceBase this is the context's instance ID, or an empty string when no context
     * is set.
     */
    String getInstanceID();

    /** Returns the DS interface to the client workspace. This is only valid for the current user session. If the service has been 
     * declared with service.global then the return value is undefined(NULL)
     * @return
     */
    IWorkSpace getClientWorkspace();

    /** Returns the current client
     * @return
     */
    IClient getClient();

    /** Returns the current user principal.
     * @return
     */
    Principal getUserPrincipal();

    /** Returns the Service Instance info identified by the service name
      * @param serviceName Name of the service
      * @return <code>IService</code>
      * @throws ServiceReferenceException
      * @throws ServiceNotFoundException
      * @throws ServiceException
      */
     IService getService(String serviceName) throws ServiceReferenceException, ServiceNotFoundException, ServiceException;

    /**
     * Configuration properties taken from the service context. AbstractServiceBase returns null
     * when no context is set.
     */
    Properties getconfigurations();

    /** List of all services extending the service given by interface ID
     * @param ExtPointID
     * @return
     * @throws ServiceReferenceException
     * @throws ServiceNotFoundException
     * @throws ServiceException
     */
    IService[] getExtensions(String ExtPointID) throws ServiceReferenceException, ServiceNotFoundException, ServiceException;

    // Gets the service Description 
    IServiceInfo getServiceDescription();

    /**
     * Attaches the context that the other accessors delegate to. Until it is called they have
     * nothing to return.
     */
    void setServiceContext(ServiceContext context);

    /**
     * Called at platform start-up, as the class description says.
     */
    void initialize();
    
  /**
   * Called at platform shutdown.
   */
  void shutdown();
  
   /**
    * Called with the previous and the new client. The default in AbstractServiceBase does nothing.
    */
   void userswapped(IClient olduser, IClient newUser);

    /**
     * Returns the attached context as it stands, which may be null.
     */
    ServiceContext getServiceContext();
}
