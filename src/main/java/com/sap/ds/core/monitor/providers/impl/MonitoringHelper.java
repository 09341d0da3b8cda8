package com.sap.ds.core.monitor.providers.impl;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.monitor.providers.DataProviderManager;
import com.sap.ds.core.monitor.providers.IDataProvider;
import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.runtime.DevelopmentServer;

import java.security.Principal;

public class MonitoringHelper
{
   
   /**
    * Name of the system user used for system level access
    * to the Monitoring API.
    */
   public static final String SYSTEMUSER = "systemuser";

   /**
    * Returns the user name used for monitoring calls, which is always
    * the system user.
    * @param userName
    * @return the system user name
    */
   public static String getUserName(String userName) throws ServiceException
   {
      // The argument is ignored. This literal matches SYSTEMUSER, so change both together.
      return "systemuser";
   }
  
   /**
    * Attaches a service request for the system user to the current thread.
    * 
    * @param userName 
    *          Made up user name for a system call
    * @return Created ServiceRequest 
    *           
    * @throws ServiceException 
    *          if a problem occurs
    * 
    */
   public static ServiceRequest attachClient(String userName) throws ServiceException
   {
       // The userName argument is not used; the request always carries the SystemUser principal.
       SystemUser user = new SystemUser();
       ServiceRequest srequest = new ServiceRequest(null, null, user);
       srequest.attachtoThread();
      
       return srequest;
   } 
   /**
    * Does the same as attachClient, for callers that have no user name to pass.
    */
   public static ServiceRequest attachSystemClient()
   {
       SystemUser user = new SystemUser();
       ServiceRequest srequest = new ServiceRequest(null, null, user);
       srequest.attachtoThread();
      
       return srequest;
   } 
   
  
   /**
    * Detach a service request from the current thread.
    * 
    * @param serviceRequest
    *           {@link ServiceRequest} to be detached
    */
   public static void detachClient(ServiceRequest serviceRequest) 
   {
	  // A null request is accepted, so this can run in a finally block even when attaching failed.
	  if(serviceRequest != null)
	    serviceRequest.detachfromThread();
   } 

   
   public static IDataProvider getDataProvider(String registrtionKey) throws ServiceException {
   
	   DataProviderManager dataProviderManager = (DataProviderManager)DevelopmentServer.getInstance().getRuntime().getServiceLocator().getService(DataProviderManager.SERVICE_KEY);
	   return dataProviderManager.getDataProvider(registrtionKey);
	  
   }
   
   /**
    * Principal whose name is always SYSTEMUSER, whatever user name the caller gave.
    */
   private static class SystemUser implements Principal
   {

      public String getName()
      {
         return MonitoringHelper.SYSTEMUSER;

      }

   }

}
