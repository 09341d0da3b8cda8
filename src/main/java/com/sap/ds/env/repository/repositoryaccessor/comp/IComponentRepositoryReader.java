package com.sap.ds.env.repository.repositoryaccessor.comp;

import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.project.Project;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DependencyInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.PublicPartInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.Resource;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.SCInfo;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericBrowseException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericConnectionException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericRepositoryException;
import com.sap.ds.env.repository.services.Activity;

/**
 * Read access to the component repository: vendors, software components, development components,
 * their resources, dependencies, public parts and activities. Checked exceptions vary per method,
 * and getResources by vendor, name, state and type declares none, so check each signature before
 * adding a catch.
 */
public interface IComponentRepositoryReader {

	/**
	 * Names of the vendors the repository knows. Connection and repository failures are declared
	 * separately from browse failures.
	 */
	String[] getVendors() throws GenericBrowseException, GenericConnectionException, GenericRepositoryException;

	/**
	 * Retrieve the default value of a repository property.
	 *
	 * @param pn repository property name
	 * @return the default value of given property name
	 */
	String getDefaultValue(String pn) throws GenericRepositoryException;

	/**
	 * Retrieve software components.
	 *
	 * @param includeActiveNew
	 * @param includeActiveOld
	 * @return software components
	 */
	SCInfo[] getSoftwareComponents(boolean includeActiveNew, boolean includeActiveOld) throws GenericRepositoryException, GenericConnectionException, GenericBrowseException;

	/**
	 * Retrieve an active software component for a given vendorName and scName.
	 *
	 * @param vendorName
	 * @param scName
	 * @return active software component
	 */
	SCInfo getSoftwareComponent(String vendorName, String scName) throws GenericRepositoryException, GenericConnectionException, GenericBrowseException;

	/**
	 * Retrieve active development components for a given software component and vendorName.
	 *
	 * @param scDescriptor
	 *            software component
	 * @param vendorName
	 * @return active development components
	 */
	DCInfo[] getDevelopmentComponents(SCInfo scDescriptor, String vendorName) throws GenericRepositoryException, GenericConnectionException, GenericBrowseException;

	/**
	 * Retrieve an active development component for a given software component, vendorName, dcName, and dcVersion.
	 *
	 * @param scDescriptor
	 *            software component
	 * @param vendorName
	 * @param dcName
	 * @param dcVersion
	 * @return active development component
	 */
	DCInfo getDevelopmentComponent(SCInfo scDescriptor, String vendorName, String dcName, String dcVersion) throws GenericRepositoryException, GenericConnectionException, GenericBrowseException;

	/**
	 * Retrieve an active development component for a given software component, vendorName, dcName, and dcVersion.
	 *
	 * @param scDescriptor
	 *            software component
	 * @param vendorName
	 * @param dcName
	 * @param dcVersion
	 * @param committedVisibility
	 * @return active development component
	 */
	DCInfo getDevelopmentComponent(SCInfo scDescriptor, String vendorName, String dcName, String dcVersion, String committedVisibility) throws GenericRepositoryException, GenericConnectionException, GenericBrowseException;

	/**
	 * Get the prefixes used in a software component.
	 *
	 * @param swComponentId
	 * @return String[] may be null
	 * @throws GenericBrowseException
	 */
	String[] getPrefixes(String swComponentId) throws GenericBrowseException, GenericConnectionException, GenericRepositoryException;

	/**
	 * Unlike getPrefixes, this takes no software component, so the result is not limited to one.
	 */
	String[] getPackagePrefixes() throws GenericBrowseException, GenericConnectionException, GenericRepositoryException;

	/**
	 * Checks whether given development component exists in the repository or not.
	 *
	 * @param scInfo
	 * @param vendor
	 * @param name
	 * @return true, if and only if development component exists in the repository.
	 */
	boolean isDcExist(SCInfo scInfo, String vendor, String name) throws GenericBrowseException, GenericConnectionException, GenericRepositoryException;

	/**
	 * Same existence check as the vendor and name form, with the component given as a DCInfo.
	 */
	boolean isDcExist(DCInfo dcInfo) throws GenericBrowseException, GenericConnectionException, GenericRepositoryException;

	/**
	 * Existence of a resource inside a software component, identified by its internal resource id
	 * and a committed visibility value.
	 */
	boolean isResourceExist(SCInfo scInfo, String internalResourceId, String committedVisibility) throws GenericBrowseException, GenericConnectionException, GenericRepositoryException;
	/**
	 * Same check, with the resource described by a ResourceInfo.
	 */
	boolean isResourceExist(ResourceInfo resourceInfo) throws GenericBrowseException, GenericConnectionException, GenericRepositoryException;

	/**
	 * Resources within that dc with a given status and type.
	 *
	 * @param vendor
	 * @param name
	 * @param state
	 * @param type
	 * @return all resources
	 */
	Resource[] getResources(String vendor, String name, String state, String type);

	/**
	 * Retrieve all resources within an development component.
	 *
	 * @param dcDescriptor
	 *            development component in which to find resources
	 * @return all resources of the given development component
	 */
	Project[] getResources(DCInfo dcDescriptor) throws GenericRepositoryException;

