package com.sap.ds.nwdi.repository;

import com.sap.di.sdic.repository.DiActivityElement;
import com.sap.di.sdic.repository.DiVersionedResource;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;

import java.util.ArrayList;

/**
 * Provides the NWDI objects behind the resources of one check-in: the
 * resources of the activity and the development components they belong to.
 * 
 */
public interface IResourceProvider {

	/**
	 * Returns the resources of the activity that belong to the given resource.
	 * 
	 * @param resourceInfo
	 *            the resource
	 * @return the versioned resources of the activity
	 */
	public ArrayList<DiVersionedResource> getActivityResourcesForResource(ResourceInfo resourceInfo);

	/**
	 * Returns the development component of the given resource as activity
	 * element.
	 * 
	 * @param resourceInfo
	 *            the resource
	 * @return the activity elements of the development component
	 */
	public ArrayList<DiActivityElement> getDevelopmentComponentAsElement(ResourceInfo resourceInfo);

	/**
	 * Returns the development component of the given resource as versioned
	 * resource.
	 * 
	 * @param resourceInfo
	 *            the resource
	 * @return the versioned resources of the development component
	 */
	public ArrayList<DiVersionedResource> getDevelopmentComponentAsResource(ResourceInfo resourceInfo);

	/**
	 * Sets the activity elements of the development component with the given
	 * name.
	 * 
	 * @param dcName
	 *            the name of the development component
	 * @param elements
	 *            the activity elements
	 */
	@SuppressWarnings("rawtypes")
	public void setDevelopmentComponentAsElement(String dcName, ArrayList elements);

	/**
	 * Tells whether the DC definition file of the given resource is checked
	 * out in the activity.
	 * 
	 * @param resourceInfo
	 *            the resource
	 * @return <code>true</code> if the .dcdef file is checked out
	 */
	public boolean isDcDefCheckedOut(ResourceInfo resourceInfo);
}
