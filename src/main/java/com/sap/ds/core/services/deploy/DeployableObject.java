package com.sap.ds.core.services.deploy;

/**
 * An application archive to deploy or an application to undeploy.
 */
public class DeployableObject {

	private String applicationName;
	private String filePath;
	private ApplicationStatus status;

	/**
	 * Constructor
	 * 
	 * @param applicationName name of the application
	 * @param filePath path of the application archive
	 * @param status status of the application, or <code>null</code> if it is
	 *            not deployed
	 */
	public DeployableObject(String applicationName, String filePath, ApplicationStatus status) {
		this.applicationName = applicationName;
		this.filePath = filePath;
		this.status = status;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public String getFilePath() {
		return filePath;
	}

	/**
	 * @return the status of the application, or <code>null</code> if it is not
	 *         deployed
	 */
	public ApplicationStatus getStatus() {
		return status;
	}

	/**
	 * Package-private, so only classes in this package can change the status after construction;
	 * null marks the application as not deployed.
	 */
	void setStatus(ApplicationStatus status) {
		this.status = status;
	}
}
