package com.sap.ds.core.registry;

/**
 * Resource Information Interface
 */
public interface IResourceInfo {

	/**
	 * Retrieves the name of the deployed application.
	 *
	 * @return the name of the deployed application
	 */
	public String getApplicationName();

	/**
	 * Retrieves the name of the package prefix of the deployed
	 * application, if available.
	 *
	 * @return the package prefix of the deployed application
	 */
	public String getPackageName();

	/**
	 * Retrieves the path of the resource in the repository.
	 *
	 * @return the path of the resource
	 */
	public String getPath();

	/**
	 * Retrieves the deployment component name of the resource.
	 *
	 * @return the deployment component name
	 */
	public String getDcName();

	/**
	 * Retrieves the deployment component vendor of the resource.
	 *
	 * @return the deployment component vendor
	 */
	public String getDcVendor();
}