	/**
	 * Retrieve resource.
	 *
	 * @param resourceInfo
	 *            resource to get
	 * @return resource
	 * @throws GenericBrowseException
	 */
	Project getResource(ResourceInfo resourceInfo) throws GenericBrowseException;

	/***
	 * Get the project for a development component.
	 * @param dcInfo
	 * @return project
	 * @throws GenericBrowseException
	 */
	Project getProject(DCInfo dcInfo) throws GenericBrowseException;

	/**
	 * Retrieve all top level folders for a given software component and development component.
	 *
	 * @param scInfo
	 *            software component in which to search for top level folders
	 * @param vendor
	 *            development component vendor in which to search for top level folders
	 * @param name
	 *            development component name in which to search for top level folders
	 * @param version
	 *            development component version in which to search for top level folders
	 * @return all top level folders for a given software component and development component
	 */
	ResourceInfo[] getTopLevelFolders(SCInfo scInfo, String vendor, String name, String version) throws GenericBrowseException, GenericRepositoryException, GenericConnectionException;
	/**
	 * Takes the same inputs as getTopLevelFolders. By its name this variant asks the repository
	 * itself, whereas the useLocalModel overload may answer from a local copy.
	 */
	ResourceInfo[] getTopLevelFoldersFromRepository(SCInfo scInfo, String vendor, String name, String version) throws GenericBrowseException, GenericRepositoryException, GenericConnectionException;

	/**
	 * Retrieve all top level folders for a given software component and development component.
	 *
	 * @param scInfo
	 *            software component in which to search for top level folders
	 * @param vendor
	 *            development component vendor in which to search for top level folders
	 * @param name
	 *            development component name in which to search for top level folders
	 * @param version
	 *            development component version in which to search for top level folders
	 * @param useLocalModel
	 *             ask for active copy or local copy if available
	 * @return all top level folders for a given software component and development component
	 */
	ResourceInfo[] getTopLevelFolders(SCInfo scInfo, String vendor, String name, String version, boolean useLocalModel) throws GenericBrowseException, GenericRepositoryException, GenericConnectionException;

	/**
	 * Retrieve top level folder for a given values.
	 *
	 * @param scInfo
	 *            software component in which to search for top level folder
	 * @param vendor
	 *            development component vendor in which to search for top level folder
	 * @param name
	 *            development component name in which to search for top level folder
	 * @param version
	 *            development component version in which to search for top level folder
	 * @param topLevelFolder
	 *            name of the top level folder
	 * @param state
	 * @return top level folder for a given software component and development component
	 */
	ResourceInfo getTopLevelFolder(SCInfo scInfo, String vendor, String name, String version, String topLevelFolder, String state) throws GenericBrowseException, GenericRepositoryException, GenericConnectionException;

	/**
	 * Retrieve top level folder for a given values.
	 *
	 * @param scInfo
	 *            software component in which to search for top level folder
	 * @param vendor
	 *            development component vendor in which to search for top level folder
	 * @param name
	 *            development component name in which to search for top level folder
	 * @param version
	 *            development component version in which to search for top level folder
	 * @param topLevelFolder
	 *            name of the top level folder
	 * @param state
	 * @param useLocalModel
	 *             ask for active copy or local copy if available
	 * @return top level folder for a given software component and development component
	 */
	ResourceInfo getTopLevelFolder(SCInfo scInfo, String vendor, String name, String version, String topLevelFolder, String state, boolean useLocalModel) throws GenericBrowseException, GenericRepositoryException, GenericConnectionException;

	/**
	 * Dependencies of the development component given by software component, vendor, name and
	 * version.
	 */
	DependencyInfo[] getDcDependencies(SCInfo scInfo, String vendor, String name, String version) throws GenericRepositoryException, GenericConnectionException, GenericBrowseException;

	/**
	 * Public parts declared by the given development component.
	 */
	PublicPartInfo[] getPublicParts(DCInfo dcInfo) throws GenericRepositoryException, GenericConnectionException, GenericBrowseException;


	/**
	 * Get the software component with the specified version.
	 *
	 * @param name
	 * @param vendor
	 * @param scVersion
	 * @return scInfo
	 * @throws GenericRepositoryException
	 * @throws GenericConnectionException
	 */
	public SCInfo getSoftwareComponent(String name, String vendor, String scVersion) throws GenericRepositoryException, GenericConnectionException;

	/**
	 * Activity behind a development component. Whether a cache serves the answer is set through
	 * setActivityReportCache. Storage failures surface as PersistencyException, apart from browse
	 * failures.
	 */
	Activity getActivity(DCInfo dcInfo) throws GenericBrowseException, PersistencyException;
	/**
	 * Same lookup for a single resource.
	 */
	Activity getActivity(ResourceInfo resource) throws GenericBrowseException, PersistencyException;

	/**
	 * Sets whether a cache is used by GetActivity.
	 * @param cache
	 */
	void setActivityReportCache(boolean cache) throws GenericRepositoryException, GenericBrowseException;

}
