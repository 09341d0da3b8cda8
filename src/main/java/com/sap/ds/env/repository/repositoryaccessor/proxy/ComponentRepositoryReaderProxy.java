package com.sap.ds.env.repository.repositoryaccessor.proxy;

import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.project.Project;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryReader;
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
 * Proxy Class for IComponentRepositoryReader. Forwards all the repository read calls to the
 * implementation layer.
 * 
 * 
 * 
 */
public class ComponentRepositoryReaderProxy implements IComponentRepositoryReader {

	// Reference to implementation runtime object
	private IComponentRepositoryReader fComponentRepositoryReaderImpl = null;
	public String fAccessorKey = null;

	/**
	 * Constructor.
	 * 
	 * @param pCompReadImp
	 * @param accessorkey
	 */
	public ComponentRepositoryReaderProxy(IComponentRepositoryReader pCompReadImp, String accessorkey) {
		// The implementation may be null; the constructor accepts it and each method then falls
		// back on its own terms.
		fComponentRepositoryReaderImpl = pCompReadImp;
		fAccessorKey = accessorkey;
	}

	
	/**
	 * Without an implementation, the read methods return null for arrays and objects and false for
	 * existence checks. Only getPublicParts and the six-argument getTopLevelFolder throw instead.
	 */
	public String[] getVendors() throws GenericBrowseException, GenericConnectionException, GenericRepositoryException {
		
		if (fComponentRepositoryReaderImpl != null) {
			return fComponentRepositoryReaderImpl.getVendors();
		}
		return null;
	}
	
	public String getDefaultValue(String valueType) throws GenericRepositoryException {
		if (fComponentRepositoryReaderImpl != null) {
			return fComponentRepositoryReaderImpl.getDefaultValue(valueType);
		}
		return null;
	}

	/**
	 * 
	 * @return SCInfo[] Content
	 */
	public SCInfo[] getSoftwareComponents(boolean includeOffline, boolean includeDelivered)
			throws GenericRepositoryException, GenericConnectionException, GenericBrowseException {
		if (fComponentRepositoryReaderImpl != null) {
			return fComponentRepositoryReaderImpl.getSoftwareComponents(includeOffline, includeDelivered);
		}
		return null;
	}

	/**
	 * Retrieves SCInfo.(Add extra params)
	 * 
	 * @param scName
	 * @param scVendor
	 * @param configType
	 * @return SCInfo Content
	 * @throws GenericConnectionException 
	 */
	public SCInfo getSoftwareComponent(String scName, String scVendor, String configType) throws GenericRepositoryException, GenericConnectionException {
		if (fComponentRepositoryReaderImpl != null) {
			// Parameter order here is name, vendor, config type. The two-argument overload below
			// takes vendor first, and both are forwarded exactly as received.
			return fComponentRepositoryReaderImpl.getSoftwareComponent(scName, scVendor, configType);
		}
		return null;
	}

	/**
	 * Retrieves SCInfo.(Add extra params)
	 * 
	 * @param scVendor
	 * @param scName
	 * @throws GenericBrowseException 
	 * @throws GenericConnectionException 
	 * @throws GenericRepositoryException 
	 * @return SCInfo Content
	 */
	public SCInfo getSoftwareComponent(String scVendor, String scName) throws GenericRepositoryException, GenericConnectionException, GenericBrowseException {
		if (fComponentRepositoryReaderImpl != null) {
			// Vendor comes first in this overload, the reverse of the three-argument form above.
			return fComponentRepositoryReaderImpl.getSoftwareComponent(scVendor, scName);
		}
		return null;
	}

	/**
	 * Retrieves Usable DCInfo List for given SC
	 * 
	 * @param scName
	 * @param dcType
	 * @return DCInfo[] Content
	 * @throws GenericBrowseException 
	 * @throws GenericConnectionException 
	 * @throws GenericRepositoryException 
	 */
	public DCInfo[] getDevelopmentComponents(SCInfo scName, String dcType) throws GenericRepositoryException, GenericConnectionException, GenericBrowseException {
		if (fComponentRepositoryReaderImpl != null) {
			return fComponentRepositoryReaderImpl.getDevelopmentComponents(scName, dcType);
		}
		return null;
	}

