/*
 * Resolves a service name to an IService instance for a client. It reuses a stored instance when
 * one exists and otherwise builds one through a factory. The public entry points derive the client
 * from the current request's user principal, wrap the lookup in monitoring start and end calls,
 * and delegate to the private three-argument getService. That method reads the registry
 * description and checks the store that matches the service's scope. It then tries a factory
 * cached in the server runtime, and finally loads the service class through the application's
 * class loader and caches a new factory for later lookups.
 */
package com.sap.ds.core.processor.impl;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.client.impl.ClientWorkspaceManager;
import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.ServiceNotFoundException;
import com.sap.ds.core.exceptions.ServiceReferenceException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.monitoring.Monitor;
import com.sap.ds.core.monitoring.MonitoringConstants;
import com.sap.ds.core.processor.IServiceFactory;
import com.sap.ds.core.processor.IServiceLocator;
import com.sap.ds.core.registry.IServiceRegistry;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.impl.DevelopmentServerRuntime;
import com.sap.ds.core.service.IService;
import com.sap.ds.core.service.IServiceInfo;
import com.sap.ds.core.service.IStatefulService;
import com.sap.ds.core.service.ServiceContext;
import com.sap.ds.core.service.ServiceScope;
import com.sap.ds.core.service.impl.ServiceContextImpl;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.core.workspace.impl.Workspace;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.security.Principal;
import java.util.Calendar;
import java.util.Properties;

/**
 *Service Locator Implementation. 
 *
 */
public class ServiceLocationMgr implements IServiceLocator {

	/**
	 * Logger location for the error messages written by this class; it is keyed by
	 * ServiceInstanceProcessor's class name, not by this class.
	 */
	private static final Location location = Location
			.getLocation(ServiceInstanceProcessor.class.getName());
	/**
	 * Monitoring component name shared by getService and getCoreService, so both lookups are
	 * reported under the same component.
	 */
	private static String             componentName = MonitoringConstants.SERVICE_LAYER + ":ServiceLocationMgr.getService";
	   
	/**
	 * Implementation related to IserviceLocator. 
	 * Looks up or creates the service for the client of the current request.
	 *
	 */
    public IService getService(String name) throws ServiceReferenceException, ServiceNotFoundException, ServiceException {
      // Starts the monitoring component; the matching endComponent call runs after the lookup has
      // returned a service.
      Monitor.startComponent(componentName);
       
      // Find the current client from the request's user principal
      Principal p =  (ServiceRequestBinder.getCurrentRequest()).getUserPrincipal();
      // The request principal is mapped to an IClient by the runtime's client manager; that client
      // decides which workspace is searched and which client a newly created service context is
      // bound to.
      IClient client = ((DevelopmentServer)DevelopmentServer.getInstance()).getRuntime().getClientManager().getClient(p);
      
      IService service = getService(name, client);
      
      Monitor.endComponent(componentName);
      return service;
	}    
    
    /**
	 * Implementation related to IserviceLocator. 
	 * Looks up or creates the core service for the client of the current request.
	 *
	 */
    public IService getCoreService(String name) throws ServiceReferenceException, ServiceNotFoundException, ServiceException {
      Monitor.startComponent(componentName);
       
      // Find the current client from the request's user principal
      Principal p =  (ServiceRequestBinder.getCurrentRequest()).getUserPrincipal();
      IClient client = ((DevelopmentServer)DevelopmentServer.getInstance()).getRuntime().getClientManager().getClient(p);
      
      // Passes true as the core-service flag; this flag is the only difference from
      // getService(String).
      IService service = getService(name, client, true);
      
      Monitor.endComponent(componentName);
      return service;
	}    

    /**
	 * Looks up or creates the service for the given client.
	 *
	 */
    public IService getService(String ServiceName, IClient client) throws ServiceException {
      // Lets callers that already hold an IClient skip the request-principal lookup; always
      // performs a non-core lookup.
      return getService(ServiceName, client, false);
	}
    	
