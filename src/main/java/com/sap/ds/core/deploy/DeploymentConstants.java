package com.sap.ds.core.deploy;

/**
 * Fixed settings for deploying into the DS container; every field is a compile-time constant, so
 * callers hold inlined copies.
 */
public final class DeploymentConstants {

	/**
	 * Service name for DS.
	 */
	public static final String DS_SERVICE_NAME = "developmentserver";
	/**
	 * Container name for DS
	 */
	public static final String DS_CONTAINER_NAME = "developmentserver";

	/**
	 * Module name; the same string as the service and container names above.
	 */
	public static final String DS_MODULE_NAME = "developmentserver";
	/**
	 * Location of a service descrptor. This file should be the name of the file expected to be present in the
	 * app.location/META-INF directory.
	 */
	public static final String DS_SERVICE_DESCRIPTOR = "developmentservices.xml";

	/**
	 * List of archive types supported by DS.
	 */
	public static final String[] DS_ARCHIVE_EXTENSIONS = { ".war", ".vca", ".var", ".MF", ".wda", ".cua" };

	/**
	 * Specifies if the module is j2ee Module or not.
	 */
	public static final boolean DS_IS_J2EE = false;

	/**
	 * Specifies if the module should be lazy startable.
	 */
	public static final boolean DS_ALLOW_LAZY_START = true;

	/**
	 * Specifies the priority of the DS Container
	 */
	public static final int DS_CONTAINER_PRIORITY = 101;

	/**
	 * Specifies if parallel deployment is enabled or not.
	 */
	public static final boolean DS_ENABLE_PARALLEL_DEPLOY = true;
}//End of class DeploymentConstants