	/**
	 * Retrieves DC Info.(Add extra params )
	 * 
	 * @param sc
	 * @param dcName
	 * @param dcType
	 * @param vendorName
	 * @return DCInfo Content
	 * @throws GenericBrowseException 
	 * @throws GenericConnectionException 
	 * @throws GenericRepositoryException 
	 */
	public DCInfo getDevelopmentComponent(SCInfo sc, String dcName, String dcType, String vendorName) throws GenericRepositoryException, GenericConnectionException, GenericBrowseException {
		if (fComponentRepositoryReaderImpl != null) {
			return fComponentRepositoryReaderImpl.getDevelopmentComponent(sc, dcName, dcType, vendorName);
		}

		return null;
	}

	/**
	 * Retrieves DC Info.(Add extra params )
	 * 
	 * @param sc
	 * @param dcName
	 * @param dcType
	 * @param vendorName
	 * @param dcPrefix
	 * @return DCInfo Content
	 */
	public DCInfo getDevelopmentComponent(SCInfo sc, String dcName, String dcType, String vendorName , String dcPrefix) throws GenericRepositoryException, GenericConnectionException, GenericBrowseException{
		if (fComponentRepositoryReaderImpl != null) {
			return fComponentRepositoryReaderImpl.getDevelopmentComponent(sc, dcName, dcType, vendorName ,dcPrefix);
		}

		return null;
	}

	public String[] getPrefixes(String dcVendor) throws GenericBrowseException, GenericConnectionException, GenericRepositoryException {
		if (fComponentRepositoryReaderImpl != null) {
			return fComponentRepositoryReaderImpl.getPrefixes(dcVendor);
		}
		return null;
	}

	public String[] getPackagePrefixes() throws GenericBrowseException, GenericConnectionException, GenericRepositoryException {
		if (fComponentRepositoryReaderImpl != null) {
			return fComponentRepositoryReaderImpl.getPackagePrefixes();
		}
		return null;
	}

	public boolean isDcExist(SCInfo scInfo, String dcName, String dcType) throws GenericBrowseException, GenericConnectionException, GenericRepositoryException {
		if (fComponentRepositoryReaderImpl != null) {
			// A missing implementation also yields false, which callers cannot tell apart from a
			// DC that does not exist.
			return fComponentRepositoryReaderImpl.isDcExist(scInfo, dcName, dcType);
		}
		return false;
	}

	public boolean isDcExist(DCInfo dcInfo) throws GenericBrowseException, GenericConnectionException, GenericRepositoryException {
		if (fComponentRepositoryReaderImpl != null) {
			return fComponentRepositoryReaderImpl.isDcExist(dcInfo);
		}
		return false;
	}

	public boolean isResourceExist(SCInfo scInfo, String dcName, String resourcename) throws GenericBrowseException, GenericConnectionException, GenericRepositoryException {
		if (fComponentRepositoryReaderImpl != null) {
			return fComponentRepositoryReaderImpl.isResourceExist(scInfo, dcName, resourcename);
		}
		return false;
	}

	public boolean isResourceExist(ResourceInfo resourceInfo) throws GenericBrowseException, GenericConnectionException, GenericRepositoryException {
		if (fComponentRepositoryReaderImpl != null) {
			return fComponentRepositoryReaderImpl.isResourceExist(resourceInfo);
		}
		return false;
	}

	
	/**
	 * Unlike getResources(DCInfo), this overload declares no checked exceptions.
	 */
	public Resource[] getResources(String scName,String dcName,String vendor, String prefixes) {
		 
		if(fComponentRepositoryReaderImpl != null) {
			
			return fComponentRepositoryReaderImpl.getResources(scName, dcName, vendor, prefixes);
		}
		
		return null;
	}
	
	
	/**
	 * Retrieves Resources List
	 * 
	 * @param info
	 * @return Project[] Content
	 */
	public Project[] getResources(DCInfo info) throws GenericRepositoryException {
		if (fComponentRepositoryReaderImpl != null) {
			// The result is Project[], not ResourceInfo[].
			return fComponentRepositoryReaderImpl.getResources(info);
		}
		return null;
	}

