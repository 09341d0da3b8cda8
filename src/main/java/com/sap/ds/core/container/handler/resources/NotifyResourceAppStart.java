/*
 * On application start, checks the application's working directory for a resource package and, if
 * one is found and registered, fires a "ResourceDeployed" event carrying the registered path and
 * the application name.
 */
package com.sap.ds.core.container.handler.resources;

import com.sap.ds.core.container.handler.IAction;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.WarningException;
import com.sap.ds.core.registry.IResourceInfo;
import com.sap.ds.core.runtime.DevelopmentServer;

import java.util.Properties;

public class NotifyResourceAppStart implements IAction {
	
	/**
	 * Directory that ResourceParser.analyze inspects for the package.
	 */
	private String myWorkingDirectory;
    private String appName;

	public NotifyResourceAppStart(String myWorkingDirectory, String appName){
		this.myWorkingDirectory = myWorkingDirectory;
		this.appName = appName;
	}
	/**
	 * Always returns null; its only effect is the event, which fires only when the package is
	 * relevant and known to the resource registry.
	 */
	public Object doAction() throws ServiceException, WarningException {
		ResourceParser resourceParser = new ResourceParser();
		resourceParser.analyze(myWorkingDirectory);
		if (resourceParser.isIntersting()){
			String packageName =  resourceParser.getPackageName();
			// The package name read from the working directory is the key into the resource
			// registry.
			IResourceInfo resourceInfo = DevelopmentServer.getInstance().getRuntime().getResourceRegistry().getResource(packageName);
			// A package not found in the registry is skipped silently, with no event.
			if (resourceInfo != null){

				Properties arguments = new Properties();
				// Event properties are "Path" from the registry entry and "Name" from the
				// application name.
				arguments.setProperty("Path", resourceInfo.getPath());
				arguments.setProperty("Name", appName);
				DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent("ResourceDeployed", arguments);

			}
		}
		return null;
	}
}
