package com.sap.ds.core.runtime;

/**
 * Resource Manager interface to get all deployed resources
 */
public interface IResourceManager {

	/**
	 * Receive the list of deployed resources.
	 */
	public String[] getResourcePaths();

	/**
	 * Receive the name of the package folder inside a deployed resource.
	 *
	 * @param resourcePath the path of the resource
	 * @return the name of the package folder
	 *
	 */
	public String getPackageFolder(String resourcePath);

	/*
	 * Retrieves the name of deployment component, containing the resurce.
	 *
	 * @param name of the resource
	 *
	 * @return component name
	 */
	public String getDCName(String resourcePath);

	/*
	 * Retrieves the vendor of deployment component, containing the resurce.
	 *
	 * @param name of the resource
	 *
	 * @return component vendor
	 */
	public String getDCVendor(String resourcePath);


}
