package com.sap.ds.core.services.deploy;

/**
 * Status of a deployed application.
 */
public final class ApplicationStatus {

	/** The application is deployed and active */
	public static final ApplicationStatus APPLICATION_ACTIVE = new ApplicationStatus("active");

	/** The application is deployed but not active */
	public static final ApplicationStatus APPLICATION_INACTIVE = new ApplicationStatus("inactive");

	private String name;

	/**
	 * The private constructor makes the two constants the only instances, so statuses can be
	 * compared with ==.
	 */
	private ApplicationStatus(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
