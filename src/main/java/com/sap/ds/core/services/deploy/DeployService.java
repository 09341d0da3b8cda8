package com.sap.ds.core.services.deploy;

import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.services.deploy.exceptions.DeployException;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

/**
 * The deploy service deploys applications on the local system or on one of
 * the target systems configured in the service properties
 * <code>PROPERTY_TARGETSYS_*</code>: each of them holds one ';'-separated
 * entry per target system, in the same order in all of them.
 */
public abstract class DeployService {

	/**
	 * Entries of the PROPERTY_TARGETSYS_* values line up by position. With hosts "h1;h2" and ports
	 * "50000;50100", the second target system is h2 on HTTP port 50100.
	 */
	private static final Location location = Location.getLocation(DeployService.class.getName());

	/** Host names of the configured target systems */
	public static final String PROPERTY_TARGETSYS_HOSTS = "ds.targetsys.hosts";

	/** HTTP ports of the configured target systems */
	public static final String PROPERTY_TARGETSYS_PORTS = "ds.targetsys.ports";

	/** P4 ports of the configured target systems */
	public static final String PROPERTY_TARGETSYS_P4PORTS = "ds.targetsys.p4ports";

	/** Users that deploy on the configured target systems */
	public static final String PROPERTY_TARGETSYS_USERS = "ds.targetsys.users";

	/** Passwords of the users that deploy on the configured target systems */
	public static final String PROPERTY_TARGETSYS_PASSWORDS = "ds.targetsys.passwords";

	/** Aliases the configured target systems are known by */
	public static final String PROPERTY_TARGETSYS_ALIASES = "ds.targetsys.aliases";

	/**
	 * Deploys the objects on the local system
	 * 
	 * @param objects
	 * @return the result of the deployment
	 */
	public abstract DeploymentResult deploy(DeployableObject[] objects);

	/**
	 * Deploys the objects on the target system configured under the given alias
	 * 
	 * @param alias
	 * @param objects
	 * @return the result of the deployment
	 * @throws DeployException if no target system is configured under the alias
	 */
	public abstract DeploymentResult deployOnConfiguredSystem(String alias, DeployableObject[] objects) throws DeployException;

	/**
	 * Deploys the objects on the given target system
	 * 
	 * @param targetSystem host name of the target system
	 * @param targetSystemPort
	 * @param user
	 * @param securePassword
	 * @param objects
	 * @return the result of the deployment
	 */
	public abstract DeploymentResult deployOnTargetSystem(String targetSystem, int targetSystemPort, String user,
			String securePassword, DeployableObject[] objects);

	/**
	 * Undeploys the object
	 * 
	 * @param object
	 * @return the result of the undeployment
	 */
	public abstract DeploymentResult unDeploy(DeployableObject object);

	/**
	 * Undeploys the objects
	 * 
	 * @param objects
	 * @return the result of the undeployment
	 */
	public abstract DeploymentResult unDeploy(DeployableObject[] objects);

	/**
	 * Returns the status of the application
	 * 
	 * @param appName
	 * @return the status of the application
	 */
	public abstract ApplicationStatus getAppStatus(String appName);

	/**
	 * Returns all configured target systems
	 * 
	 * @return the configured target systems
	 */
	public abstract DeployTargetSystem[] getConfiguredSystems();

	/**
	 * Called when the deployment of an object has ended. A successfully deployed
	 * object is active afterwards.
	 * 
	 * @param object the deployed object
	 * @param error the reason of the failure, or <code>null</code> if the
	 *            deployment succeeded
	 */
	public void deployFinished(DeployableObject object, Exception error) {
		// A null error is the only success case, and only then is the status set to active. On
		// failure the object's status is left unchanged and only the error is logged.
		if (error == null) {
			object.setStatus(ApplicationStatus.APPLICATION_ACTIVE);
			Logger.simpleLog(Severity.INFO, location, "Application {0} deployed", "DS.ds_api.000124", "",
					new Object[] { object.getApplicationName() });
		} else {
			// The error message fills {1} and the application name fills {0}. The exception itself
			// is passed along with the log entry.
			Logger.simpleLog(Severity.ERROR, location, "Deployment of application {0} failed: {1}", "", "DS.ds_api.000125",
					error, new Object[] { object.getApplicationName(), error.getMessage() });
		}
	}
}
