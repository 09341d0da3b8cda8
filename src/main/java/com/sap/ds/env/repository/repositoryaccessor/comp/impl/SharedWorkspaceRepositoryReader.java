/*
 * Answers component-repository queries for the shared workspace by combining three sources:
 * runtime properties that name the single default vendor, DC prefix, package prefix and software
 * component; the index manager's search service over softwareComponent, project and sub-project
 * index objects; and the user-workspace reader behind accessor key UW_RA, which is fetched once
 * and cached in a field. Many SC-scoped lookups first validate the SCInfo, which must name an SC
 * and vendor and use the default development configuration. DC and folder queries take the user
 * workspace copy and overlay shared-index state such as checkout owner, sync flag, and not-synced
 * or deleted markers. SCInfo results are tagged with repository key SW_RA, while DCInfo results
 * take the key of the SCInfo passed in.
 */
package com.sap.ds.env.repository.repositoryaccessor.comp.impl;

import com.sap.ds.core.client.impl.Client;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.index.IndexManager;
import com.sap.ds.core.index.datamodel.Attribute;
import com.sap.ds.core.index.datamodel.IncomingAssociation;
import com.sap.ds.core.index.datamodel.IndexObject;
import com.sap.ds.core.index.datamodel.OutgoingAssociation;
import com.sap.ds.core.index.exceptions.GenericException;
import com.sap.ds.core.index.exceptions.InvalidParameterException;
import com.sap.ds.core.index.search.AssociationCriteria;
import com.sap.ds.core.index.search.AttributeAssociationCriteria;
import com.sap.ds.core.index.search.AttributeCriteria;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.monitoring.Monitor;
import com.sap.ds.core.monitoring.MonitoringConstants;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.project.Language;
import com.sap.ds.core.project.MultipleToSinglePropertyConverter;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.ProjectState;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.core.workspace.impl.WorkspaceHelper;
import com.sap.ds.env.repository.repositoryaccessor.RepositoryAccessor;
import com.sap.ds.env.repository.repositoryaccessor.RepositoryManager;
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
import com.sap.ds.env.repository.repositoryaccessor.exceptions.sw.InvalidSCException;
import com.sap.ds.env.repository.services.Activity;
import com.sap.tc.logging.Location;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * <P>
 * This Class is an implementation of IComponentRepositoryReader for the Shared Workspace.
 * </P>
 */
public class SharedWorkspaceRepositoryReader implements IComponentRepositoryReader
{
 
  /**	
  *  Creating the instance of WorkspaceHelper.
  */
  private WorkspaceHelper helper = WorkspaceHelper.getInstance();

  
  /**
   * Location object for tracing.
   */
  private static Location location = Location.getLocation(SharedWorkspaceRepositoryReader.class.getName());
  	
  /**
   * Monitoring component id for monitoring messages.
   */
  private static final String componentId = MonitoringConstants.REPOSITORY + ":" +
  									SharedWorkspaceRepositoryReader.class.getName() + ":";  

  /**
   * Returns the monitor message for given component.
   * 
   * @param message The component for which monitor message is required
   * @return Monitor message
   */
  private String getMonitorMessage(String message){
  	// Prefixes the shared componentId, so "getVendors" becomes REPOSITORY + ":" + the full class
  	// name + ":getVendors". Start and end calls pass the same text, so each Monitor pair matches.
  	return componentId + message;
  }


  /**
   * Returns a one-element array holding the value of ds.env.sharedworkspace.defaultdcvendor, so
   * the shared workspace reports exactly one vendor. getDefaultValue throws
   * GenericRepositoryException when that runtime property is unset.
   */
  public String[] getVendors() throws GenericBrowseException, GenericConnectionException, GenericRepositoryException {
    
	String defaultDCVendor = null;	
	Monitor.startComponent(getMonitorMessage("getVendors"));
	defaultDCVendor = getDefaultValue("defaultdcvendor");
	Monitor.endComponent(getMonitorMessage("getVendors"));
    return new String[] { defaultDCVendor };
  }

  /**
   * Lists every softwareComponent index object as an SCInfo and adds the configured default SC
   * when the index does not contain it. The two boolean flags are not read. The development
   * configuration comes from each object's DevelopmentConfigName attribute, or falls back to
   * SWDevelopmentConfiguration.
   */
  public SCInfo[] getSoftwareComponents(boolean withSourceStateCompartment, boolean withArchiveStateCompartment) throws GenericRepositoryException, 
      GenericConnectionException, GenericBrowseException  { 
   
    IndexManager indexingFwkManager = null;
    IndexObject[] scIOs = null;
    
    // The index manager is fetched from the running DevelopmentServer on each call rather than
    // kept in a field.
    indexingFwkManager = DevelopmentServer.getInstance().getRuntime().getIndexManager();
    
    boolean flag = false;
    String name = null;
    String scName = null;
    String scVendor = null;    
    int index = 0;
    int len = 0;  
	SCInfo[] scInfo = null;	
	SCInfo[] scInfoToBeReturned=null;
	Attribute devconfigName = null;
	String defaultDevConfigName ="SWDevelopmentConfiguration";
	boolean defaultExists = false;
    
	try {
	  
	  // A GenericException from the search is traced and rethrown as GenericBrowseException, so no
	  // partial list is ever returned.
	  scIOs = indexingFwkManager.getSearchService().getIndexObjects("softwareComponent");
	  
    } catch (GenericException e) {
      Logger.simpleTrace(100, location,  e.getLocalizedMessage(), "",  null);
      throw new GenericBrowseException(e);
    }
    len = scIOs.length;
    if (len > 0)
    {
      // scInfo holds exactly the indexed SCs. scInfoToBeReturned has one spare slot at index len,
      // which is filled only when none of the indexed SCs is the default.
      scInfo = new SCInfo[len];
      scInfoToBeReturned = new SCInfo[len+1];
    	for(int i=0;i<len;i++) 
    	{
    		name = scIOs[i].getName();
    		// Index names have the form vendor_name and are split at the first underscore, so
    		// "vx_core_tools" gives vendor "vx" and name "core_tools". With no underscore, indexOf
    		// returns -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
    		index = name.indexOf('_');   
    		scName = name.substring(index+1);
    		scVendor = name.substring(0,index);
    		// Reset on each iteration so that an attribute read for the previous SC cannot be
    		// carried over to this one.
    		devconfigName = null;
    		try {
    			 devconfigName = scIOs[i].getAttribute("DevelopmentConfigName");
            } catch (GenericException e) {
                Logger.simpleTrace(100, location,  e.getMessage(), "",  null);
                throw new GenericBrowseException(e);
              }

			// Both branches build the same SCInfo. The else branch also records that the default
			// SC is already indexed, so it is not appended a second time after the loop.
			if (!isDefaultSC(scName, scVendor)) {
			 // currently we dont have any filter criteria ; so all SC will be
			 // added here.
				scInfo[i] = new SCInfo(scName, scVendor,devconfigName!=null?devconfigName.getValue():defaultDevConfigName);
				
				// Setting the repositorykey.
				scInfo[i].setRepositoryKey("SW_RA");	
		
			}
			else
			{
				scInfo[i] = new SCInfo(scName, scVendor,devconfigName!=null?devconfigName.getValue():defaultDevConfigName);
				scInfo[i].setRepositoryKey("SW_RA");				
				defaultExists = Boolean.TRUE;				
			}			
			scInfoToBeReturned[i] = scInfo[i];
    	 }		
 		// When the default SC is absent from the index, the spare slot receives an SCInfo built
 		// from defaultscname and defaultscvendor, and the longer array becomes the result. For
 		// example, three indexed SCs with none of them the default yield a four-element array.
 		if(!defaultExists){
 			scInfoToBeReturned[len] = new SCInfo(getDefaultValue("defaultscname"),getDefaultValue("defaultscvendor"), defaultDevConfigName);
 			// Setting the repositorykey.
 			scInfoToBeReturned[len].setRepositoryKey("SW_RA");	
			flag = true;
 		}
    }
    else
    {
    
    	  // An empty index yields only the default SC. Together with the branch above, this means
    	  // callers always receive at least one entry.
    	  scInfo = new SCInfo[1];
    	  scInfo[0] = new SCInfo(getDefaultValue("defaultscname"),getDefaultValue("defaultscvendor"), defaultDevConfigName);
    	  
    	  // Setting the repositorykey.
    	  scInfo[0].setRepositoryKey("SW_RA");
    }	 
	// flag is set only when the default was appended. Otherwise scInfo is returned, which has no
	// empty slot.
	if(flag)
		return scInfoToBeReturned;
	else
		return scInfo;
  }