	/**
	 * Retrieves Selected Resource
	 * 
	 * @param info
	 * @return Project Content
	 * @throws GenericBrowseException 
	 */
	public Project getResource(ResourceInfo info) throws GenericBrowseException {
		if (fComponentRepositoryReaderImpl != null) {
			return fComponentRepositoryReaderImpl.getResource(info);
		}
		return null;
	}
	
	/**
	 * Retrieves the Project
	 * 
	 * @param dc
	 * @return Project Content
	 */

	 
	public Project getProject(DCInfo dc) throws GenericBrowseException
	
	{
		if(fComponentRepositoryReaderImpl != null)
		{
			return fComponentRepositoryReaderImpl.getProject(dc);
		}
		return null ;
	}

	/**
	 * Retrieves top level resources for SC (Add extra params)
	 * 
	 * @param sc
	 * @param dcName
	 * @param dcVendor
	 * @param dcPrefix
	 * @return ResourceInfo[] Content
	 * @throws GenericConnectionException 
	 * @throws GenericRepositoryException 
	 * @throws GenericBrowseException 
	 */
	public ResourceInfo[] getTopLevelFolders(SCInfo sc,String dcName,String dcVendor,String dcPrefix)
	 throws GenericBrowseException, GenericRepositoryException, GenericConnectionException 
	{
		if (fComponentRepositoryReaderImpl != null) {
			return fComponentRepositoryReaderImpl.getTopLevelFolders(sc, dcName, dcVendor, dcPrefix);
		}
		return null;
	}
	
	/**
	 * Retrieves top level resources for SC (Add extra params)
	 * 
	 * @param sc
	 * @param dcName
	 * @param dcVendor
	 * @param dcPrefix
	 * @param fromRepository
	 * @return ResourceInfo[] Content
	 * @throws GenericConnectionException 
	 * @throws GenericRepositoryException 
	 * @throws GenericBrowseException 
	 */
	public ResourceInfo[] getTopLevelFolders(SCInfo sc,String dcName,String dcVendor,String dcPrefix, boolean fromRepository) 
	throws GenericBrowseException, GenericRepositoryException, GenericConnectionException
	{
		if (fComponentRepositoryReaderImpl != null) {
			return fComponentRepositoryReaderImpl.getTopLevelFolders(sc, dcName, dcVendor, dcPrefix,fromRepository);
		}
		return null;
	}
	
	/**
	 * @param sc
	 * @param dcName
	 * @param dcType
	 * @param vendorName
	 * @return Dependency info array
	 * @throws GenericConnectionException 
	 * @throws GenericRepositoryException 
	 * @throws GenericBrowseException 
	 */
	public DependencyInfo[] getDcDependencies(SCInfo sc, String dcName, String dcType, String vendorName ) throws GenericRepositoryException, GenericConnectionException, GenericBrowseException
	{
		if (fComponentRepositoryReaderImpl != null) {
			return fComponentRepositoryReaderImpl.getDcDependencies(sc, dcName, dcType, vendorName);
		}
		return null;
	}
	
	/**
	 * 
	 * @param dcInfo
	 * @return PublicPartInfo[] 
	 * @throws GenericConnectionException 
	 * @throws GenericRepositoryException 
	 * @throws GenericBrowseException 
	 */
	public PublicPartInfo[] getPublicParts(DCInfo dcInfo) throws GenericRepositoryException, GenericConnectionException, GenericBrowseException {
		// Throws instead of returning null, so a null result here always comes from the
		// implementation itself.
		if (fComponentRepositoryReaderImpl!=null) {
			return fComponentRepositoryReaderImpl.getPublicParts(dcInfo);
		} throw new GenericRepositoryException("implementation object not initialized in the facade");
	}


