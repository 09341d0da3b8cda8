/*
 * Maps each lifecycle request for a service module onto a short-lived action object: deploy and
 * redeploy go to ServiceDeployAction, file-system download to ServiceDownloadAction and registry
 * updates to ServiceRegistryUpdationAction. Start and stop become application events fired through
 * the event broker. The Constants interface holds the descriptor name, the on-disk folder names
 * and the archive matching rules that the parsers and actions share. Undeploy and registry removal
 * do nothing. deploy, updateRegistries and removeFromRegistries are synchronized on the handler,
 * so those calls on one instance run one at a time.
 */
package com.sap.ds.core.container.handler.services;

import com.sap.ds.core.container.handler.DeployInfo;
import com.sap.ds.core.container.handler.IHandler;
import com.sap.ds.core.container.handler.ModuleMessage;
import com.sap.ds.core.container.handler.resources.ResourceHandler;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.WarningException;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.tc.logging.Location;
import com.sap.vds.core.events.ApplicationStartEvent;

/**
 * Responsible for all service deployment related actions The actual operation
 * on the module takes place in the action classes The handler is responsible
 * for multiplexing various requests to the respective actions
 * 
 * @see com.sap.ds.core.container.handler.Parser
 */
public class ServiceHandler implements IHandler {

	@SuppressWarnings("all")
	public static interface Constants {

		final static String DESCRIPTOR_NAME = "developmentservices.xml";

		static interface FILE_SYSTEM {
			final static String ROOT_EXTRACTION_PATH = "developmentserver";

			final static String JAR_EXTRACTION_PATH = "addlibs";

			final static String SERVICES_ROOT_EXTRACTION_PATH = "WEB-INF";

			final static String WAR_SERVICES_ROOT_PATH ="classes";

			final static String VAR_SERVICES_ROOT_PATH = "lib";
		}

		static interface ARCHIVE {

			/**
			 * Candidate descriptor locations, covering the lower-case name and the
			 * DevelopmentServices.xml spelling at the archive root and under services/, meta-inf/,
			 * web-inf/ and webcontent/services/.
			 */
			final static String[] DESCIPTOR_PATH_IN_ARCHIVE =  {"services/developmentservices.xml","services/DevelopmentServices.xml",
				DESCRIPTOR_NAME,"DevelopmentServices.xml" ,"meta-inf/developmentservices.xml", "meta-inf/DevelopmentServices.xml",
				"web-inf/developmentservices.xml", "web-inf/DevelopmentServices.xml" ,"webcontent/services/developmentservices.xml", "webcontent/services/DevelopmentServices.xml"};

			// *.jar
			static final String SERVICE_UNIT_JAR = ".jar";

			// *.class
			static final String SERVICE_UNIT_CLASS = ".class";

			// *.properties
			static final String SERVICE_UNIT_PROPERTIES = ".properties";

			/**
			 * Fields of an interface are implicitly public static final, so this is a constant
			 * like its neighbours; the parsers compare against it in lower case.
			 */
			final String SERVICES_ROOT_PATH = "WEB-INF";
		}
	}

	/** {@inheritDoc} */
	public synchronized ModuleMessage deploy(DeployInfo deployInfo)
			throws ServiceException {
		ServiceDeployAction serviceDeployAction = new ServiceDeployAction(
				deployInfo);

		return (ModuleMessage) serviceDeployAction.doAction();
	}

	public void undeploy(Configuration appRoot, String appName,
			String componentName) throws ServiceException {

	}

	public synchronized void updateRegistries(Configuration appRoot,
			String myWorkingDirectory, String appName, String componentName,
			String dcName, String dcVendor) throws WarningException,
			ServiceException {

		ServiceRegistryUpdationAction serviceRegistryAction = new ServiceRegistryUpdationAction(
				appRoot, myWorkingDirectory, appName, componentName);
		
		serviceRegistryAction.doAction();
	}

	public synchronized void removeFromRegistries(String myWorkingDirectory,
			String appName, String componentName) throws ServiceException,
			WarningException {

	}

	public void downloadToFileSystem(Configuration appRoot,
			String myWorkingDirectory, String appName, String componentName)
			throws ServiceException, WarningException {

		ServiceDownloadAction serviceDownloadAction = new ServiceDownloadAction(
				appRoot, myWorkingDirectory, appName, componentName);
		serviceDownloadAction.doAction();
	}

	public void prepareStart(Configuration appRoot, String myWorkingDirectory,
			String appName, String componentName) throws WarningException,
			ServiceException {
	   
	  // notify listeners that the application is starting
		DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(new ApplicationStartEvent(appName));
		
	}

	public void prepareStop(Configuration appRoot, String myWorkingDirectory,
			String appName, String componentName) throws WarningException,
			ServiceException {
		
		// invalidate the service cache by firing an application stop event
		ServiceCacheInvalidateAction serviceCacheInvalidateAction = new ServiceCacheInvalidateAction(
				appName);

		serviceCacheInvalidateAction.doAction();
	}


	public ModuleMessage redeploy(DeployInfo deployInfo) throws ServiceException {

	      // undeploy has an empty body, so redeploy has the same effect as deploy, with locking
	      // only inside deploy.
	      undeploy(deployInfo.getAppRoot(),
	              deployInfo.getAppName(), deployInfo.getComponentName());
	      return deploy(deployInfo);

	}
}