  /**
   * Resolves one SC and requires devConfigName to match its configured development configuration.
   * The default SC is answered without touching the index and without checking devConfigName.
   */
  public SCInfo getSoftwareComponent(String scName,
      String scVendor,String devConfigName) throws GenericRepositoryException, GenericConnectionException {
    
    SCInfo scInfoToBeReturned = null;
    if (isDefaultSC(scName, scVendor))
    {
    	SCInfo scInfo = new SCInfo(scName, scVendor,"SWDevelopmentConfiguration");
    	// Setting the repositorykey.
    	scInfo.setRepositoryKey("SW_RA");
      return scInfo;      
    }	
  
    IndexManager indexingFwkManager;
    Attribute attr = null;    
    IndexObject scIO = null;
    String localDevConfigName = null;
    indexingFwkManager = DevelopmentServer.getInstance().getRuntime().getIndexManager();  
    
    
    try {
      // The index key comes from RepositoryUtilConv.getSCFolderName(name, vendor). A missing index
      // object is not treated as an error here.
      scIO = indexingFwkManager.getSearchService().getIndexObject("softwareComponent",RepositoryUtilConv.getSCFolderName(scName, scVendor));
      if( scIO != null)
      {
      	attr= scIO.getAttribute("DevelopmentConfigName"); 
      	if(attr!=null)
      		localDevConfigName = attr.getValue();
      }
    } catch (GenericException e) {
      Logger.simpleTrace(100, location,  e.getLocalizedMessage(), "",  null);
      throw new GenericConnectionException(e);
    }
    
    // A missing index object and a missing DevelopmentConfigName attribute both fall back to
    // SWDevelopmentConfiguration. An unindexed SC therefore still resolves when devConfigName
    // equals that default, while any other mismatch throws GenericRepositoryException.
    if(localDevConfigName == null)
    	localDevConfigName ="SWDevelopmentConfiguration";
	if(localDevConfigName.equals(devConfigName))
	{
	    	  scInfoToBeReturned = new SCInfo(scName, scVendor,devConfigName);
	    	// Setting the repositorykey.
	    	  scInfoToBeReturned.setRepositoryKey("SW_RA");
	}
	else
	{
		throw new GenericRepositoryException("devconfig:"+devConfigName+" doesnot exist");
	}
	
    return scInfoToBeReturned; 
  }

  /**
   * Same lookup without a development configuration check. Note that the parameter order is vendor
   * first, then name, the reverse of the three-argument overload. Returns null when the SC has no
   * index object, and wraps index failures in GenericBrowseException.
   */
  public SCInfo getSoftwareComponent(String scVendor, String scName) throws GenericRepositoryException,
      GenericConnectionException, GenericBrowseException {
    
	SCInfo scInfoToBeReturned = null;
	if (isDefaultSC(scName, scVendor))
    {
		SCInfo scInfo = new SCInfo(scName, scVendor,"SWDevelopmentConfiguration");
		// Setting the repositorykey.
		scInfo.setRepositoryKey("SW_RA");
      return scInfo;      
    }	
	

    IndexObject scIO = null;    
    IndexManager indexingFwkManager;
    Attribute attr = null;
    String devConfigName = null;
    
    indexingFwkManager = DevelopmentServer.getInstance().getRuntime().getIndexManager();  
        
    
    try {
      scIO = indexingFwkManager.getSearchService().getIndexObject("softwareComponent",RepositoryUtilConv.getSCFolderName(scName, scVendor));
      if( scIO != null)
      {
      	attr= scIO.getAttribute("DevelopmentConfigName"); 
      	if(attr!=null)
      		devConfigName = attr.getValue();

  	    	// A missing DevelopmentConfigName attribute yields SWDevelopmentConfiguration, as in
  	    	// the other overload.
  	    	scInfoToBeReturned = new SCInfo(scName, scVendor,
  	    			devConfigName==null?"SWDevelopmentConfiguration":devConfigName);
  	    	// Setting the repositorykey.
  	    	scInfoToBeReturned.setRepositoryKey("SW_RA");
      }
      
    } catch (GenericException e) {
      Logger.simpleTrace(100, location,  e.getLocalizedMessage(), "",  null);
      throw new GenericBrowseException(e);
    }
    
    
    return scInfoToBeReturned;
  }

  /**
   * Builds the DC list for one SC by merging index data with the user workspace. Index entries
   * start as NOT_SYNCED, then each user-workspace DC replaces the index entry that has the same
   * vendor/name key once its state has been adjusted. The result holds one entry per distinct key,
   * in Hashtable enumeration order, which is unspecified.
   */
  public DCInfo[] getDevelopmentComponents(SCInfo scInfo, String dcType)
      throws GenericRepositoryException, GenericConnectionException, GenericBrowseException {
    
    Monitor.startComponent(getMonitorMessage("getDevelopmentComponents"));
    
    try {
		// InvalidSCException is converted to GenericBrowseException, so callers see a single
		// browse error type for a bad SCInfo.
		validateSCInfo(scInfo);
	} catch (InvalidSCException e1) {
		
		 Logger.simpleTrace(100, location, "invalid sc ", "",  null);
		 throw new GenericBrowseException(e1);
	}

   
    DCInfo[] dcInfo = null;
    // softwareComponent index objects are named vendor_name, matching the split in
    // getSoftwareComponents; vendor "vx" and name "core" give "vx_core".
    String scName =  scInfo.getVendor() + "_" + scInfo.getName();
    IndexManager indexingFwkManager = null;

    IndexObject[] indexObjects = null;
    Hashtable<String,DCInfo> dcInfoHashTable = new Hashtable<String,DCInfo>();
    
    try {
    		// This block will be executed if the search is to
			// be performed for dctype along with sc.
			if(dcType!=null && (!("".equals(dcType)))){
				AttributeCriteria attributeCriteria = null;
				AssociationCriteria assocCriteria  = null;
				AttributeAssociationCriteria sorac = null;
		    
				indexingFwkManager = DevelopmentServer.getInstance().getRuntime().getIndexManager();
				attributeCriteria = indexingFwkManager.getSearchCriteriaFactory().newAttributeCriteria(
						"project","nature",dcType);
				attributeCriteria.addAndAttribute("IsReservedName","false");
			    assocCriteria = indexingFwkManager.getSearchCriteriaFactory().newAssociationCriteria(
		    		"project","memberOf",
		    		"softwareComponent", scName);
				sorac = indexingFwkManager.getSearchCriteriaFactory().newAttributeAssociationCriteria(attributeCriteria);
				sorac.addAndAssociationCriteria(assocCriteria);   	
		    
				indexObjects = indexingFwkManager.getSearchService().search(sorac);
		    
			}else{
    	 indexingFwkManager = DevelopmentServer.getInstance().getRuntime().getIndexManager();
            
            IndexObject scObject = indexingFwkManager.getSearchService().getIndexObject("softwareComponent", scName);

            // An SC missing from the index yields an empty array immediately, skipping the
            // user-workspace merge below.
            if(scObject ==null)
            {
                return new DCInfo[0];
            }

            IncomingAssociation association = scObject.getIncomingAssociation("memberOf", "project");
    	// No memberOf association means the SC has no projects. The empty array keeps getDCInfo's
    	// loop at zero iterations.
    	if(association != null)
    		indexObjects = association.getSources();
    	else
    		indexObjects = new IndexObject[0];
    	
		}
			
      // multiple is true, so if any index object lacks a vendor attribute, getDCInfo replaces the
      // whole result with projects read directly from the shared workspace.
      dcInfo = getDCInfo(indexObjects,dcType,true,scInfo);
    } catch (GenericException e) {
      Object[] parameter = { e.getMessage() };
      Logger.simpleTrace(500, location, "GenericException occurred Reason {0}",
          "", "DS.vds_core.000072", parameter);
      // On an index failure, the shared workspace projects are scanned directly. These entries do
      // not receive the NOT_SYNCED state that getDCInfo sets.
      dcInfo = getDevelopmentComponentsInternal(scInfo,dcType);
    }
    
    // To try to base the structure on the DC, for each DC we check if it is in sync or not and modify the states accordingly
    for (int i=0; i<dcInfo.length; i++) {
    	// The key is dcVendor + "/" + dcName, so vendor "vx" and name "app" give "vx/app". The
    	// user-workspace loop uses the same key form, so its entries overwrite matching index
    	// entries.
    	dcInfoHashTable.put(dcInfo[i].getDcVendor() + "/" + dcInfo[i].get_DcName(), dcInfo[i]);
    }
   
    String  state=null;
    // The user-workspace reader is queried with the same SC and type filter. Its DCInfo objects
    // become the returned entries wherever keys overlap.
    IComponentRepositoryReader uwReader = getUWReader();
	  DCInfo[] userWorkSpaceDCInfos = uwReader.getDevelopmentComponents(scInfo, dcType);
    for (int i=0; i<userWorkSpaceDCInfos.length; i++) {
    	// Check if there is already a DCInfo present
    	state = userWorkSpaceDCInfos[i].getDCState();
    	
    	// Set the repositorykey.
    	userWorkSpaceDCInfos[i].setRepositoryKey(scInfo.getRepositoryKey());
    	
    	// For a DC present in both places, a null user-workspace state becomes NOT_SYNCED and an
    	// empty state becomes SYNCED_DC. Any other state is kept unchanged.
    	if (dcInfoHashTable.containsKey(userWorkSpaceDCInfos[i].getDcVendor() + "/" + userWorkSpaceDCInfos[i].get_DcName())) {
    		
    		   if(state==null)
            	  {
            		  userWorkSpaceDCInfos[i].setDCState(ProjectState.NOT_SYNCED.toString());  
            	  }
            	  else if("".equals(state))
            	  {
            		  userWorkSpaceDCInfos[i].setDCState(ProjectState.SYNCED_DC.toString());  
            	  }
    		   
    	}else{
    		
    		// A DC found only in the user workspace is marked DELETED_DC, unless its state is
    		// ADDED_TO_DTR_DC, which is left untouched.
    		if(!(ProjectState.ADDED_TO_DTR_DC.toString().equals(state)))
      		  userWorkSpaceDCInfos[i].setDCState(ProjectState.DELETED_DC.toString());
    		
    	}
    	dcInfoHashTable.put(userWorkSpaceDCInfos[i].getDcVendor() + "/" + userWorkSpaceDCInfos[i].get_DcName(), userWorkSpaceDCInfos[i]);
    }
        	
    // Copies the merged values into a fresh array sized to the number of distinct keys. For
    // example, 3 index DCs and 2 user-workspace DCs that share one key give 4 entries.
    dcInfo = new DCInfo[dcInfoHashTable.size()];
    Enumeration<DCInfo> enumeration = dcInfoHashTable.elements();
    int count = 0;
    while (enumeration.hasMoreElements()) {
		dcInfo[count] = enumeration.nextElement();
		count++;
	}
        
    Monitor.endComponent(getMonitorMessage("getDevelopmentComponents"));    
    
    return dcInfo;
  }
  
