/*
 * Reacts to application-stop events by discarding per-service state for that application. For each
 * service the registry lists under the stopped application's name, it invalidates the cached
 * service factory entry and removes the matching service handle from every client workspace. All
 * collaborators come from the development server runtime singleton and are cast to concrete
 * implementation classes.
 */
package com.sap.ds.core.processor.impl;

import com.sap.ds.core.client.impl.ClientWorkspaceManager;
import com.sap.ds.core.eventing.IEvent;
import com.sap.ds.core.eventing.IEventListener;
import com.sap.ds.core.exceptions.EventException;
import com.sap.ds.core.exceptions.WarningException;
import com.sap.ds.core.registry.impl.ServiceMetadataRepository;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.impl.DevelopmentServerRuntime;
import com.sap.ds.core.service.IServiceInfo;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.core.workspace.impl.Workspace;

import java.util.Properties;

/**
 * This will removing service instance cache from Server domain whenever application is stopping 
 *
 */
public class CacheInvalidator implements IEventListener{
	public void handleEvent(IEvent event) throws EventException, WarningException {
		// Events with any other name are ignored.
		if(event.getName().equals("ApplicationStopEvent")){
			
			Properties prop = event.getParameters();
			// Events without parameters or without the application-name key are ignored, since no
			// services can be resolved for them.
			if (prop != null && prop.containsKey("com.sap.ds.core.appname")) {
				String appName = prop.getProperty("com.sap.ds.core.appname");
				DevelopmentServerRuntime developmentServerRuntime = (DevelopmentServerRuntime) DevelopmentServer.getInstance().getRuntime();
				ServiceMetadataRepository serviceRegistry = (ServiceMetadataRepository) developmentServerRuntime.getServiceRegistry();
				
				IServiceInfo[] services = serviceRegistry.listServices(appName);
				ServiceFactoryCache serviceFactoryCache = (ServiceFactoryCache) developmentServerRuntime.getServiceCache();
				ClientWorkspaceManager cmgr = (ClientWorkspaceManager) DevelopmentServer.getInstance().getRuntime().getWorkspaceManager();
				for(int i = 0; services != null && i < services.length; i++){
					serviceFactoryCache.invalidate(services[i].getName());
					// Workspaces are fetched again for each service, so each handle is removed
					// from all client workspaces present at that moment.
					IWorkSpace[] clientWSs = cmgr.getWorkSpaces();
					if (clientWSs != null) {
						for (int j = 0; j < clientWSs.length; j++) {
							((Workspace) clientWSs[j]).removeServiceHandle(services[i]
									.getName());
						}
					}
				}
			}
		}
		
	}
}