	/**
	 * Retrieves top level folders for given SC , DC etc. 
	 * @param sc
	 * @param dcName
	 * @param dcVendor
	 * @param dcPrefix
	 * @param packagePrefix
	 * @param patternType
	 * @return Single topLevelfolder 
	 * @throws GenericConnectionException 
	 * @throws GenericRepositoryException 
	 * @throws GenericBrowseException 
	 */
	public ResourceInfo getTopLevelFolder(SCInfo sc, String dcName,String dcVendor,String dcPrefix, String packagePrefix,String patternType) 
	throws GenericBrowseException, GenericRepositoryException, GenericConnectionException
	{
		if (fComponentRepositoryReaderImpl!=null) {
			// Throws when no implementation is set, while the overload with fromRepository returns
			// null in that case.
			return fComponentRepositoryReaderImpl.getTopLevelFolder(sc, dcName, dcVendor, dcPrefix, packagePrefix, patternType);
		} throw new GenericRepositoryException("implementation object not initialized in the facade");
	}
	
	/**
	 * Retrieves top level folders for given SC , DC etc. 
	 * @param sc
	 * @param dcName
	 * @param dcVendor
	 * @param dcPrefix
	 * @param packagePrefix
	 * @param patternType
	 * @param fromRepository
	 * @return Single topLevelfolder 
	 * @throws GenericConnectionException 
	 * @throws GenericRepositoryException 
	 * @throws GenericBrowseException 
	 */
	public ResourceInfo getTopLevelFolder(SCInfo sc, String dcName,String dcVendor,String dcPrefix, String packagePrefix,String patternType,boolean fromRepository) 
	throws GenericBrowseException, GenericRepositoryException, GenericConnectionException
	{
		if (fComponentRepositoryReaderImpl != null) {
			// Returns null when no implementation is set, unlike the six-argument overload, which
			// throws.
			return fComponentRepositoryReaderImpl.getTopLevelFolder(sc, dcName, dcVendor, dcPrefix, packagePrefix, patternType,fromRepository);
		}
		return null;
	}

	/**
	 * Method to get the Activity Report
	 */
	 
	public Activity getActivity(DCInfo dcInfo)throws GenericBrowseException, PersistencyException {
		
		if (fComponentRepositoryReaderImpl != null) {
			return fComponentRepositoryReaderImpl.getActivity(dcInfo);
		}
		
		return null;
	}
	
	/**
	 * Method to get the Activity Report
	 */
	 
	public Activity getActivity(ResourceInfo resourceInfo)throws GenericBrowseException, PersistencyException {
		
		if (fComponentRepositoryReaderImpl != null) {
			return fComponentRepositoryReaderImpl.getActivity(resourceInfo);
		}
		
		return null;
	}

	
	/**
	 * Sets the activity report cache option in the implementation.
	 */
	public void setActivityReportCache(boolean option)  throws GenericRepositoryException, GenericBrowseException {
		
		// Does nothing without an implementation, so the cache option is silently not applied.
		if (fComponentRepositoryReaderImpl != null) {
			fComponentRepositoryReaderImpl.setActivityReportCache(option);
		}
	}
	
	
	/**
	 * Retrieves top level resources from repository for SC (Add extra params)
	 * 
	 * @param sc
	 * @param dcName
	 * @param dcVendor
	 * @param dcPrefix
	 * @return ResourceInfo[] Content
	 * @throws GenericConnectionException 
	 * @throws GenericRepositoryException 
	 * @throws GenericBrowseException 
	 */
	public ResourceInfo[] getTopLevelFoldersFromRepository(SCInfo sc,String dcName,String dcVendor,String dcPrefix)
	 throws GenericBrowseException, GenericRepositoryException, GenericConnectionException
	{
		if (fComponentRepositoryReaderImpl != null) {
			return fComponentRepositoryReaderImpl.getTopLevelFoldersFromRepository(sc, dcName, dcVendor, dcPrefix);
		}
		return null;
	}
	
}