  private int getLatestSequenceNumberFromRepository(DCInfo info){
	 
	  String dcName=null;
	  IWorkSpace sharedWorkspace=null;
	  String dcPath=null;
	  Project repositoryDCProject=null;
	  Properties repositoryProperties=null;
	  String repositoryVersionNumber=null;

	  
	  sharedWorkspace = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(Client.getEnvironmentClient());
	  dcName = RepositoryUtilConv.getDCName(info);
	  dcPath = RepositoryUtilConv.getResourcePath(info.getScVendor(), info.getScName(), dcName);
	  repositoryDCProject = sharedWorkspace.getProject(dcPath);
	  repositoryProperties = repositoryDCProject.getAllProperties();
	  repositoryVersionNumber = repositoryProperties.getProperty("version");
	  
	  if(repositoryVersionNumber == null || "".equals(repositoryVersionNumber))
		  repositoryVersionNumber = "-2";
	  
	return Integer.parseInt(repositoryVersionNumber) ; 
	  
  }
  
  /**
   * Fallback listing that reads projects of the given type directly from the shared workspace
   * under the SC's resource path, bypassing the index. Each DCInfo takes the SC's development
   * configuration and repository key; no DC state is set here.
   */
  private DCInfo[] getDevelopmentComponentsInternal(SCInfo scinfo,String dcType){
	  IWorkSpace sharedWorkspace = helper.getSharedWorkSpace();
      // An empty DC name yields the SC-level path, which is passed through correctPath before
      // being used as the search root.
      String scName = RepositoryUtilConv.getResourcePath(scinfo.getVendor(), scinfo.getName(), "");
      Project[] projects = sharedWorkspace.getProjects(dcType,RepositoryUtilConv.correctPath(scName));
      int length = projects.length;
      DCInfo[] dcInfos = new DCInfo[length];
      for (int i = 0; i < length; i++){
      dcInfos[i] = RepositoryUtilConv.getDCInfo(projects[i]);
      dcInfos[i].setDevelopmentConfiguration(scinfo.getDevelopmentConfiguration());
      // Set the repositorykey.
      dcInfos[i].setRepositoryKey(scinfo.getRepositoryKey());
      }
	  
	  return dcInfos;
  }

  /**
   * Looks up one DC, preferring the user-workspace reader. Only when that reader returns null is
   * the shared index consulted for a project named by vendor, prefix and name.
   */
  public DCInfo getDevelopmentComponent(SCInfo scInfo, String dcName,
      String dcType, String dcVendor, String dcPrefix) throws GenericRepositoryException, GenericConnectionException, GenericBrowseException {
    
    Monitor.startComponent(getMonitorMessage("getDevelopmentComponent"));
    
    
    try {
    	validateSCInfo(scInfo);
	} catch (InvalidSCException e1) {
		
		   Logger.simpleTrace(100, location, "invalid sc ", "",  null);
		   throw new GenericBrowseException(e1);
	}
  
    String path = RepositoryUtilConv.getDCName(dcVendor, dcPrefix, dcName);    
    IndexManager indexingFwkManager = DevelopmentServer.getInstance().getRuntime().getIndexManager();    
    IndexObject[] indexObject  = new IndexObject[1];
    DCInfo dcInfoToBeReturned = null;
    
    
    try {
    			// When the user workspace has the DC, its object is returned, with its repository
    			// key replaced by the SC's key below.
    			dcInfoToBeReturned = getUWReader().getDevelopmentComponent(scInfo, dcName, dcType, dcVendor, dcPrefix);
    			if(dcInfoToBeReturned == null)
    			{
			        indexObject[0] = indexingFwkManager.getSearchService().getIndexObject("project", path);
			        DCInfo[] dcInfo = null;
			        // Only an index object whose IsReservedName attribute is exactly "false"
			        // becomes a DCInfo. Otherwise the method returns null.
			        if ((indexObject[0] != null) && ("false".equals(indexObject[0].getAttribute("IsReservedName").getValue())))
			        {
			          // multiple is false, so a missing vendor attribute leaves dcInfo[0] null
			          // instead of triggering the shared-workspace fallback.
			          dcInfo = getDCInfo(indexObject,dcType,false,scInfo);
			          dcInfoToBeReturned = dcInfo[0];
			        }
			        
    			}
    	
		} catch (GenericException e) {
			Object[] parameter = { e.getMessage() };
			Logger.simpleTrace(500, location, "GenericException occurred Reason {0}",
					"", "DS.vds_core.000072", parameter);
			throw new GenericBrowseException(location, e.getMessage(), e);
		}	  
    
    // Set the repositorykey.
    if (dcInfoToBeReturned != null)
    	dcInfoToBeReturned.setRepositoryKey(scInfo.getRepositoryKey());
    Monitor.endComponent(getMonitorMessage("getDevelopmentComponent"));   
    return dcInfoToBeReturned;
  }


 
  /**
   * dcVendor is not read. Every vendor gets the single configured default DC prefix.
   */
  public String[] getPrefixes(String dcVendor) throws GenericBrowseException, GenericConnectionException, GenericRepositoryException{
	  String defaultPrefix = null;    
	  defaultPrefix = getDefaultValue("defaultdcprefix");
	  return new String[] {defaultPrefix};  
  }  


  /**
   * The DC path is built from the default vendor and default prefix, not from scInfo, so only DCs
   * named under the configured defaults are found. With an empty dcType, existence alone decides;
   * otherwise the project's nature attribute must equal dcType.
   */
  public boolean isDcExist(SCInfo scInfo, String dcName, String dcType)
      throws GenericBrowseException, GenericConnectionException, GenericRepositoryException {
    
    boolean booleanToReturn = false;
    
    try {
    	validateSCInfo(scInfo);
	} catch (InvalidSCException e1) {
		
		 Logger.simpleTrace(100, location, "invalid sc ", "",  null);
		 throw new GenericBrowseException(e1);
	}
    
    String path = RepositoryUtilConv.getDCName(getVendors()[0],getPrefixes("")[0], dcName);
    try {   
    	if (dcType == null || "".equals(dcType)){
    		booleanToReturn = helper.isResourceExists("project", path);
    	}else{
    		
    		if (helper.isResourceExists("project", path) == true) {
    			
    			if (dcType.equals(helper.getIndexObjectFor("project", path).getAttribute("nature").getValue())) {
    				booleanToReturn = true;	
    				}	
    		}
    		
    	}
	
	} catch (GenericException e) {
	
		Object[] parameter = { e.getMessage() };
		Logger.simpleTrace(500, location, "GenericException occurred Reason {0}",
				"", "DS.vds_core.000072", parameter);
		throw new GenericBrowseException(location, e.getMessage(), e);
	}
    
    return booleanToReturn;
    
  }

  /**
   * Checks for a sub-project named dcName expanded with the default vendor and prefix, then "/"
   * and resourceName. scInfo is not validated here. Index failures are traced and reported as
   * false rather than thrown.
   */
  public boolean isResourceExist(SCInfo scInfo, String dcName, String resourceName)
      throws GenericBrowseException, GenericConnectionException, GenericRepositoryException {
    
    boolean booleanToReturn = false;
    String path =  RepositoryUtilConv.getDCName( getVendors()[0] , getPrefixes("")[0] , dcName)+"/"+resourceName;
   
    try {
    			booleanToReturn = helper.isResourceExists("sub-project", path);
    			
		} catch (GenericException e) {
			
			   Logger.simpleTrace(500, location, "GenericException occurred Reason {0}",
		          "", "DS.vds_core.000072", new Object[] { e.getMessage() });
		}	  
	 
	return booleanToReturn;
	   
  }
 

  /**
   * Always throws UnsupportedOperationException. The DCInfo overload below delegates to the
   * user-workspace reader instead.
   */
  public Resource[] getResources(String scName, String dcName, String vendor,
      String prefixes) {
	  throw new UnsupportedOperationException("getResources is not supported on Shared workspace");
  }
  
  /**
   * A GenericBrowseException from the user-workspace reader is traced and rethrown as
   * GenericRepositoryException.
   */
  public Project[] getResources(DCInfo dcInfo) throws GenericRepositoryException {
    try {
		return getUWReader().getResources(dcInfo);
	} catch (GenericBrowseException e) {
		
		 Logger.simpleTrace(500, location, "GenericException occurred Reason {0}",
				 "", "DS.vds_core.000072", new Object[] { e.getMessage() });
		 throw new GenericRepositoryException(location, e);
	}
  }