    /**
     * Looks up or creates the service for the given client.
     *
     */
    private IService getService(String ServiceName, IClient client, boolean isCoreService) throws ServiceException {
		IServiceRegistry serviceRegistry = null;
        serviceRegistry = ((DevelopmentServerRuntime)DevelopmentServer.getInstance().getRuntime()).getServiceRegistry();
		IService serv = null;

		// The registry description is required before anything else: without it the name is
		// reported as not registered, even if a factory is cached.
		IServiceInfo metadata = serviceRegistry.getServiceDescription(ServiceName);
		if (metadata == null){
			ServiceException e = new ServiceException(location, Constants.ServiceLayer.ERR_SERVICE_NOT_REGISTERED, new String[]{ServiceName});
			Logger.simpleLog(com.sap.tc.logging.Severity.ERROR, location, "metadata not present Reason:{0}", "", "DS.vds_core.000036", e, new Object[]{e.getMessage()});	
			throw e;
		}
		
		// The cast gives access to getServiceHandle and setServiceHandle on the workspace manager,
		// which hold the instances of GLOBAL-scoped services.
		ClientWorkspaceManager cwmgr  = (ClientWorkspaceManager)((DevelopmentServer)DevelopmentServer.getInstance()).getRuntime().getWorkspaceManager();
		cwmgr.initialize();
		IWorkSpace space  = ((DevelopmentServer)DevelopmentServer.getInstance()).getRuntime().getWorkspaceManager().getClientWorkspace(client);
		
		//Check if service is already instantiated and stored in the workspace.
		//Services that are not stateful are not stored in the workspace.
		
		if(metadata.getScope().equals(ServiceScope.GLOBAL))
		{
		 // A GLOBAL service is stored once on the workspace manager and shared by every client
		 // that asks for it.
		 serv = cwmgr.getServiceHandle(ServiceName);
		 if (serv != null)
		 {
		    IClient oldClient = serv.getServiceContext().getClient();
		    // If another client used the shared instance last, its context is rebound to the
		    // requesting client and the service is told through userswapped(old, new); for
		    // example, an instance created for client A and requested by B is switched to B before
		    // being returned.
		    if (!oldClient.getID().equals(client.getID()))
		    {
		      ((ServiceContextImpl)serv.getServiceContext()).swapClient(client);
		      serv.userswapped(oldClient, client);
		    }
		 }
		}
		else
		{
			// A service of any other scope is looked up only in the requesting client's own
			// workspace.
			serv  = ((Workspace)space).getServiceHandle(ServiceName);
		}
		// A stored handle is returned as it is, with no new context and no second initialize call.
		if (serv != null)
		{
			// return the service handle stored earlier
			return serv;
		}

	    // These configuration properties are handed to the context of every new instance.
	    Properties props = metadata.getServiceConfiguration(); 
	        		    
	    // look for a cached service factory in the server
	    Object serviceFactoryCached  = ((DevelopmentServerRuntime)DevelopmentServer.getInstance().getRuntime()).getServiceCache().getService(ServiceName);
		// A factory cached by an earlier lookup skips the registration check and class loading,
		// but it still creates a new instance.
		if(null != serviceFactoryCached ) {
			
		try {
        	serv = ((IServiceFactory)serviceFactoryCached).create();
        	// The context name is the instance class name, "_Instance" and the current time in
        	// milliseconds; for a class com.x.Foo at 12345 ms the name is com.x.Foo_Instance12345.
        	ServiceContext ctx = new ServiceContextImpl(client, serv.getClass().getName()+ "_Instance"+ Calendar.getInstance().getTimeInMillis(), props);
			((ServiceContextImpl)ctx).setServiceDescriptor(metadata);
        	serv.setServiceContext(ctx);
        	// initialize is called only after the context and service descriptor have been
        	// attached.
        	serv.initialize();
        	
			// Only IStatefulService instances are stored for reuse; any other service is created
			// again on every lookup.
			if (serv instanceof IStatefulService ) {
				if(metadata.getScope().equals(ServiceScope.GLOBAL))
				{
				  cwmgr.setServiceHandle(ServiceName, serv);
				}
				else
				{
				  ((Workspace)space).setServiceHandle(ServiceName, serv);
				}
			}
			return serv;
		} catch (SecurityException e) {
			if(Logger.beLogged(Severity.ERROR)){
				 final Object[] parameter = {ServiceName,  e.getMessage() };
				 Logger.simpleLog(com.sap.tc.logging.Severity.ERROR, location, "Fetching service {0} failed due to {1}", "", "DS.vds_core.000037", e, parameter);	
			}
			// A SecurityException from creating or initializing the service is logged and then
			// wrapped, so callers see a ServiceException.
			throw new ServiceException(location,e);
		}
		}
		// else check if registered and load class
		if (!serviceRegistry.isRegisteredService(ServiceName)){
			// Reached only when no factory is cached; a name missing from the registry is reported
			// as not found.
			ServiceException e = new ServiceException(location, Constants.ServiceLayer.ERR_SERVICE_NOT_FOUND, new String[]{ServiceName});
			serv = null;
			Logger.simpleLog(com.sap.tc.logging.Severity.ERROR, location, "ServiceException occurred Reason:{0}", "", "DS.vds_core.000038", e, new Object[]{e.getMessage()});	

			throw e;
		}
		
		// The class loader is chosen by the service's application name, so the service class is
		// resolved in that application's loading context.
		ClassLoader loader = ((IDevelopmentServerRuntimeExtension)DevelopmentServer.getInstance().getRuntime()).getBootContext().getClassLoaderProvider().getClassLoader(metadata.getApplicationName()); 
		try {
			Class cls = loader.loadClass(metadata.getServiceClass());
			// The factory is built from the loaded class and is put in the server's service cache
			// only after it yields a non-null instance, so later lookups take the cached branch.
			serviceFactoryCached = new JavaObjectServiceFactory(cls);

			try {
				serv = ((IServiceFactory)serviceFactoryCached).create() ;
				// A null instance is reported as an instance error, and the factory is then not
				// cached.
				if (serv == null) {
					ServiceException er = new ServiceException(location, Constants.ServiceLayer.ERR_SERVICE_INSTANCE, new String[]{ServiceName});
					final Object[] params = { er.getMessage() };
					Logger.simpleLog(com.sap.tc.logging.Severity.ERROR, location, "ServiceException occurred Reason:{0}", "", "DS.vds_core.000038", er, params);	
					throw er;
				}
				// register the service factory for future use
				if(serviceFactoryCached != null)
				{
				  ((DevelopmentServerRuntime)DevelopmentServer.getInstance().getRuntime()).getServiceCache().registerService(serviceFactoryCached, ServiceName);
				}
				
				ServiceContext ctx = new ServiceContextImpl(client, serv.getClass().getName()+ "_Instance" + Calendar.getInstance().getTimeInMillis(), props);
				serv.setServiceContext(ctx);
				((ServiceContextImpl)ctx).setServiceDescriptor(metadata);
				
				serv.initialize();
				
				// Same storing rule as the cached branch: stateful GLOBAL services go to the
				// manager and other stateful services go to the client workspace.
				if (serv instanceof IStatefulService ) {
					if(metadata.getScope().equals(ServiceScope.GLOBAL))
					{
					  cwmgr.setServiceHandle(ServiceName, serv);
					}
					else
					{
					  ((Workspace)space).setServiceHandle(ServiceName, serv);
					}
				}
				return serv;
			} catch(ServiceException e) {
				// A ServiceException is logged and rethrown unchanged.
				if(Logger.beLogged(Severity.ERROR)){
					 final Object[] parameter = {ServiceName, e.getMessage() };
					 Logger.simpleLog(com.sap.tc.logging.Severity.ERROR, location, "Fetching service {0} failed due to {1}", "", "DS.vds_core.000037", e, parameter);	
				}
				throw e;
			} catch(Error e) {
				// An Error raised while creating or initializing the service is logged and
				// wrapped, so callers see only ServiceException.
				if(Logger.beLogged(Severity.ERROR)){
					 final Object[] parameter = {ServiceName, e.getMessage() };
					 Logger.simpleLog(com.sap.tc.logging.Severity.ERROR, location, "Fetching service {0} failed due to {1}", "", "DS.vds_core.000037", e, parameter);	
				}
				throw new ServiceException(location, e);
			}      
			catch (SecurityException e) {
				if(Logger.beLogged(Severity.ERROR)){
					final Object[] parameter = {ServiceName,  e.getMessage() };
					 Logger.simpleLog(com.sap.tc.logging.Severity.ERROR, location, "Fetching service {0} failed due to {1}", "", "DS.vds_core.000037", e, parameter);	
				}
				// On this path a SecurityException leads to a null return rather than an
				// exception, so callers of getService can receive null here.
				return null;
			}
			
		} catch (ClassNotFoundException e) {
			if(Logger.beLogged(Severity.ERROR)){
				 final Object[] parameter = {ServiceName,  e.getMessage() };
				 Logger.simpleLog(com.sap.tc.logging.Severity.ERROR, location, "Fetching service {0} failed due to {1}", "", "DS.vds_core.000037", e, parameter);	
			}
			
			// A service class that the application's loader cannot find is wrapped into a
			// ServiceException after logging.
			throw new ServiceException(location, e);
		}
	}
  

	
}
