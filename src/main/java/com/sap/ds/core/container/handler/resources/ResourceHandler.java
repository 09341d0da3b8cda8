/*
 * The IHandler for resource packages, mapping each lifecycle call to an action. Deploy runs
 * ResourceDeployAction; updateRegistries registers the package through RegisterResourcesAction;
 * downloadToFileSystem extracts the archive with ResourceDownloadAction; prepareStart and
 * removeFromRegistries fire the start and stop notifications. Undeploy and prepareStop do nothing,
 * so redeploy amounts to a fresh deploy. Constants holds the descriptor name, the paths searched
 * inside an archive, the language-files folder and the persistency names.
 */
package com.sap.ds.core.container.handler.resources;

import com.sap.ds.core.container.handler.DeployInfo;
import com.sap.ds.core.container.handler.IHandler;
import com.sap.ds.core.container.handler.ModuleMessage;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.WarningException;
import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.tc.logging.Location;

import java.io.File;

public class ResourceHandler implements IHandler {
	private static Location location = Location.getLocation(ResourceHandler.class.getName());
	
	/**
	 * Shared names used by the resource actions and parsers in this package.
	 */
	public static interface Constants{
		String DESCRIPTOR_NAME = "package.xml";

	
		public static interface ARCHIVE{
			/**
			 * Fourteen candidate locations: package.xml and Package.xml at the root, and in
			 * web-inf, meta-inf and webcontent, each with both '\' and '/' separators except the
			 * root.
			 */
			String[] DESCIPTOR_PATH_IN_ARCHIVE = new String[]{"package.xml", "Package.xml", "web-inf\\package.xml", "web-inf\\Package.xml", "meta-inf\\package.xml", "meta-inf\\Package.xml", "web-inf/package.xml", "web-inf/Package.xml", "meta-inf/package.xml", "meta-inf/Package.xml", "webcontent/package.xml", "webcontent/Package.xml","webcontent\\package.xml", "webcontent\\Package.xml"};
			String WEBCONTENT_FOLDER = "webcontent/";
			String SERVICE_UNIT_CLASS = ".class";
		}
		
		public static interface FILE_SYSTEM{
			String ROOT_EXTRACTION_PATH = "";
			String PACKAGE_PATH = "";
			/**
			 * Resolved under the working directory, e.g. "res/langs" on Unix, and handed to the
			 * class loader if present.
			 */
			String LANGUAGE_FILES_PATH ="res" + File.separator +"langs";
		}
		
		public static interface DATABASE{
			String DESCRIPTOR_NAME = "package.xml";
			
		}
		
		/**
		 * Folder and file names in the development server's persistency store.
		 */
		public static interface DS_DATABASE{
			String SAP_MANIFEST_FILE = "SAP_MANIFEST.MF";
			String BASE_FOLDER = "resources";
		}
	}

	
	/**
	 * The cast holds because ResourceDeployAction returns either a ModuleMessage or null; null
	 * means no package descriptor was found.
	 */
	public ModuleMessage deploy(DeployInfo deployInfo) throws ServiceException {
			ResourceDeployAction resourceDeployAction = new ResourceDeployAction(deployInfo);
			return (ModuleMessage)resourceDeployAction.doAction();
	}

	/**
	 * Nothing is removed, so redeploy only redoes the deploy steps.
	 */
	public void undeploy(Configuration appRoot,
			String appName, String componentName) {
	}

	/**
	 * Synchronized together with removeFromRegistries, so registration and stop notification on
	 * one handler instance never overlap.
	 */
	public synchronized void updateRegistries(Configuration appRoot,
			String myWorkingDirectory, String appName, String componentName, String dcName, String dcVendor) throws ServiceException, WarningException {
		RegisterResourcesAction resourceRegistryUpdateAction = new RegisterResourcesAction(appRoot, myWorkingDirectory, appName, componentName, dcName, dcVendor);
		
		resourceRegistryUpdateAction.doAction();
	}

	/**
	 * Only fires the "ResourceUnDeployed" event; no registry entry is removed here.
	 */
	public synchronized void removeFromRegistries(String myWorkingDirectory,
			String appName, String componentName) throws ServiceException,
			WarningException {
		NotifyResourceAppStop notifyResourceAppStop = new NotifyResourceAppStop(appName);
		
		notifyResourceAppStop.doAction();
	}

	public void downloadToFileSystem(Configuration appRoot,
			String myWorkingDirectory, String appName, String componentName)
			throws ServiceException, WarningException {
		ResourceDownloadAction resourceDownloadAction = new ResourceDownloadAction(appRoot, myWorkingDirectory, appName, componentName);
		resourceDownloadAction.doAction();

	}

	/**
	 * Fires "ResourceDeployed" only when the working directory holds a relevant package that the
	 * resource registry knows.
	 */
	public void prepareStart(Configuration appRoot, String myWorkingDirectory, String appName, String componentName) throws WarningException, ServiceException{
		NotifyResourceAppStart notifyResourceAppStart = new NotifyResourceAppStart(myWorkingDirectory, appName);
		notifyResourceAppStart.doAction();
	}

	/**
	 * Empty; the stop notification is sent from removeFromRegistries instead.
	 */
	public void prepareStop(Configuration appRoot, String myWorkingDirectory, String appName, String componentName) throws WarningException, ServiceException {
	}

	public ModuleMessage redeploy(DeployInfo deployInfo) throws ServiceException {
		undeploy(deployInfo.getAppRoot(), deployInfo.getAppName(), deployInfo.getComponentName());
		return deploy(deployInfo);
	}

}