  public Project getResource(ResourceInfo resourceInfo) throws GenericBrowseException {
    // getUWReader may throw GenericBrowseException while resolving the reader on first use.
    return getUWReader().getResource(resourceInfo);
  }
 

  /**
   * Returns the user-workspace folders of a DC, each annotated with shared index state: the
   * checkout owner and state copied from a checked-out shared entry, plus an in-sync flag. Folders
   * present only in the shared index are not added; the shared list serves only as a lookup by
   * resource name.
   */
  public ResourceInfo[] getTopLevelFolders(SCInfo scInfo, String dcName, String dcVendor, String dcPrefix) 
  	throws GenericBrowseException, GenericRepositoryException, GenericConnectionException  {	
	  
	Monitor.startComponent(getMonitorMessage("getTopLevelFolders"));
    
    try {
    	validateSCInfo(scInfo);
	} catch (InvalidSCException e1) {
		
		 Logger.simpleTrace(100, location, "invalid sc ", "",  null);
		 throw new GenericBrowseException(e1);
	}
    
    String dcFullName = RepositoryUtilConv.getDCName(dcVendor, dcPrefix, dcName);
    Hashtable<String,ResourceInfo> hashTableOfResourceInfos = new Hashtable<String,ResourceInfo>();
    ResourceInfo[] userWorkspaceResourceInfos = null;
    ResourceInfo[] resourceInfosFromSharedWorkspace = null;
    
	try {
		
		// Assigns the cached reader back to the same field, where getUWReader has already stored
		// it.
		uwRepositoryReader = getUWReader();
				
	   userWorkspaceResourceInfos = uwRepositoryReader.getTopLevelFolders(scInfo, dcName, dcVendor, dcPrefix);		
		// Throws GenericRepositoryException when the DC has no project index object, which the
		// catch below turns into an empty result.
		resourceInfosFromSharedWorkspace = getTopLevelFolders(scInfo, dcName, dcVendor, dcPrefix, dcFullName);
		if (resourceInfosFromSharedWorkspace != null && resourceInfosFromSharedWorkspace.length > 0) {
			for (ResourceInfo resourceInfo : resourceInfosFromSharedWorkspace) {
				String resourceName = resourceInfo.getResourceName();
				hashTableOfResourceInfos.put(resourceName, resourceInfo);
			}
		}
		
		// Entries in state ADDED_TO_DTR_MODEL skip the shared lookup and are reported as in sync.
		for (ResourceInfo resourceInfo : userWorkspaceResourceInfos) {
			
			// new entry for the resourceInfo.
			if(!(resourceInfo.getResourceState().equals(ProjectState.ADDED_TO_DTR_MODEL.toString())))
			{
			
				ResourceInfo repositoryResourceInfo = hashTableOfResourceInfos.get(resourceInfo.getResourceName());
				// Checkout details are copied only when the shared entry is CHECKEDOUT_MODEL. The
				// server and cluster ids are fixed marker strings, not values read from the index.
				if (repositoryResourceInfo != null && repositoryResourceInfo.getResourceState().equals(ProjectState.CHECKEDOUT_MODEL.toString())) {
					resourceInfo.setCheckedOutExclusively(repositoryResourceInfo.getCheckedOutExclusively());
					resourceInfo.setCheckedOutbyUser(repositoryResourceInfo.getCheckedOutbyUser());
					resourceInfo.setResourceState(ProjectState.CHECKEDOUT_MODEL.toString());
					resourceInfo.setProperty(ResourceInfo.CHECKOUTER_SERVERID,"SWServerID");
					resourceInfo.setProperty(ResourceInfo.CHECKOUTER_CLUSTERID,"SWClusterID");
				}
				resourceInfo.setCheckedOutFromEclipse(String.valueOf(false));
				resourceInfo.setCheckedOutFromOtherClient(String.valueOf(false));
			
				// Starts as out of sync. For example, lastSynced "2000" against lastModified
				// "1500" gives true, equal values stay false, and a folder without a shared entry
				// stays false. Both strings must parse as long, otherwise NumberFormatException
				// propagates.
				resourceInfo.setInSync("false");
				if(repositoryResourceInfo != null)
		    	{ 
	    			String localResourceTimeStamp = resourceInfo.getLastSynced();
		   			String sharedResourceTimeStamp = repositoryResourceInfo.getLastModified();		
		   			// Local copy synced after the last shared check-in counts as in sync
		   			if (Long.parseLong(localResourceTimeStamp) > Long.parseLong(sharedResourceTimeStamp)){
		   				resourceInfo.setInSync("true");
		   			}
		    	}
		    	
			}
			else
			{
				resourceInfo.setInSync("true");
				
			}
		}
    } catch (GenericRepositoryException e) {
    	Logger.simpleTrace(500, location, "GenericRepositoryException occurred Reason:{0}",
                "", "DS.vds_core.000105", new Object[] { e.getMessage() });   
          // Repository and index errors are logged and produce an empty array rather than an
          // exception.
          return new ResourceInfo[0];
    }
    catch (GenericException e) {
      Logger.simpleTrace(500, location, "GenericException occurred Reason {0}",
          "", "DS.vds_core.000072", new Object[] { e.getMessage() });    
      return new ResourceInfo[0];
    }
    Monitor.endComponent(getMonitorMessage("getTopLevelFolders")); 
    // Returns the user-workspace array itself, whose elements were updated in place above.
    return userWorkspaceResourceInfos;
  }

  

  /**
   * Converts project index objects into DCInfos for one SC. Each DCInfo gets its nature, vendor
   * and Language from attributes, an empty prefix, creator and creation date from
   * lastCheckedinUser and lastCheckedintime, the SC's development configuration and repository
   * key, and state NOT_SYNCED.
   */
  private DCInfo[] getDCInfo(IndexObject[] indexObjects,String dcType, boolean multiple,SCInfo scInfo) 
      throws GenericException, GenericRepositoryException {
	  
    int length  = 0;
    int i = 0;
    String fullName = null;
    Attribute dcVendor = null;
    Attribute dcPrefixAttribute = null;
    String dcPrefix  = "";
    boolean flag = false;
    String dcName = null;
    
    
    length = indexObjects.length;
    DCInfo dcInfo[] = new DCInfo[length];
    for (i = 0; i < length; i++)
    {
      fullName = indexObjects[i].getName();     
      // "0x2f" is the encoded "/" in index object names
      dcName = fullName.substring(fullName.indexOf("0x2f") + "0x2f".length());
      dcName = dcName.replace("0x2f", "/");
     
      dcVendor = indexObjects[i].getAttribute("vendor"); 
      
      // A failure while reading the prefix attribute is traced, and the DC is still built.
      try
  	  {
    	  dcPrefixAttribute = indexObjects[i].getAttribute("prefix"); 
      }catch (GenericException e) {
  		Logger.simpleTrace(100, location,"DC_Prefix property is empty Reason " + e.getMessage() , "",null);
  		
  	  }
    	  
      
      // A DC without a vendor attribute stops the loop, leaving its slot and every later slot
      // null.
      if (null == dcVendor) {
			flag = true;
			break;
		}
      dcInfo[i] = new DCInfo(dcName, (indexObjects[i].getAttribute("nature")).getValue(),
    		  (indexObjects[i].getAttribute("vendor")).getValue(), 
    		  dcPrefix,scInfo.getName(),scInfo.getVendor(),Language.getLanguage((indexObjects[i].getAttribute("Language")).getValue()));
      
      dcInfo[i].setCreatorName((indexObjects[i].getAttribute("lastCheckedinUser")).getValue());
      dcInfo[i].setCreationDate((indexObjects[i].getAttribute("lastCheckedintime")).getValue());
      
      dcInfo[i].setDevelopmentConfiguration(scInfo.getDevelopmentConfiguration());
      dcInfo[i].setDCState(ProjectState.NOT_SYNCED.toString());
      // Set the repositorykey.
      dcInfo[i].setRepositoryKey(scInfo.getRepositoryKey());
      
    } 	
    // For list queries, the partial array is discarded and replaced by the shared-workspace scan.
    // Single lookups get the array back unchanged.
    if(flag && multiple)
    {
    	dcInfo = getDevelopmentComponentsInternal(scInfo,dcType);
    }
	
    return dcInfo;
  }

  /**
   * Preconditions for SC-scoped queries: a non-null scInfo, a non-empty name and vendor, and a
   * development configuration that is either empty or exactly SWDevelopmentConfiguration. An empty
   * configuration is written back into the caller's SCInfo as the default, so the argument changes
   * as a side effect.
   */
  private void validateSCInfo(SCInfo scInfo) throws InvalidSCException,
  GenericRepositoryException {
	if(scInfo == null)
		throw new InvalidParameterException(location, "scInfo cannot be null");

	String defaultDevConfig = "SWDevelopmentConfiguration";
	if (scInfo.getName() == null || "".equals(scInfo.getName()))
		throw new InvalidSCException("SC name provided is incorrect");			
	if (scInfo.getVendor() == null || "".equals(scInfo.getVendor()))
		throw new InvalidSCException("SCVendor provided is incorrect");

	if (scInfo.getDevelopmentConfiguration() == null
			|| "".equals(scInfo.getDevelopmentConfiguration())) {
		scInfo.setDevelopmentConfiguration(defaultDevConfig);

	}
	else{
		if (!(defaultDevConfig.equals(scInfo.getDevelopmentConfiguration())))
			throw new InvalidSCException("DevConfig name provided is not Default");
	}

}

