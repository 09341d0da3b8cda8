/*
 * Answers lookups about development components by name, reading each answer from the runtime's
 * resource registry, which is fetched from the development server on every call and cast to
 * ResourceRegistry. getPackageFolder first resolves the component's application and requests its
 * class loader from ClassLoaderFactory. If that step throws ServiceException, the failure is
 * traced and null is returned in place of the path.
 */
package com.sap.vds.core.container.impl;

import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.registry.impl.ResourceRegistry;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.IResourceManager;
import com.sap.ds.core.runtime.impl.DevelopmentServerRuntime;
import com.sap.tc.logging.Location;
import com.sap.vds.core.processor.impl.ClassLoaderFactory;

public class ResourceManager  implements IResourceManager {
	private static Location location = Location.getLocation(ResourceManager.class.getName());

	public String getDCName(String devciName) {
		DevelopmentServerRuntime runtime = (DevelopmentServerRuntime)DevelopmentServer.getInstance().getRuntime();
		ResourceRegistry resourceRegistry = (ResourceRegistry)runtime.getResourceRegistry();
		return resourceRegistry.getDcName(devciName);
	}

	public String getDCVendor(String devciName) {
		DevelopmentServerRuntime runtime = (DevelopmentServerRuntime)DevelopmentServer.getInstance().getRuntime();
		ResourceRegistry resourceRegistry = (ResourceRegistry)runtime.getResourceRegistry();
		return resourceRegistry.getDcVendor(devciName);
	}


	public String[] getResourcePaths() {
		DevelopmentServerRuntime runtime = (DevelopmentServerRuntime)DevelopmentServer.getInstance().getRuntime();
		ResourceRegistry resourceRegistry = (ResourceRegistry)runtime.getResourceRegistry();
		String[] paths = resourceRegistry.getAllPackagePaths();
		return paths;
	}

	public String getPackageFolder(String devciName) {
		try {
			// The application's class loader is requested before the path is read, so a folder is
			// only returned once that request has succeeded.
			locateAndStartApp(devciName);
		} catch (ServiceException e) {
			// Every ServiceException here is wrapped with the same error constant and traced at
			// level 100, whatever its cause.
			ServiceException exp = new ServiceException(location, Constants.ServiceLayer.ERR_APPLICATION_NAME_IS_NULL ,e);
			Logger.simpleTrace(100, location,exp.getMessage(), "",null);
			return null;
		}
		
		DevelopmentServerRuntime runtime = (DevelopmentServerRuntime)DevelopmentServer.getInstance().getRuntime();
		ResourceRegistry resourceRegistry = (ResourceRegistry)runtime.getResourceRegistry();
		return resourceRegistry.getPackagePath(devciName);
	}

	private void locateAndStartApp(String dcName) throws ServiceException{
		DevelopmentServerRuntime runtime = (DevelopmentServerRuntime)DevelopmentServer.getInstance().getRuntime();
		ResourceRegistry resourceRegistry = (ResourceRegistry)runtime.getResourceRegistry();
		String appName = resourceRegistry.getApplication(dcName);
		
		// The returned loader is discarded; only the call matters, and a ServiceException from it
		// reaches getPackageFolder.
		ClassLoaderFactory.getClassLoader(appName);
	}
}
