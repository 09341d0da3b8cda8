package com.sap.ds.core.registry;

/**
 * The APIs to access the resource registry
 *
 */
public interface IResourceRegistry {

	/**
	 * checks if the given resource type is registered
	 */
	public boolean isRegistered(String name);

	/**
	 * Returns information for all deployed resources.
	 *
	 * @return the resource information array
	 */
	public IResourceInfo[] getResources();

	/**
	 * Retrieves information on the resource specified by the
	 * resource path.
	 *
	 * @param resourcePath the path of the resource
	 * @return the resource information
	 */
	public IResourceInfo getResource(String resourcePath);

	/**
	 * Retrieves the entry resource information for the application specified
	 * by the application name.
	 *
	 * @param applicationName the application name
	 * @return the resource information
	 */
	public IResourceInfo getResourceForApp(String applicationName);
}