  /**
   * True only when both name and vendor equal the configured defaults; a null argument compares
   * unequal. Reading either property throws GenericRepositoryException if it is unset, so every
   * caller fails in that case.
   */
  private boolean isDefaultSC(String scName, String scVendor) throws GenericRepositoryException  {   

    String defaultSC = getDefaultValue("defaultscname");

    String defaultSCVendor = getDefaultValue("defaultscvendor");
    
    boolean isDefault = true;

    if(!defaultSC.equals(scName)) {
      isDefault = false;
    } else {
      if(!defaultSCVendor.equals(scVendor)) {
        isDefault = false;
      }
    }
    return isDefault;
  } 
  
  /**
   * Maps a short key to a ds.env.sharedworkspace runtime property and returns its value.
   * "defaultdevconfig" is answered with the constant SWDevelopmentConfiguration without reading
   * any property. An unset property is traced and raised as GenericRepositoryException, never
   * returned as null.
   */
  public String getDefaultValue(String param) throws GenericRepositoryException{
	    
	  String property = null;
	  String propertyVal = null;
	  
	  property =getDefaultPropertyName(param);
	  if("defaultdevconfig".equals(param))
		  return property;
	  propertyVal = DevelopmentServer.getInstance().getRuntime().getRuntimeProperties().getProperty(property)	;
	  if(propertyVal == null)
	  {
		  Logger.simpleTrace(100, location, "default property is not set/cannot be accessed", property,null);
		  throw new GenericRepositoryException("default property is not set/cannot be accessed");
	  }
	  
	  return propertyVal;
  }
  
  /**
   * Five keys map to runtime property names. "defaultdevconfig" maps to the configuration name
   * itself, and any other key gives null.
   */
  private String getDefaultPropertyName(String param)
  {
	 
	  if("defaultdcprefix".equals(param))
		  return "ds.env.sharedworkspace.defaultdcprefix";
  	  if("defaultdcvendor".equals(param))
  		  return "ds.env.sharedworkspace.defaultdcvendor";
  	  if("defaultpackageprefix".equals(param))
  		  return "ds.env.sharedworkspace.defaultpackageprefix";
  	  if("defaultscname".equals(param))
  		  return "ds.env.sharedworkspace.defaultscname";
  	  if("defaultscvendor".equals(param))
  		  return "ds.env.sharedworkspace.defaultscvendor";
  	  if("defaultdevconfig".equals(param))
  		  return "SWDevelopmentConfiguration";
  	  
  	  return null;
 
  }

  /**
   * Always throws UnsupportedOperationException.
   */
  public DependencyInfo[] getDcDependencies(SCInfo scInfo, String dcName, String dcType, String dcVendor) throws GenericRepositoryException, GenericConnectionException, GenericBrowseException {
	  throw new UnsupportedOperationException("getDcDependencies is not supported on Shared workspace");
  }

  /**
   * Same lookup as the five-argument overload, except that the index path uses the configured
   * default DC prefix from getPrefixes instead of a caller-supplied prefix.
   */
  public DCInfo getDevelopmentComponent(SCInfo scInfo, String dcName, String dcType, String dcVendor) throws GenericRepositoryException, GenericConnectionException, GenericBrowseException {
	    
	Monitor.startComponent(getMonitorMessage("getDevelopmentComponent"));  
	    
    try {
	    	validateSCInfo(scInfo);
		} catch (InvalidSCException e1) {
			
			 Logger.simpleTrace(100, location, "invalid sc ", "",  null);
			 throw new GenericBrowseException(e1);
		}
	  
    String path = RepositoryUtilConv.getDCName(dcVendor, getPrefixes("")[0], dcName);    
    IndexManager indexingFwkManager = DevelopmentServer.getInstance().getRuntime().getIndexManager();    
    IndexObject[] indexObject  = new IndexObject[1];
    DCInfo dcInfoToBeReturned = null;
    
    
    try {
    			dcInfoToBeReturned = getUWReader().getDevelopmentComponent(scInfo, dcName, dcType, dcVendor);
    			if(dcInfoToBeReturned == null)
    			{
    			
			        indexObject[0] = indexingFwkManager.getSearchService().getIndexObject("project", path);
			        DCInfo[] dcInfo = null;
			        if ((indexObject[0] != null) && ("false".equals(indexObject[0].getAttribute("IsReservedName").getValue())))
			        {
			          dcInfo = getDCInfo(indexObject,dcType,false,scInfo);
			          dcInfoToBeReturned = dcInfo[0];
			        
			        }
    			}
    	
		} catch (GenericException e) {
			Object[] parameter = { e.getMessage() };
			Logger.simpleTrace(500, location, "GenericException occurred Reason {0}",
					"", "DS.vds_core.000072", parameter);
			throw new GenericBrowseException(location, e.getMessage(), e);
		}	  
    
    // Set the repositorykey.
    if (dcInfoToBeReturned != null)
    	dcInfoToBeReturned.setRepositoryKey(scInfo.getRepositoryKey());   
    Monitor.endComponent(getMonitorMessage("getDevelopmentComponent"));   
    return dcInfoToBeReturned;
  }

  /**
   * Builds the DC's project path from the DCInfo after RepositoryUtilConv.validateInputs has
   * checked it. With an empty nature, existence alone decides; otherwise the index object's nature
   * attribute must equal the DCInfo's nature.
   */
  public boolean isDcExist(DCInfo dcInfo) throws GenericBrowseException, GenericConnectionException, GenericRepositoryException {
    String path = null;    
    
    Monitor.startComponent(getMonitorMessage("isDcExist"));
    
    RepositoryUtilConv.validateInputs(dcInfo);    
    path = RepositoryUtilConv.getDCName(dcInfo);
    try {
		if (dcInfo.getDcNature() == null || "".equals(dcInfo.getDcNature())) {
			
			return helper.isResourceExists("project", path);
		    
		} else {

			if (helper.isResourceExists("project",
					path) == true) {
				
				if (dcInfo
						.getDcNature()
						.equals(
								helper.getIndexObjectFor("project", path)
										.getAttribute(
												"nature")
										.getValue())) {
					Monitor.endComponent(getMonitorMessage("isDcExist"));
					
					return true;	
					}	
					}
				
			}
		
	} catch (GenericException e) {
		
		Object[] parameter = { e.getMessage() };
		Logger.simpleTrace(500, location, "GenericException occurred Reason {0}",
				"", "DS.vds_core.000072", parameter);
		throw new GenericBrowseException(location, e.getMessage(), e);
		
	}
	Monitor.endComponent(getMonitorMessage("isDcExist"));
   
    return false;   
  } 


  /**
   * Checks for the sub-project formed from the DC name, "/", and the component name derived from
   * the ResourceInfo. Index errors are traced and reported as false.
   */
  public boolean isResourceExist(ResourceInfo resourceInfo) throws GenericBrowseException, GenericConnectionException, GenericRepositoryException {
    
	Monitor.startComponent(getMonitorMessage("isResourceExist"));
    
    boolean booleanToReturn = false;
    String path = RepositoryUtilConv.getDCName( resourceInfo ) + "/" + RepositoryUtilConv.getComponentName(resourceInfo);
   
    try {
    			booleanToReturn = helper.isResourceExists("sub-project", path);
    			
		} catch (GenericException e) {
			
			Object[] parameter = { e.getMessage() };
			Logger.simpleTrace(500, location, "GenericException occurred Reason {0}",
					"", "DS.vds_core.000072", parameter);
		}
	Monitor.endComponent(getMonitorMessage("isResourceExist"));
	 
	return booleanToReturn;
	   
  }

/**
 * One-element array holding the configured default package prefix; an unset property throws
 * GenericRepositoryException.
 */
public String[] getPackagePrefixes() throws GenericBrowseException, GenericConnectionException, GenericRepositoryException {
  String defaultPackagePrefix = getDefaultValue("defaultpackageprefix");
  return new String[] { defaultPackagePrefix };
}

/**
 * Always throws UnsupportedOperationException.
 */
public Project getProject(DCInfo dcInfo) throws GenericBrowseException {
	 throw new UnsupportedOperationException("getDC is not supported on Shared workspace");
}

