/*
 * Declares the lifecycle contract a handler fulfils for a deployed archive: deploy, redeploy and
 * undeploy, plus updating or removing registry entries, downloading stored content to the file
 * system, and preparing start and stop. Deploy and redeploy take a DeployInfo and return a
 * ModuleMessage. The other methods work against a Configuration node, a name and a working
 * directory, and report problems through ServiceException or WarningException. Nested Constants
 * group fixed names for archive entries and database folders.
 */
package com.sap.ds.core.container.handler;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.WarningException;
import com.sap.engine.frame.core.configuration.Configuration;

/**
 * Defines contracts (mandatory methods/constants etc.) that must be implemented by all the handlers.
 */
public interface IHandler {

	/** Handles deploy events */
	public ModuleMessage deploy(DeployInfo info) throws ServiceException;

	/** Handles undeploy events. */
	public void undeploy(Configuration appRoot, String myName, String myWorkingDirectory) throws ServiceException, WarningException;
	
	/**
	 * Redeploys a previously deployed SCA/Archive to the development server.
	 */
	public ModuleMessage redeploy(DeployInfo info) throws ServiceException;
	
	public void updateRegistries(Configuration appRoot, String myName, String myWorkingDirectory, String dcVendor, String dcName, String hash) throws WarningException, ServiceException;
	
	public void removeFromRegistries(String myWorkingDirectory, String myName, String version) throws ServiceException, WarningException;
	
	public void downloadToFileSystem(Configuration inConfig, String downloadLoc, String vendor, String component) throws ServiceException, WarningException;
	
	public void prepareStart(Configuration appRoot, String myName, String myWorkingDirectory, String version) throws WarningException, ServiceException;

	public void prepareStop(Configuration appRoot, String myName, String myWorkingDirectory, String version) throws WarningException, ServiceException;

	public interface Constants {
	
		interface ARCHIVE {
			public static final String SAP_MANIFEST = "SAP_MANIFEST.MF";
		}
		
		/**
		 * Folder and file names used when content is kept in the database; the manifest name is
		 * the same as the ARCHIVE one.
		 */
		public interface DATABASE {
			public static final String BASE_FOLDER = "developmentserver";
			public static final String DESCRIPTORS_FOLDER = "descriptors";
			public static final String SAP_MANIFEST = "SAP_MANIFEST.MF";
		}
	
	}

}
