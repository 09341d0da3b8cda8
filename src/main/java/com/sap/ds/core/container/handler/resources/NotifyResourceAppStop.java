/*
 * On application stop, looks up the resource registered for the application and, if there is one,
 * fires a "ResourceUnDeployed" event with its path and the application name.
 */
package com.sap.ds.core.container.handler.resources;

import com.sap.ds.core.container.handler.IAction;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.WarningException;
import com.sap.ds.core.registry.IResourceInfo;
import com.sap.ds.core.registry.IResourceRegistry;
import com.sap.ds.core.runtime.DevelopmentServer;

import java.util.Properties;

public class NotifyResourceAppStop implements IAction {

	private String appName;
	public NotifyResourceAppStop(String appName){
		this.appName = appName;
	}
	
	/**
	 * Always returns null; the lookup is by application name, so no files are read here, unlike
	 * the start notification.
	 */
	public Object doAction() throws ServiceException, WarningException {
		IResourceRegistry resourceRegistry = DevelopmentServer.getInstance().getRuntime().getResourceRegistry();
		IResourceInfo resourceInfo = resourceRegistry.getResourceForApp(appName);
		// Applications without a registered resource produce no event.
		if (resourceInfo != null){
			
			Properties arguments = new Properties();
			arguments.setProperty("Path", resourceInfo.getPath());
			arguments.setProperty("Name", appName);
			DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent("ResourceUnDeployed", arguments);

		}
		return null;
	}

	
}