	/**
	 * Lists the DC's public parts from the "def" folder of the DC inside the environment client's
	 * workspace. The file system is opened at workspace path + "/" + DC path, so "def" resolves
	 * relative to the DC. Archiver.getPublicPart produces one PublicPartInfo per entry; an entry
	 * that is not a VirtualFile is passed as null.
	 */
	public PublicPartInfo[] getPublicParts(DCInfo dcInfo)
			throws GenericRepositoryException, GenericConnectionException,
			GenericBrowseException {
	
		int count = 0;
		PublicPartInfo[] publicPartInfo = null;
		IPersistent persistency[] = null;		
		IWorkSpace workspace = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(Client.getEnvironmentClient());
		String dcPath = RepositoryUtilConv.getResourcePath(dcInfo, RepositoryUtilConv.getDCName(dcInfo));
		String ppPath = "def";
		
		IFileSystem fileSystem = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(workspace.getPath() + "/" + dcPath);
		try {
			// A DC without a def folder yields an empty array.
			if (fileSystem.exists(ppPath)) {

				persistency = fileSystem.getContents(ppPath).list();				
				publicPartInfo = new PublicPartInfo[persistency.length];
				for (int i = 0; i < persistency.length; i++) {

					VirtualFile virtualFile = null;

				   if (persistency[i] instanceof VirtualFile) {
						virtualFile = (VirtualFile) persistency[i];
					}
					publicPartInfo[i] = Archiver.getPublicPart(dcInfo,
							virtualFile);
				}
				return publicPartInfo;
			} else
				return (PublicPartInfo[]) (new ArrayList<VirtualFile>())
						.toArray(new PublicPartInfo[0]);
		} catch (PersistencyException e) {
			// Persistency and index failures are logged with their cause and rethrown as
			// GenericRepositoryException.
			Object[] parameter = { e.getMessage() };
			Logger
					.simpleLog(
							500,
							location,
							"Persistency Exception Occurred while reading the .pp file Reason {0}",
							"", "DS.vds_core.000104", e, parameter);
			throw new GenericRepositoryException(location,
					"Persistency Exception Occurred while reading the .pp file",
					e);
		} catch (GenericException e) {
			Object[] parameter = { e.getMessage() };
			Logger
					.simpleLog(
							500,
							location,
							"GenericException Exception Occurred while reading the .pp file Reason {0}",
							"", "DS.vds_core.000106", e, parameter);
			throw new GenericRepositoryException(location,
					"GenericException Exception Occurred while reading the .pp file",
					e);
		}
	}

  /**
   * Returns one folder of a DC, preferring the user-workspace copy and enriching it with checkout
   * and sync state from the sub-project index object named by the full DC name, "/", and the
   * component name. When the user workspace lacks the folder, it defers to the seven-argument
   * overload with fromReplication true, which builds the folder from the index.
   */
  public ResourceInfo getTopLevelFolder(SCInfo scInfo, String dcName, String dcVendor, String dcPrefix, String packagePrefix, String resourcePattern) throws GenericBrowseException, GenericRepositoryException, GenericConnectionException {	

	  try {
		  validateSCInfo(scInfo);
	  } catch (InvalidSCException e1) {
		  Logger.simpleTrace(100, location, "invalid sc ", "",  null);
		  throw new GenericBrowseException(e1);
	  }

	  String dcFullName = RepositoryUtilConv.getDCName(dcVendor, dcPrefix, dcName);
	  RepositoryUtilConv.getResourcePath(scInfo.getVendor(), scInfo.getName(), dcFullName);
	  
	  String componentName = RepositoryUtilConv.getComponentName(packagePrefix,resourcePattern);
	  String ioName = dcFullName + "/" + componentName;

	  String isCheckedOut = null;
	  ResourceInfo localResource = null;
	  try {
		  uwRepositoryReader = getUWReader();
				
			localResource = uwRepositoryReader.getTopLevelFolder(scInfo, dcName, dcVendor, dcPrefix, packagePrefix, resourcePattern);
		  if (localResource == null)
			  return getTopLevelFolder(scInfo, dcName, dcVendor, dcPrefix, packagePrefix, resourcePattern, true);
		  // Folders in state ADDED_TO_DTR_MODEL skip the index lookup and are reported as in sync.
		  if (!localResource.getResourceState().equals(ProjectState.ADDED_TO_DTR_MODEL.toString())) {
			  IndexManager indexingFwkManager = DevelopmentServer.getInstance().getRuntime().getIndexManager();
			  IndexObject subPrjIO = indexingFwkManager.getSearchService().getIndexObject("sub-project", ioName);
			  
			  // The checkout flag is copied as is. Only a case-insensitive "true" also copies the
			  // checkout user, switches the state to CHECKEDOUT_MODEL, and sets the fixed server
			  // and cluster id markers.
			  isCheckedOut = subPrjIO.getAttribute("checkedout").getValue();
			  localResource.setCheckedOutExclusively(isCheckedOut);
			  if("true".equalsIgnoreCase(isCheckedOut)){
				  localResource.setCheckedOutExclusively(isCheckedOut);
				  localResource.setCheckedOutbyUser(subPrjIO.getAttribute("userCheckedout").getValue());
				  localResource.setResourceState(ProjectState.CHECKEDOUT_MODEL.toString());
				  localResource.setProperty(ResourceInfo.CHECKOUTER_SERVERID,"SWServerID");
				  localResource.setProperty(ResourceInfo.CHECKOUTER_CLUSTERID,"SWClusterID"); 
				}     	
			  
			  localResource.setCheckedOutFromEclipse(String.valueOf(false));
			  localResource.setCheckedOutFromOtherClient(String.valueOf(false));			  
			  // In sync only when the local lastSynced is strictly greater than the sub-project's
			  // lastCheckedintime, so 1200 against 1100 is true and 1100 against 1100 is false.
			  localResource.setInSync("false");
			  if(localResource != null)
		      	{ 
		  			String localResourceTimeStamp = localResource.getLastSynced();
		 			String sharedResourceTimeStamp = subPrjIO.getAttribute("lastCheckedintime").getValue();		 				
		 			if (Long.parseLong(localResourceTimeStamp) > Long.parseLong(sharedResourceTimeStamp)){
		 						localResource.setInSync("true");
		 			} 
		      }
			 
		 } else{
				localResource.setInSync("true");
		 }
		  
	  } catch (GenericException e) {
		  Object[] parameter = { e.getMessage() };
		  Logger.simpleTrace(500, location, "GenericException occurred Reason {0}", "", "DS.vds_core.000072", parameter);
    
		  // On index errors, an empty ResourceInfo is returned instead of null or an exception.
		  return new ResourceInfo();
	  }
	  
	  return localResource;
  }
  
