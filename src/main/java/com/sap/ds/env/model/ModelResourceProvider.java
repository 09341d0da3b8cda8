package com.sap.ds.env.model;

/**
 * The <code>ModelResourceProvider</code> interface provides access to the resources of a model project 
 *
 */
public interface ModelResourceProvider {

	/**
	 * Returns resources which are filtered based on the name.
	 *  
	 * @param namePattern filter pattern
	 * @return the filtered resources  
	 */
	public Object[] getModelResources(String namePattern);
	
	/**
	 * Writes a resource of the project. 
	 *  
	 * @param location the location of the resource 
	 * @param resource the object containing the content of the resource
	 */
	public void writeResource(String location, Object resource);
		
	/**
	 * Gets a resource of the project.
	 *  
	 * @param location the location of the resource
	 * @return the resource object 
	 */
	public Object getResource(String location);
	
	/**
	 * Writes a resource of the project.
	 * 
	 * @param container the container where the resource is written to
	 * @param modelName the resource name which will be written
	 * @param resource the object containing the content of the resource
     */
	public void writeResource(String container, String modelName, Object resource);
}
