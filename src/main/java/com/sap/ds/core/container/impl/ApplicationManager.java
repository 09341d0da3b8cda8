package com.sap.ds.core.container.impl;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Logger;
import com.sap.engine.frame.core.load.LoadContext;
import com.sap.engine.services.deploy.container.DeployCommunicator;
import com.sap.engine.services.deploy.container.DeploymentException;
import com.sap.tc.logging.Location;

import java.rmi.RemoteException;
import java.util.Locale;
import java.util.Properties;

/**
 * ApplicationManager provides functionality to get application properties and
 * status.
 */
public class ApplicationManager {

	private static final Location location = Location.getLocation(ApplicationManager.class.getName());
	
	public static final String DCNAME = "dcName";

	public static final String DCVENDOR = "dcVendor";

	private  DeployCommunicator deployCommunicator;

	private LoadContext loadContext;


	public ApplicationManager(DeployCommunicator deployCommunicator, LoadContext ctx) {
		this.loadContext = ctx;
		this.deployCommunicator = deployCommunicator;
	}

	/**
	 * Returns classloader for particular application
	 * 
	 * @param appName
	 *            - application name
	 * @throws ServiceException
	 */
	public ClassLoader getLoaderfor(String appName) throws ServiceException {

		// Blank names are rejected before any attempt to start the application.
		if (appName == null || appName.trim().equals("")) {
			throw new ServiceException(location, "Cannot fetch classloader for null applicationName");
		}

		// start application container to initialize application classloader.
		startApplication(appName);
		return loadContext.getClassLoader(appName);		
	}

	/**
	 * Returns properties of the application. Get the artifact dcName and
	 * artifact dcVendor from the application and put it in properties.
	 * 
	 * @param appName
	 *            - application name.
	 */
	public Properties getApplicationInfo(String appName) {
		Properties prop = null;
		try {
			// DC name and vendor come from a component named "dcName_dcVendor<name>#<vendor>", as
			// written by DevelopmentServiceContainer.buildApplicationDeployInfo. For example,
			// "dcName_dcVendorx/y#v" gives dcName "x/y" and dcVendor "v".
			String[] appComponents = deployCommunicator.getApplicationComponents(appName);

			String dcName = null;
			String dcVendor = null;

			for (int i = 0; appComponents != null && i < appComponents.length; i++) {
				if (appComponents[i].startsWith("dcName_dcVendor")) {
					appComponents[i] = appComponents[i].replaceFirst("dcName_dcVendor", "").trim();
					String[] result = appComponents[i].split("#");
					// Entries that do not split into exactly two parts are skipped. The first
					// valid entry wins. The result is null when there is none or when the lookup
					// throws.
					if (result != null && result.length == 2) {
						dcName = result[0];
						dcVendor = result[1];

						prop = new Properties();
						prop.put(DCNAME, dcName);
						prop.put(DCVENDOR, dcVendor);
						break;
					}
				}
			}

		} catch (DeploymentException e) {
			Object[] param = new Object[] { e.getMessage() };
			Logger.simpleTrace(400, location, "Deployment Exception caught " + e.getMessage(), "", null);
		}

		return prop;
	}

	/**
	 * Returns status of the application. Status can be "STARTED", "STOPPED"
	 * or "UNKNOWN".<BR>
	 * <br>
	 * Starting applications are reported as STARTED; stopping and implicitly
	 * stopped applications are reported as STOPPED. <br>
	 * 
	 * @param appName
	 *            - application name.
	 */
	public String getApplicationStatus(String appName) {
		
		String statusStr = "UNKNOWN";
		// Status codes as named in AppStatus: 1 and 3 (started, starting) give "STARTED"; 0, 4 and
		// 6 (stopped, stopping, implicitly stopped) give "STOPPED"; anything else, including 2,
		// gives "UNKNOWN".
		byte status = deployCommunicator.getStatus(appName);
		
		if(status == 1 || status == 3){
			statusStr = "STARTED"; 
		} else if(status == 0 || status == 4 ||
				status == 6){
			statusStr = "STOPPED";
		}
		
		return statusStr;
	}

	/**
	 * Start application and wait for application startup to complete
	 * @param appName
	 */
	public void startApplication(String appName) throws ServiceException {

		if (appName == null || appName.trim().equals("")) {
			return;
		}

		// return if it is a service name
		if (appName.toLowerCase(Locale.ENGLISH).startsWith("service:")) {
			return;
		}

		// On application start try to start the application and wait for
		// completion.
		// If already started then ignore.
		if (deployCommunicator.getStatus(appName) == 0
				|| deployCommunicator.getStatus(appName) == 6) {
			try {

				deployCommunicator.startApplicationAndWait(appName);
				return;

			} catch (RemoteException e) {
				throw new ServiceException(location, "Application start failed", e);
			}
		}
	}
	
	/**
	 * Pairs of status code and display name, matching the codes returned by
	 * DeployCommunicator.getStatus as this class reads them.
	 */
	public static class AppStatus{
		private int status;
		private String desc;
		
		public AppStatus(int status, String desc){
			this.status = status;
			this.desc = desc;
		}
		
		public static final AppStatus STARTED = new AppStatus(1,"STARTED");
		
		public static final AppStatus STOPPED = new AppStatus(0, "STOPPED");
		
		public static final AppStatus UNKNOWN = new AppStatus(5, "UNKNOWN");
		
		public static final AppStatus IMPLICIT_STOPPED = new AppStatus(6, "IMPLICIT_STOPPED");
		
		public static final AppStatus UPGRADING = new AppStatus(2, "UPGRADING");
		
		public static final AppStatus STARTING = new AppStatus(3, "STARTING");
		
		public static final AppStatus STOPPING = new AppStatus(4, "STOPPING");
		
		@Override
		public String toString(){
			return desc;
		}
	}
	
	public AppStatus getStatus(String appName){
		// Each branch queries the status again, so a state change between calls can land in a
		// later branch or in UNKNOWN. Code 2 yields STOPPED.
		if(deployCommunicator.getStatus(appName) == 1)
			return AppStatus.STARTED;
		else if(deployCommunicator.getStatus(appName) == 0)
			return AppStatus.STOPPED;
		else if(deployCommunicator.getStatus(appName) == 3)
			return AppStatus.STARTING;
		else if(deployCommunicator.getStatus(appName) == 4)
			return AppStatus.STOPPING;
		else if(deployCommunicator.getStatus(appName) == 6)
			return AppStatus.IMPLICIT_STOPPED;
		else if(deployCommunicator.getStatus(appName) == 2)
			return AppStatus.STOPPED;
		else
			return AppStatus.UNKNOWN;		
	}
}