    /**
     * Cached user-workspace reader, filled on first use by getUWReader and reused for the lifetime
     * of this instance.
     */
    private IComponentRepositoryReader uwRepositoryReader = null;
	
  
  /**
   * Resolves the RepositoryManager service, takes its UW_RA accessor and caches that accessor's
   * component reader. A ServiceException becomes GenericBrowseException and leaves the cache
   * empty, so the next call retries.
   */
  private IComponentRepositoryReader getUWReader() throws GenericBrowseException{
	  RepositoryManager repositoryMangerService = null;
	 if(uwRepositoryReader == null){
	try {
		repositoryMangerService = (RepositoryManager) DevelopmentServer.getInstance().getRuntime().getServiceLocator().getService(RepositoryManager.SERVICE_KEY);
		} catch (ServiceException e) {
			 Logger.simpleTrace(100, location, "invalid sc ", "",  null);
			 throw new GenericBrowseException(e);
		}
	  RepositoryAccessor repositoryAccessor = repositoryMangerService.getAccessor("UW_RA");
	  uwRepositoryReader = repositoryAccessor.getComponentRepositoryAccessor().getComponentRepositoryReader();
	 }
	 return uwRepositoryReader;
  }

/**
 * With fromReplication false, a local folder is marked in sync without any index read. A folder
 * missing locally is rebuilt from its sub-project index object only if that object has an incoming
 * contains association from a project; otherwise null is returned.
 */
@Override
  /**
   * Returns the top level folder from the user workspace, compared with the shared workspace
   * when called from replication, or built from the shared workspace index if it is not in the user workspace.
   */
  public ResourceInfo getTopLevelFolder(SCInfo scInfo, String dcName,
		String dcVendor, String dcPrefix, String packagePrefix,
		String resourcePattern, boolean fromReplication) throws GenericBrowseException,
		GenericRepositoryException, GenericConnectionException {
	
	try {
		validateSCInfo(scInfo);
	} catch (InvalidSCException e1) {
		Logger.simpleTrace(100, location, "invalid sc ", "", null);
		throw new GenericBrowseException(e1);
	}

	String dcFullName = RepositoryUtilConv
			.getDCName(dcVendor, dcPrefix, dcName);
	RepositoryUtilConv.getResourcePath(scInfo.getVendor(),
			scInfo.getName(), dcFullName);

	String componentName = RepositoryUtilConv.getComponentName(packagePrefix,
			resourcePattern);
	String ioName = dcFullName + "/" + componentName;

	ResourceInfo localResource = null;
	try {
		uwRepositoryReader = getUWReader();

		localResource = uwRepositoryReader.getTopLevelFolder(scInfo, dcName,
				dcVendor, dcPrefix, packagePrefix, resourcePattern);

		if(localResource != null){
			if(fromReplication){
				// The state overlay here matches the six-argument overload: copy the checkout
				// state, reset the two checked-out-from flags, and compare timestamps strictly.
				if (!localResource.getResourceState().equals(ProjectState.ADDED_TO_DTR_MODEL.toString())) {
					IndexManager indexingFwkManager = DevelopmentServer.getInstance().getRuntime().getIndexManager();
					IndexObject subPrjIO = indexingFwkManager.getSearchService().getIndexObject("sub-project", ioName);

					String isCheckedOut = subPrjIO.getAttribute("checkedout").getValue();
					localResource.setCheckedOutExclusively(isCheckedOut);
					if("true".equalsIgnoreCase(isCheckedOut)){
						localResource.setCheckedOutExclusively(isCheckedOut);
						localResource.setCheckedOutbyUser(subPrjIO.getAttribute("userCheckedout").getValue());
						localResource.setResourceState(ProjectState.CHECKEDOUT_MODEL.toString());
						localResource.setProperty(ResourceInfo.CHECKOUTER_SERVERID,"SWServerID");
						localResource.setProperty(ResourceInfo.CHECKOUTER_CLUSTERID,"SWClusterID");
					}

					localResource.setCheckedOutFromEclipse(String.valueOf(false));
					localResource.setCheckedOutFromOtherClient(String.valueOf(false));
					localResource.setInSync("false");
					if(localResource != null)
					{
						String localResourceTimeStamp = localResource.getLastSynced();
						String sharedResourceTimeStamp = subPrjIO.getAttribute("lastCheckedintime").getValue();
						if (Long.parseLong(localResourceTimeStamp) > Long.parseLong(sharedResourceTimeStamp)){
							localResource.setInSync("true");
						}
					}
				} else {
					localResource.setInSync("true");
				}
			}
			else{
			localResource.setInSync("true");
			}
		}else {
			ResourceInfo resourceInfo =null;
			IndexManager indexingFwkManager = DevelopmentServer
			.getInstance().getRuntime().getIndexManager();
			IndexObject subPrjIO = indexingFwkManager.getSearchService()
			.getIndexObject("sub-project",
					ioName);
		 // A sub-project absent from the index returns null, because resourceInfo is still
		 // unassigned.
		 if (subPrjIO != null) {
		
			IncomingAssociation incomingAssociations = subPrjIO.getIncomingAssociation(
			"contains",
			"project");	
		
			if (incomingAssociations == null)
				return null;
			// The caller's resourcePattern becomes the resource name. The state comes from the
			// checkedout attribute, and inSync is false for a folder known only to the index.
			resourceInfo = new ResourceInfo(resourcePattern, dcName,dcVendor, scInfo.getName(), scInfo
					.getVendor(), subPrjIO.getAttribute(
					"nature").getValue(), dcPrefix);
		
			resourceInfo.setPackagePrefix(packagePrefix);
			resourceInfo.setLanguage(subPrjIO.getAttribute("Language").getValue());
			resourceInfo.setDevelopmentConfiguration(scInfo.getDevelopmentConfiguration());			
			// lastModified is taken from lastCheckedintime, the attribute that other paths compare
			// against the local lastSynced.
			resourceInfo.setLastModified(subPrjIO.getAttribute("lastCheckedintime").getValue());
		
			String isCheckedOut = subPrjIO.getAttribute("checkedout").getValue();
			resourceInfo.setCheckedOutExclusively(isCheckedOut);
			if ("true".equalsIgnoreCase(isCheckedOut)) {
				resourceInfo.setCheckedOutbyUser(subPrjIO.getAttribute("userCheckedout").getValue());
				resourceInfo.setResourceState(ProjectState.CHECKEDOUT_MODEL.toString());
			} else {
				resourceInfo.setResourceState(ProjectState.CHECKEDIN_MODEL.toString());
			}
			resourceInfo.setInSync("false");
		}else {
			return resourceInfo;
		}
			return resourceInfo;			
		}

	} catch (GenericException e) {
		Object[] parameter = { e.getMessage() };
		Logger.simpleTrace(500, location,
				"GenericException occurred Reason {0}", "",
				"DS.vds_core.000072", parameter);

		// Index errors yield an empty ResourceInfo, as in the six-argument overload.
		return new ResourceInfo();
	}

	return localResource;
}


  
  
/**
 * Variant of the four-argument getTopLevelFolders. With fromRepository true, it overlays shared
 * index state in the same way; with false, every user-workspace folder is marked in sync and the
 * shared index is not read.
 */
public ResourceInfo[] getTopLevelFolders(SCInfo scInfo, String dcName,
		String dcVendor, String dcPrefix, boolean fromRepository) 
  	throws GenericBrowseException, GenericRepositoryException, GenericConnectionException  {	
	  
	Monitor.startComponent(getMonitorMessage("getTopLevelFolders"));
    
    try {
    	validateSCInfo(scInfo);
	} catch (InvalidSCException e1) {
		
		 Logger.simpleTrace(100, location, "invalid sc ", "",  null);
		 throw new GenericBrowseException(e1);
	}
    
    String dcFullName = RepositoryUtilConv.getDCName(dcVendor, dcPrefix, dcName);
    Hashtable<String,ResourceInfo> hashTableOfResourceInfos = new Hashtable<String,ResourceInfo>();
    ResourceInfo[] userWorkspaceResourceInfos = null;
    ResourceInfo[] resourceInfosFromSharedWorkspace = null;
    
	try {

			uwRepositoryReader = getUWReader();		
		    userWorkspaceResourceInfos = uwRepositoryReader.getTopLevelFolders(scInfo, dcName, dcVendor, dcPrefix);
			if(fromRepository){
			resourceInfosFromSharedWorkspace = getTopLevelFolders(scInfo, dcName, dcVendor, dcPrefix, dcFullName);
			if (resourceInfosFromSharedWorkspace != null && resourceInfosFromSharedWorkspace.length > 0) {
				for (ResourceInfo resourceInfo : resourceInfosFromSharedWorkspace) {
					String resourceName = resourceInfo.getResourceName();
					hashTableOfResourceInfos.put(resourceName, resourceInfo);
				}
			}
			
			for (ResourceInfo resourceInfo : userWorkspaceResourceInfos) {
				
				// new entry for the resourceInfo.
				if(!(resourceInfo.getResourceState().equals(ProjectState.ADDED_TO_DTR_MODEL.toString())))
				{
				
					ResourceInfo repositoryResourceInfo = hashTableOfResourceInfos.get(resourceInfo.getResourceName());
					if (repositoryResourceInfo != null && repositoryResourceInfo.getResourceState().equals(ProjectState.CHECKEDOUT_MODEL.toString())) {
						resourceInfo.setCheckedOutExclusively(repositoryResourceInfo.getCheckedOutExclusively());
						resourceInfo.setCheckedOutbyUser(repositoryResourceInfo.getCheckedOutbyUser());
						resourceInfo.setResourceState(ProjectState.CHECKEDOUT_MODEL.toString());
						resourceInfo.setProperty(ResourceInfo.CHECKOUTER_SERVERID,"SWServerID");
						resourceInfo.setProperty(ResourceInfo.CHECKOUTER_CLUSTERID,"SWClusterID");
					}
					resourceInfo.setCheckedOutFromEclipse(String.valueOf(false));
					resourceInfo.setCheckedOutFromOtherClient(String.valueOf(false));
				
					// Same strict timestamp comparison as above: lastSynced must exceed the shared
					// lastModified, and non-numeric values throw NumberFormatException.
					resourceInfo.setInSync("false");
					if(repositoryResourceInfo != null)
			    	{ 
		    			String localResourceTimeStamp = resourceInfo.getLastSynced();
			   			String sharedResourceTimeStamp = repositoryResourceInfo.getLastModified();		
			   			if (Long.parseLong(localResourceTimeStamp) > Long.parseLong(sharedResourceTimeStamp)){
			   				resourceInfo.setInSync("true");
			   			} 
			    	}
			    	
				}
				else
				{
					resourceInfo.setInSync("true");					
				}
			}
			}else{
				for (ResourceInfo resourceInfo : userWorkspaceResourceInfos) {
					resourceInfo.setInSync("true");
				}
			}
			
			
	} catch (GenericRepositoryException e) {
    	Logger.simpleTrace(500, location, "GenericRepositoryException occurred Reason:{0}",
                "", "DS.vds_core.000105", new Object[] { e.getMessage() });   
          // Errors are logged and produce an empty array, as in the four-argument overload.
          return new ResourceInfo[0];
    }
    catch (GenericException e) {
      Logger.simpleTrace(500, location, "GenericException occurred Reason {0}",
          "", "DS.vds_core.000072", new Object[] { e.getMessage() });    
      return new ResourceInfo[0];
    }
    Monitor.endComponent(getMonitorMessage("getTopLevelFolders")); 
    return userWorkspaceResourceInfos;
  }

/**
 * Builds ResourceInfos for every sub-project that the DC's project index object reaches through
 * outgoing contains associations. Besides the index attributes, each entry opens the sub-project
 * in the shared workspace to copy its MASTER_KEY custom property, after multi-valued properties
 * are converted to single values. Throws GenericRepositoryException when the DC has no index
 * object.
 */
private ResourceInfo[] getTopLevelFolders(SCInfo scInfo, String dcName, String dcVendor, String dcPrefix, String dcFullName) throws GenericException,  GenericRepositoryException {
    IndexManager indexingFwkManager;
    ResourceInfo resourceInfoToBeAdded = null;
    ResourceInfo[] resourceInfos = null;
    IndexObject dcIO = null;
    IndexObject[] subPrjIO = null;    
    String fullName = null;
    String name = null;
    String packagePrefix = null;
    String subPrjName = null;
    String dcPath = RepositoryUtilConv.getResourcePath(scInfo.getVendor(),
				scInfo.getName(), dcFullName);
    
    indexingFwkManager = DevelopmentServer.getInstance().getRuntime().getIndexManager();
    dcIO = indexingFwkManager.getSearchService().getIndexObject("project", dcFullName);
    int length;
    if (dcIO == null) { // Folder structure deleted
      throw new GenericRepositoryException(location, "DC " + dcName + " not found");
    }
    OutgoingAssociation outAssociation = dcIO.getOutgoingAssociation("contains", "sub-project");
    if (outAssociation != null) {
      subPrjIO = outAssociation.getTargets();      
      length = subPrjIO.length;
      resourceInfos = new ResourceInfo[length];
      for (int i = 0; i < length; i++) {
        fullName = subPrjIO[i].getName();
        packagePrefix = subPrjIO[i].getAttribute("PackagePrefix").getValue();	                                                            
        // The sub-project's own folder name is the part after the last "/", so "p/q/r.s" gives
        // "r.s". splitComponentName then separates it using the package prefix.
        subPrjName = fullName.substring(fullName.lastIndexOf("/") + 1);
        name = RepositoryUtilConv.splitComponentName(packagePrefix, subPrjName);
        
        resourceInfoToBeAdded = new ResourceInfo(name, dcName, dcVendor, scInfo.getName(),
            scInfo.getVendor(), subPrjIO[i].getAttribute("nature").getValue(), dcPrefix);
        resourceInfoToBeAdded.setPackagePrefix(packagePrefix);
        String language = subPrjIO[i].getAttribute("Language").getValue();
        resourceInfoToBeAdded.setLanguage(language);
        resourceInfoToBeAdded.setDevelopmentConfiguration(scInfo.getDevelopmentConfiguration());        
        resourceInfoToBeAdded.setLastModified(subPrjIO[i].getAttribute("lastCheckedintime").getValue());
        String isCheckedOut = subPrjIO[i].getAttribute("checkedout").getValue();
        resourceInfoToBeAdded.setCheckedOutExclusively(isCheckedOut);
        // Checked-out folders carry the checkout user and CHECKEDOUT_MODEL; all others are
        // CHECKEDIN_MODEL.
        if("true".equalsIgnoreCase(isCheckedOut)){
        	resourceInfoToBeAdded.setCheckedOutbyUser(subPrjIO[i].getAttribute("userCheckedout").getValue());
        	resourceInfoToBeAdded.setResourceState(ProjectState.CHECKEDOUT_MODEL.toString());
        }else{
        	resourceInfoToBeAdded.setResourceState(ProjectState.CHECKEDIN_MODEL.toString());
        }
        
        // Master key information.
        Project subProject = this.helper.getSharedWorkSpace().getProject(dcPath + "/" +subPrjName, subPrjIO[i].getAttribute("nature").getValue());
        Properties customProperties = subProject.getCustomProperties();
        // Without custom properties, the master property stays unset.
        if (customProperties != null) {
			customProperties = MultipleToSinglePropertyConverter
					.createSingleProperty(customProperties);
	        resourceInfoToBeAdded.setMasterProperty(customProperties.getProperty("MASTER_KEY"));
		}
        
        resourceInfos[i] = resourceInfoToBeAdded;
      }
    } else {
      // No contains association means the DC has no folders, so an empty array is returned rather
      // than null.
      resourceInfos = new ResourceInfo[0];
    }
    return resourceInfos;
  }

public void setActivityReportCache(boolean activityReportCache)
		throws GenericRepositoryException, GenericBrowseException {
}

@Override
public Activity getActivity(DCInfo componentInfo)
		throws GenericBrowseException, PersistencyException {
	// Builds the DC's resource path from SC vendor, SC name and DC name, then reads the activity
	// for that project.
	String dcName = RepositoryUtilConv.getDCName(componentInfo);
	String path = RepositoryUtilConv.getResourcePath(componentInfo.getScVendor(), componentInfo.getScName(), dcName);
	return RepositoryUtilConv.getActivityForProject(componentInfo, path);
}
 
@Override
public Activity getActivity(ResourceInfo resourceInfo)
		throws GenericBrowseException, PersistencyException {
	String dcName = RepositoryUtilConv.getDCName(resourceInfo);
	String dcPath = RepositoryUtilConv.getResourcePath(resourceInfo.getScVendor(), resourceInfo.getScName(), dcName);
	// The folder path is the DC path plus "/" + packagePrefix + "." + resourceName, so prefix
	// "p.q" and name "ui" give a last segment of "p.q.ui".
	String path = dcPath + "/" + resourceInfo.getPackagePrefix() + "." + resourceInfo.getResourceName();
	return RepositoryUtilConv.getActivityForProject(resourceInfo, path);
}

/**
 * Reads a DC's folders purely from the shared index, with no user-workspace data and no master key
 * lookup. Unlike the private overload, a missing DC and any index error both surface as
 * GenericBrowseException.
 */
@Override
public ResourceInfo[] getTopLevelFoldersFromRepository(SCInfo scInfo,
		String dcName, String dcVendor, String dcPrefix)
		throws GenericBrowseException, GenericRepositoryException,
		GenericConnectionException {
	
		Monitor.startComponent(getMonitorMessage("getTopLevelFolders"));
	    try {
			validateSCInfo(scInfo);
		} catch (InvalidSCException e1) {
			Logger.simpleTrace(100, location, "invalid sc ", "",  null);
			throw new GenericBrowseException(e1);
		}
	    String dcFullName = RepositoryUtilConv.getDCName(dcVendor, dcPrefix, dcName);
	    IndexManager indexingFwkManager;
	    ResourceInfo[] resourceInfos = null;
	    ResourceInfo resourceInfoToBeAdded = null;
	    IndexObject dcIO = null;
	    IndexObject[] subPrjIO = null;    
	    String fullName = null;
	    String name = null;
	    String packagePrefix = null;
	    String subPrjName = null;
	    int length=0;
	    
	 
	    indexingFwkManager = DevelopmentServer.getInstance().getRuntime().getIndexManager();
	    try {
			dcIO = indexingFwkManager.getSearchService().getIndexObject("project", dcFullName);
		
		    // Thrown inside the try block so the catch below converts it to
		    // GenericBrowseException.
		    if (dcIO == null) { // Folder structure deleted
		      throw new GenericRepositoryException(location, "DC " + dcName + " not found");
		    }
		    OutgoingAssociation outAssociation = dcIO.getOutgoingAssociation("contains", "sub-project");
		    if (outAssociation != null) {
		      subPrjIO = outAssociation.getTargets();      
		      length = subPrjIO.length;
		      resourceInfos = new ResourceInfo[length];
		      for (int i = 0; i < length; i++) {
		        fullName = subPrjIO[i].getName();
		        packagePrefix = subPrjIO[i].getAttribute("PackagePrefix").getValue();	                                                            
		        subPrjName = fullName.substring(fullName.lastIndexOf("/") + 1);
		        name = RepositoryUtilConv.splitComponentName(packagePrefix, subPrjName);
		        
		        resourceInfoToBeAdded = new ResourceInfo(name, dcName, dcVendor, scInfo.getName(),
		            scInfo.getVendor(), subPrjIO[i].getAttribute("nature").getValue(), dcPrefix);
		        resourceInfoToBeAdded.setPackagePrefix(packagePrefix);
		        String language = subPrjIO[i].getAttribute("Language").getValue();
		        resourceInfoToBeAdded.setLanguage(language);
		        resourceInfoToBeAdded.setDevelopmentConfiguration(scInfo.getDevelopmentConfiguration());
		        
		        resourceInfoToBeAdded.setLastModified(subPrjIO[i].getAttribute("lastCheckedintime").getValue());
		        
		        String isCheckedOut = subPrjIO[i].getAttribute("checkedout").getValue();
		        resourceInfoToBeAdded.setCheckedOutExclusively(isCheckedOut);
		        // Checked-out folders carry the checkout user and CHECKEDOUT_MODEL; all others are
		        // CHECKEDIN_MODEL.
		        if("true".equalsIgnoreCase(isCheckedOut)){
		        	resourceInfoToBeAdded.setCheckedOutbyUser(subPrjIO[i].getAttribute("userCheckedout").getValue());
		        	resourceInfoToBeAdded.setResourceState(ProjectState.CHECKEDOUT_MODEL.toString());
		        }else{
		        	resourceInfoToBeAdded.setResourceState(ProjectState.CHECKEDIN_MODEL.toString());
		        }
		        
		        resourceInfos[i] = resourceInfoToBeAdded;
		      }
		    } else {
		      // A DC with no contains association yields an empty array rather than null.
		      resourceInfos = new ResourceInfo[0];
		    }
	    } catch (GenericRepositoryException e) {	    	
	    	Logger.simpleTrace(500, location, "GenericRepositoryException occurred Reason:{0}",
	                "", "DS.vds_core.000105", new Object[] { e.getMessage() });   
	    	throw new GenericBrowseException(location, e.getMessage(), e);
	    }
	    catch (GenericException e) {
	      Logger.simpleTrace(500, location, "GenericException occurred Reason {0}",
	          "", "DS.vds_core.000072", new Object[] { e.getMessage() });    
	      throw new GenericBrowseException(location, e.getMessage(), e);
	    } 
	        
	    Monitor.endComponent(getMonitorMessage("getTopLevelFolders")); 
	    return resourceInfos;
	}
}
