/*
 * Keeps a shared workspace and each user's workspace in step for DC projects and their
 * sub-projects, using index objects to record whether a name is only reserved or really exists,
 * who holds a check-out lock, and who holds the DC's dependency-list lock. Sync copies
 * sub-projects out of the shared workspace between a SyncStartEvent and a SyncCompletedEvent.
 * Check-out locks an index object and makes the shared project writable, and check-in copies
 * transformed files back, rewrites settings and releases the lock. Revert and unreserve undo locks
 * and reservations. Ownership is always judged by comparing index attributes with the principal
 * name of the current service request, and callers reach the methods through the lazily created
 * singleton.
 */
package com.sap.ds.core.workspace.impl;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.client.impl.Client;
import com.sap.ds.core.eventing.IEvent;
import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.InvalidSettingsException;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.ServiceNotFoundException;
import com.sap.ds.core.exceptions.ServiceReferenceException;
import com.sap.ds.core.index.IndexManager;
import com.sap.ds.core.index.datamodel.Attribute;
import com.sap.ds.core.index.datamodel.IncomingAssociation;
import com.sap.ds.core.index.datamodel.IndexObject;
import com.sap.ds.core.index.exceptions.AlreadyIndexedException;
import com.sap.ds.core.index.exceptions.GenericException;
import com.sap.ds.core.index.exceptions.IndexObjectNotFound;
import com.sap.ds.core.index.exceptions.InvalidStateException;
import com.sap.ds.core.index.exceptions.WriteAcessDeniedException;
import com.sap.ds.core.index.search.AssociationCriteria;
import com.sap.ds.core.index.search.AttributeAssociationCriteria;
import com.sap.ds.core.index.search.AttributeCriteria;
import com.sap.ds.core.index.search.Search;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.monitor.exceptions.ProjectNotFoundException;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.ProjectResource;
import com.sap.ds.core.project.ProjectState;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.repository.exceptions.InvalidDCNameException;
import com.sap.ds.env.repository.exceptions.NameAlreadyExists;
import com.sap.ds.env.repository.exceptions.NameReservedByOthersException;
import com.sap.ds.env.repository.exceptions.ProjectAlreadyExistsInAddedToSourceControlStateException;
import com.sap.ds.env.repository.exceptions.ProjectAlreadyExistsInSourceControlException;
import com.sap.ds.env.repository.repositoryaccessor.RepositoryAccessor;
import com.sap.ds.env.repository.repositoryaccessor.RepositoryManager;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryAccessor;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryReader;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter;
import com.sap.ds.env.repository.repositoryaccessor.comp.IDependencyProvider;
import com.sap.ds.env.repository.repositoryaccessor.comp.impl.DependencyProvider;
import com.sap.ds.env.repository.repositoryaccessor.comp.impl.RepositoryUtilConv;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.SCInfo;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.CheckOutFailedException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.CheckinFailedException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.ComponentCheckedOutException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.ComponentNotCheckedOut;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.DCAlreadyExists;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.DependencyException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericBrowseException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericConnectionException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericRepositoryException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.ResourceAlreadyExistsException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.RevertFailedException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.SyncFailureException;
import com.sap.ds.env.repository.services.Dependency;
import com.sap.tc.complib.ComponentFactory;
import com.sap.tc.complib.ComponentType;
import com.sap.tc.complib.DCReference;
import com.sap.tc.complib.DevelopmentComponent;
import com.sap.tc.complib.PPReference;
import com.sap.tc.complib.provider.ProviderException;
import com.sap.tc.complib.provider.StreamDCInputProvider;
import com.sap.tc.complib.provider.StreamDCOutputProvider;
import com.sap.tc.complib.xml.XMLException;
import com.sap.tc.logging.Location;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/**
 * Holds no per-call state besides the singleton reference and the logging location. Every lock,
 * reservation and check-in fact is read from or written to index attributes, so two callers see
 * each other's changes only through the index and the workspaces.
 */
public class WorkspaceHelper {
	// constants for phases
	private static final int sync = 1;
	/**
	 * Phase codes passed as the state argument of updateProperties, which picks the set of project
	 * settings to write from them: checkout 2, checkin_new 3, checkin 4 and revert 5 are passed by
	 * the methods below.
	 */
	private static final int checkout = 2;
	private static final int checkin_new = 3;
	private static final int checkin = 4;
	private static final int revert = 5;
	
	/**
	 * Set once by getInstance and never reset, so the same instance serves every caller for the
	 * life of the class.
	 */
	private static WorkspaceHelper instance = null;
	/**
	 * Runtime property key; only the value "true", ignoring case, turns on dependency handling,
	 * which makes sync push .dcdef dependencies to the DependencyProvider and makes check-in lock
	 * and rewrite the DC's dependency list. An absent or other value skips both.
	 */
	public static final String USE_DEPENDENCY_PROVIDER = "temp.dependencyProvider.use";
	
	/**
	 * Shared by every log call and by the exceptions built here, which take the location as their
	 * first argument.
	 */
	private static Location location = Location.getLocation(WorkspaceHelper.class.getName());	
	// Singleton class
	private WorkspaceHelper(){
		
	}
	/**
	 * Synchronized so that two threads making the first call cannot each create an instance; later
	 * calls only return the stored one.
	 */
	public static synchronized WorkspaceHelper getInstance(){
		if(instance==null)
			instance = new WorkspaceHelper();
		return instance;
	}
	
	
	/* ==============Sync APIS Start here ======================*/
		
	/**
	 * Syncs all sub-projects of the given DC; fails if any of them is checked out by the caller.
	 */	
	public void syncDCOld(DCInfo dcInfo) throws ComponentCheckedOutException, SyncFailureException{
		// The DC name is the index path of the "project" object; its sub-projects are found by
		// association to this name.
		String srcName = RepositoryUtilConv.getDCName(dcInfo);
		IndexManager indexManager = getIndexManager();
		// Matches sub-project objects whose checkedout attribute is "true" and whose
		// userCheckedout equals the caller's principal name.
		AttributeCriteria attributeCriteria = indexManager.getSearchCriteriaFactory().newAttributeCriteria("sub-project","checkedout", "true");
		attributeCriteria.addAndAttribute("userCheckedout", getUser());
		
		// associationCriteria
		AssociationCriteria assocCriteria = indexManager.getSearchCriteriaFactory().newAssociationCriteria("sub-project", "under", "project", srcName);
		// AttributeAssociationCriteria
		AttributeAssociationCriteria attributeAssociationCriteria = indexManager.getSearchCriteriaFactory().newAttributeAssociationCriteria(attributeCriteria);
		// Joining the association criteria limits the hits to sub-projects under this DC, so
		// check-outs in other DCs do not block the sync.
		attributeAssociationCriteria.addAndAssociationCriteria(assocCriteria);
		IndexObject[] indexObjects = null;
		try {
			indexObjects = indexManager.getSearchService().search(attributeAssociationCriteria);
			// A single hit aborts the whole DC sync before any sub-project is copied, so the
			// caller's checked-out work is never overwritten by this method.
			if (indexObjects.length > 0){
				// check if one of the component under DC is locked, if yes then throw exception				
				throw new ComponentCheckedOutException(location, "Component(s) under"+ srcName + "is/are checked out");				
			}
		} catch (GenericException e) {
			Logger.simpleTrace(100,location,"Unable to fetch an array of IndexObjects Reason" + e.getMessage(), "", null);
			throw new SyncFailureException(location, e.getMessage(), e);
		}
		try {
			
			IndexObject src = getIndexObjectFor("project", srcName);
			// The DC's outgoing "contains" association lists its sub-project index objects; their
			// count drives the loop below.
			IndexObject[] subPrjIOs = src.getOutgoingAssociation("contains", "sub-project").getTargets();
			int size = subPrjIOs.length;					
			Logger.simpleTrace(100,location,"Syncing "+size+"subprojects under the given DC one by one", srcName, null);
			for(int i=0;i<size;i++){
				String name=subPrjIOs[i].getName();
				// Keeps only the last path segment of the index name, e.g. "dc1/comp1" becomes
				// "comp1"; with no slash lastIndexOf gives -1 and the whole name is kept.
				name = name.substring(name.lastIndexOf("/")+1);
				String packagePrefix = subPrjIOs[i].getAttribute("PackagePrefix").getValue();
				// The short name and the sub-project's PackagePrefix attribute are passed to
				// splitComponentName to form the component name that ResourceInfo expects.
				name = RepositoryUtilConv.splitComponentName(packagePrefix, name);	
				Logger.simpleTrace(100,location,"Syncing subproject"+ i, subPrjIOs[i].getName(), null);
				// Iterate to all the component and sync one by one
				ResourceInfo reInfo = new ResourceInfo(name,packagePrefix,dcInfo);
				// The development configuration is copied only when the DC carries one, so a null
				// value never overwrites what ResourceInfo already has.
				if(dcInfo.getDevelopmentConfiguration()!=null)
					reInfo.setDevelopmentConfiguration(dcInfo.getDevelopmentConfiguration());
				// Each sub-project goes through the private overload, which fires the start and
				// completion events around the actual copy.
				syncSubProject(reInfo,ModelType.getModelType(dcInfo.getDcNature()));
			}
		} catch (GenericException e) {
			Logger.simpleTrace(500, location, "GenericException occurred Reason {0}", "", "DS.vds_core.000072", e, new Object[]{e.getMessage()});
			throw new SyncFailureException(location, e.getMessage(), e);
		}
	}
	
	/* ***************************************************************
	 * This API syncs all components of the development component that
	 * are not checked out by the caller and deletes the components that
	 * were removed from the shared workspace
	 *******************************************************************/
	public ResourceInfo[] syncDC(DCInfo dcInfo) throws ComponentCheckedOutException, SyncFailureException, ResourceAlreadyExistsException {	
		// Collects only the sub-projects that were really synced; this list becomes the return
		// value.
		ArrayList<ResourceInfo> listOfResourceInfos = new ArrayList<ResourceInfo>();
		String srcName = RepositoryUtilConv.getDCName(dcInfo);
		getIndexManager();
		// Maps each ResourceInfo's resource name to its index object so the sync loop can read the
		// checkedout and userCheckedout attributes of whatever the comparator selects.
		Hashtable<String /*resourceName*/, IndexObject /*IndexObject*/> hashtable = new Hashtable<String , IndexObject>();
		try {			
			IndexObject src = getIndexObjectFor("project", srcName);
			IndexObject[] subPrjIOs = src.getOutgoingAssociation("contains", "sub-project").getTargets();
			int size = subPrjIOs.length;
			// One ResourceInfo per sub-project known to the index, in the order of the association
			// targets; this array is the local side of the comparison.
			ResourceInfo reInfo[] = new ResourceInfo[size];			
			for(int i=0;i<size;i++){
				String name=subPrjIOs[i].getName();
				name = name.substring(name.lastIndexOf("/")+1);
				String packagePrefix = subPrjIOs[i].getAttribute("PackagePrefix").getValue();
				name = RepositoryUtilConv.splitComponentName(packagePrefix, name);		
				reInfo[i] = new ResourceInfo(name,packagePrefix,dcInfo);
				hashtable.put(reInfo[i].getResourceName(),subPrjIOs[i]);
			}			
			IComponentRepositoryReader swReader = null;
			try {				
				// "SW_RA" selects the shared-workspace reader; the same key is sent as AccessorKey
				// in the sync events.
				swReader = RepositoryUtilConv.getComponentReader("SW_RA");
			} catch (ServiceException e) {
				Logger.simpleLog(500, location, "Could not get TopLevelFolders Reason {0}", "", "DS.vds_core.000073", e, new Object[]{e.getMessage()});
				throw new SyncFailureException(location, Constants.SharedWorkSpace.ERR_SW_FAILED_TO_GET_SWREADER, e);
			}
			
			SCInfo scInfo = new SCInfo(dcInfo.getScName(),dcInfo.getScVendor());
			ResourceInfo[] replicationResourceInfos=null;
			try {
				// The top-level folders reported by the reader for this SC and DC are the
				// repository side of the comparison; each of its three failure types ends as the
				// same SyncFailureException.
				replicationResourceInfos = swReader.getTopLevelFolders(scInfo,dcInfo.get_DcName(),dcInfo.getDcVendor(),DCInfo.PREFIX);
			} catch (GenericBrowseException e) {
				Logger.simpleLog(500, location, "Could not get toplevel folders from SharedWorkspaceRepositoryReader Reason {0}", "", "DS.vds_core.000074", e, new Object[]{e.getMessage()});
				throw new SyncFailureException(location, Constants.SharedWorkSpace.ERR_SW_FAILED_TO_GET_TOPLEVELFOLDERS, e);
			} catch (GenericRepositoryException e) {
				Logger.simpleLog(500, location, "Could not get toplevel folders from SharedWorkspaceRepositoryReader Reason {0}", "", "DS.vds_core.000074", e, new Object[]{e.getMessage()});
				throw new SyncFailureException(location, Constants.SharedWorkSpace.ERR_SW_FAILED_TO_GET_TOPLEVELFOLDERS, e);
			} catch (GenericConnectionException e) {
				Logger.simpleLog(500, location, "Could not get toplevel folders from SharedWorkspaceRepositoryReader Reason {0}", "", "DS.vds_core.000074", e, new Object[]{e.getMessage()});
				throw new SyncFailureException(location, Constants.SharedWorkSpace.ERR_SW_FAILED_TO_GET_TOPLEVELFOLDERS, e);
			}
			// The comparator splits the two sides into components to sync, components removed from
			// the repository and invalid components.
			SyncComparatorConvCE compareResourceInfos = new SyncComparatorConvCE(reInfo,replicationResourceInfos);

			ResourceInfo[] resourceInfosThatAreToBeSynched = compareResourceInfos.getResourceInfosOfSyncedComponents();
			ResourceInfo[] resourceInfosThatAreToBeDeleted = compareResourceInfos.getResourceInfosOfDeletedComponents();
			ResourceInfo[] invalidResourceInfos = compareResourceInfos.getResourceInfosOfInvalidComponents();
			
			/* dont sync when there are things that are copied but not added */
			if(invalidResourceInfos.length!=0){
				Object[] parameters={Constants.NWDI.ERR_NWDI_RESOURCE_ALREADY_EXISTS};
				ResourceAlreadyExistsException e = new ResourceAlreadyExistsException(location, Constants.NWDI.ERR_NWDI_RESOURCE_ALREADY_EXISTS);
				Logger.simpleLog(500,location,"ResourceAlreadyExistsException occurred: Reason: {0}","DS.ds_rep.000123","",e,new Object[]{e.getMessage()});
				throw e;
			}			
			// The client name of the current principal is what the loop compares with
			// userCheckedout to recognise the caller's own check-outs.
			String client=DevelopmentServer.getInstance().getRuntime().getClientManager().getClient(ServiceRequestBinder.getCurrentRequest().getUserPrincipal()).getName();					
			Logger.simpleTrace(100,location,"Syncing"+size+" subprojects under the given DC one by one:", srcName, null);
			for(int i=0;i<resourceInfosThatAreToBeSynched.length;i++){				
				IndexObject io = hashtable.get(resourceInfosThatAreToBeSynched[i].getResourceName());
				String isCheckedOut = io.getAttribute("checkedout").getValue();
				String isCheckedOutByMe = io.getAttribute("userCheckedout").getValue();
				// A sub-project is skipped only when it is checked out and the holder is this
				// client. For example checkedout "true" with userCheckedout equal to the client
				// name is skipped and left out of the result; the same with another user's name,
				// or checkedout "false", is synced and returned.
				if(!(isCheckedOut.equals("true") && isCheckedOutByMe.equals(client))) {									
					Logger.simpleTrace(100,location,"Syncing subproject "+i, resourceInfosThatAreToBeSynched[i].getResourceName(), null);
					// Iterate to all the component and sync one by one
					if(dcInfo.getDevelopmentConfiguration()!=null)
					resourceInfosThatAreToBeSynched[i].setDevelopmentConfiguration(dcInfo.getDevelopmentConfiguration());
					// The model type comes from the DC nature and is used for every sub-project of
					// this DC.
					syncSubProject(resourceInfosThatAreToBeSynched[i],ModelType.getModelType(dcInfo.getDcNature()));
					listOfResourceInfos.add(resourceInfosThatAreToBeSynched[i]);
				}
			}
			// Delete the components that were removed, unless they were only added locally
			IWorkSpace userWorkSpace=RepositoryUtilConv.getClientWorkspace();
			// Path of the DC in the user's workspace; each removed component lies at this path
			// plus "/" plus its component name.
			String dcPath = RepositoryUtilConv.getResourcePath(dcInfo,dcInfo.get_DcName());
			for(int i=0;i<resourceInfosThatAreToBeDeleted.length;i++) {
				String componentName = RepositoryUtilConv.getComponentName(resourceInfosThatAreToBeDeleted[i]);
				String componentPath=dcPath+"/"+componentName;
				Project project=userWorkSpace.getProject(componentPath);
				Properties propertiesOfComponent = project.getAllProperties();
				// The "state" property decides it: only a project whose state equals
				// ADDED_TO_DTR_MODEL is kept; any other state has its folder deleted.
				if(!propertiesOfComponent.getProperty("state").equals(ProjectState.ADDED_TO_DTR_MODEL.toString())){
					try {
						// The first deletion failure ends the method with SyncFailureException, so
						// later components stay undeleted while earlier ones are already gone.
						userWorkSpace.deleteFolder(componentPath);
					} catch (PersistencyException e) {
						Logger.simpleLog(500, location, "Could not delete the folder Reason {0}", componentName, "DS.vds_core.000075", e, new Object[]{e.getMessage()});
						throw new SyncFailureException(location,Constants.Persistency.ERR_PERSISTENCY_DELETEFAILED, e);
					}
				}
			}			
		} catch (GenericException e) {
			// Index failures from any step above, including the lookup of the DC object, are
			// reported as SyncFailureException with the original cause.
			Logger.simpleTrace(500, location, "Error in Synching DC Reason {0}", "", "DS.vds_core.000084", new Object[]{e.getMessage()});
			throw new SyncFailureException(location, e.getMessage(), e);
		}
		// Returns an empty array when every candidate was checked out by the caller or nothing
		// needed syncing.
		return (ResourceInfo[])listOfResourceInfos.toArray(new ResourceInfo[0]);
	}
	
	
	
	/***************************************************************************
	 * This API Clones the sub unchecked out component identified by srcName
	 *****************************************************************************/
	public void syncSubProject(ResourceInfo resourceInfo) throws ComponentCheckedOutException, SyncFailureException {
		// The index path of a sub-project is "dcName/componentName", e.g. "dc1/comp1"; respath is
		// the same resource's location in the shared workspace.
		String subPrjName = RepositoryUtilConv.getDCName(resourceInfo)+"/"+RepositoryUtilConv.getComponentName(resourceInfo);
		String respath = RepositoryUtilConv.getResourcePath(resourceInfo, subPrjName);
		try {
			// Sync is refused only when the caller holds the lock; a lock held by another user
			// does not stop the copy. A missing index object or attribute ends as
			// SyncFailureException.
			if(isResourceLocked("sub-project",subPrjName) && isResourceLockedByCaller("sub-project",subPrjName)){				
				// throw exception
				throw new ComponentCheckedOutException(location, "Component"+subPrjName + " is already checked out by: " + getAttrValueFor("sub-project", subPrjName, "userCheckedout"));				
			}
		} catch (GenericException e) {
			Logger.simpleTrace(100,location,"Error in Synching the project Reason " + e.getMessage(), "", null);
			throw new SyncFailureException(location, e.getMessage(), e);
		} catch (IndexObjectNotFound e) {
			Logger.simpleTrace(100,location,"Error in Synching the project Reason " + e.getMessage(), "", null);
			throw new SyncFailureException(location, e.getMessage(), e);
		}  catch (AttributeNotFound e) {
			Logger.simpleTrace(100,location,"Error in Synching the project Reason " + e.getMessage(), "", null);
			throw new SyncFailureException(location, e.getMessage(), e);
		}
		// The shared workspace belongs to the environment client; without it there is nothing to
		// copy from.
		IWorkSpace _sharedWorkSpace = getSharedWorkSpace();
		if(_sharedWorkSpace == null){
			// throw exception
			Logger.simpleTrace(500, location, "Sync failed as could not get handle to workspace", "", "DS.vds_core.00076", null); 
			throw new SyncFailureException(Messages.getString("WorkspaceHelper.18"));
		}
		Project subPrj = _sharedWorkSpace.getProject(respath);
		// SyncToPath is normally set by the private overload from the SyncStartEvent parameters
		// before this method runs.
		String syncPath = resourceInfo.getProperty("SyncToPath");
		
		// Add the dependencies of the component through the DependencyProvider
		String canUseDependencyProvider =DevelopmentServer.getInstance().getRuntime().getRuntimeProperties().getProperty(USE_DEPENDENCY_PROVIDER);
		// Dependencies are handed to the provider before the files are copied, and only when the
		// runtime property enables it; a failure there stops the sync before any copy.
		if(canUseDependencyProvider != null && canUseDependencyProvider.equalsIgnoreCase("true"))
			syncDependencies(resourceInfo, subPrj);
		// Now copy the resources from the syncpath to Orchestrator project 
		try {			
			// With false, copyResources writes the shared project's files to syncPath followed by
			// the project name.
			copyResources(syncPath, subPrj, false);
		} catch (PersistencyException e) {
			Logger.simpleTrace(100,location,"Resource can't be copied Reason :" + e.getMessage(), "", null);
			throw new SyncFailureException(location, e.getMessage(), e);
		}
		// Updating the sync path onto the ResourceInfo
		resourceInfo.setProperty("SyncedToPath", syncPath+subPrj.getName());
	}

	/**
	 * Syncs the given component and fires the SyncStartEvent and SyncCompletedEvent around it.<br>
	 * @param resourceInfo - Contains information about the given component. 
	 * @param targetModelType - Type of the model called by Orchestrator.
	 * @throws SyncFailureException. 
	 */
	private void syncSubProject(ResourceInfo resourceInfo, ModelType targetModelType) throws SyncFailureException, ComponentCheckedOutException {				
		// Preparing properties to be set on the event	
		Properties properties = new Properties();				
		// Fills the event properties from the ResourceInfo and the model type before the
		// sync-specific keys below are added.
		RepositoryUtilConv.setEventProperties(resourceInfo,targetModelType.getType(),properties);
		properties.setProperty("AccessorKey", "SW_RA");
		properties.setProperty("package-prefix" , resourceInfo.getPackagePrefix() );
		// IsDCSync "false" marks the event as belonging to one sub-project rather than a whole DC.
		properties.setProperty("IsDCSync", "false");
		IEvent startSync = null;		
		try {			
			// The broker returns the fired event, whose parameters listeners may have filled in;
			// SyncToPath is read from them.
			startSync = DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent("SyncStartEvent", properties);
		} catch (ServiceException e) {
			Logger.simpleTrace(500,location,"Unable to fire SyncStartEvent Reason:{0}","Message:" + e.getMessage(),"DS.vds_core.000085",new Object[]{e.getStackTraceString()});
			throw new SyncFailureException(location,e.getMessage(),e);
		}
		// When no listener supplies a path, the ResourceInfo keeps any SyncToPath it already had.
		String path = startSync.getParameters().getProperty("SyncToPath");
		//Setting the Sync path
		if(path != null )
			resourceInfo.setProperty("SyncToPath", path);
		// Lock checks and the file copy happen in the public overload; if it throws,
		// SyncCompletedEvent is never fired.
		syncSubProject(resourceInfo);
		path = resourceInfo.getProperty("SyncedToPath");
		if(path != null )
			properties.setProperty("SyncedToPath", path);
		// IsUpdateProperties "true" travels with the completion event together with SyncedToPath
		// and, when set, the development configuration.
		properties.setProperty("IsUpdateProperties", "true");
		if(resourceInfo.getDevelopmentConfiguration()!=null){
			properties.setProperty(DCInfo.developmentConfiguration,  resourceInfo.getDevelopmentConfiguration() );	
		}
		
		try {			
			// The completion event reuses the start event's properties, so both events describe
			// the same component.
			DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent("SyncCompletedEvent", properties);
		} catch (ServiceException e) {
			Logger.simpleTrace(500,location,"Unable to fire SyncCompletedEvent Reason:{0}","Message:" + e.getMessage(),"DS.vds_core.000086",new Object[]{e.getStackTraceString()});
			throw new SyncFailureException(location,e.getMessage(),e);
		}
	}
	/* ==============Sync APIS End here ======================*/

	/* ==============CheckOut APIS Start here ======================*/
	public synchronized void checkoutSubProject(ResourceInfo resourceInfo) throws ComponentCheckedOutException , CheckOutFailedException {
		// Check-out is synchronized on the singleton, so two check-outs through this instance
		// cannot both pass the lock test before either writes the lock.
		String srcName = RepositoryUtilConv.getDCName(resourceInfo)+"/"+RepositoryUtilConv.getComponentName(resourceInfo);		
		String srcPath = RepositoryUtilConv.getResourcePath(resourceInfo, srcName);
		Properties properties = new Properties();
		// The shared workspace handle is checked before any index lookup, so a missing workspace
		// never leaves a lock behind.
		IWorkSpace _sharedWorkSpace = getSharedWorkSpace();
		if(_sharedWorkSpace == null){
			// throw exception
			Logger.simpleTrace(500, location, "Check-out failed as could not get handle to workspace", "", "DS.vds_core.000088", null);
			throw new CheckOutFailedException(Messages.getString("WorkspaceHelper.18"));
		}
		try {
			
			// Any lock blocks check-out, including one held by the caller; index lookup failures
			// become CheckOutFailedException.
			if(isResourceLocked("sub-project",srcName)){
				// throw exception
				throw new ComponentCheckedOutException(location,Messages.getString("WorkspaceHelper.2")+srcName+"is already checked out");
			}			
		} catch (GenericException e) {
			Logger.simpleTrace(100,location,"Error in Locking Resource Reason " + e.getMessage(), "", null);
			throw new CheckOutFailedException(location, e.getMessage(),e);
		}catch (IndexObjectNotFound e) {
			Logger.simpleTrace(100,location,"Error in Locking Resource Reason " + e.getMessage(), "", null);
			throw new CheckOutFailedException(location, e.getMessage(),e);
		}catch (AttributeNotFound e) {
			Logger.simpleTrace(100,location,"Error in Locking Resource Reason " + e.getMessage(), "", null);
			throw new CheckOutFailedException(location, e.getMessage(),e);
		}
		// The shared project is looked up with the DC nature; a null result ends in
		// CheckOutFailedException without locking.
		Project subPrjSW = _sharedWorkSpace.getProject(srcPath, resourceInfo.getDcNature());
		if(subPrjSW != null){
			try {				
				Logger.simpleTrace(100,location,"Locking the component", srcName, null);
				// The index lock is written first and the project settings second; if either step
				// fails, the catch below undoes the lock so the index never shows a check-out
				// whose settings were not written.
				lockResource("sub-project",srcName);
				properties = subPrjSW.getProjectSettings();
				// The checkout phase makes the project writable, sets state CHECKEDOUT_MODEL and
				// names the caller as responsible.
				properties = updateProperties(properties,checkout,null);
				subPrjSW.setProjectSettings(properties);
			} catch (ServiceException e) {
				Logger.simpleTrace(100,location,e.getMessage(), "", null);
				try {					
					// The lock is removed only if it was set, with the forced unlock that keeps
					// the last check-in data; a failure here is only logged and the original error
					// is thrown.
					if(isResourceLocked("sub-project",srcName))
						unlockResourceForced("sub-project",srcName);
				} catch (ServiceException e1) {
					Logger.simpleTrace(100,location,e.getMessage(), "", null);
				}
				throw new CheckOutFailedException(location, e.getMessage(),e);
			}
		}else{
			throw new CheckOutFailedException(location, "Failed to get handle for project in SharedWorkspace");
		}
	}
	/* ==============CheckOut APIS End here ======================*/
	/* ==============CheckIn APIS Start here ======================*/
	
	/*
	 * This API checks the non reserved or reserved components into the shared workspace.
	 */
	public void checkinSubProject(Project subPrj) throws ProjectNotFoundException, ComponentNotCheckedOut, ComponentCheckedOutException, CheckinFailedException, NameAlreadyExists, InvalidDCNameException {
		// Check-in requires the shared workspace; without it nothing in the index or the workspace
		// is touched.
		IWorkSpace _sharedWorkSpace = getSharedWorkSpace();
		Project subPrjSW = null;
		boolean isNewDc=false;
		if(_sharedWorkSpace == null){
			// throw exception
			Logger.simpleLog(500, location, "Revert failed as could not get handle to shared-workspace", "DS.vds_core.000082","", null);
			throw new CheckinFailedException(Messages.getString("WorkspaceHelper.18"));
		}
		// The user project's settings carry everything check-in needs: package prefix, SC and DC
		// naming fields and DestinationPathForTransformation, the source of the files to copy.
		Properties properties = subPrj.getProjectSettings();
		Project dc=null;
		String packagePrefix = properties.getProperty("package-prefix");
		
		
		// prjName is the DC's index path, subPrjName the sub-project's index path
		// ("dcName/projectName") and subPrjPath its workspace path.
		String prjName = RepositoryUtilConv.getDCName(properties);
		RepositoryUtilConv.getSCFolderName(properties.getProperty("sc-name"),properties.getProperty("sc-vendor"));
		String subPrjName = prjName + "/" + subPrj.getName();
		String subPrjPath = subPrj.getProjectPath() + "/" + subPrj.getName();
		
		SharedWorkspaceIndexer indexer = new SharedWorkspaceIndexer();
		DevelopmentServer.getInstance().getRuntime().getIndexManager();
			try {
				// The DC does not yet exist in the shared workspace, so this is the DC's first
				// check-in and its name must be reserved by the caller first.
				if(!isResourceExists("project",prjName)){
					Logger.simpleTrace(100, location, "Checking if DC name is reserved as resource doesn't exists", prjName, null);
					if(!isNameReserved("project",prjName)){
						Logger.log(100, location, "Name couldn't be reserved Reason " + Messages.getString("WorkspaceHelper.21"), prjName);
						throw new InvalidDCNameException(location, Messages.getString("WorkspaceHelper.21"));
					}
					// check if it is reserved by some other user
					if(isNameReservedByOthers("project",prjName)){
						Logger.log(100, location, "The given name " + prjName + "already reserved", subPrjPath);
						throw new NameAlreadyExists(location, "The given name {0} already reserved", new Object[]{prjName});
					}
					Logger.simpleTrace(100, location, "Creating Project IndexObject for" + prjName, "", null);
					
					// Creates the DC's real project object, passing false, with nature and
					// Language taken from the reserved object and the SC written as "vendor_name",
					// e.g. vendor "v1" and name "sc1" give "v1_sc1".
					indexer.createProjectIO("project",prjName,getAttrValueFor("project",prjName,"nature"),properties.getProperty("dc-prefix"),properties.getProperty("vendor"),getAttrValueFor("project",prjName,"Language"),false,properties.getProperty("sc-vendor")+"_"+properties.getProperty("sc-name"));
					try{												
						// The DC project is created in the shared workspace with the user
						// project's path and nature; isNewDc tells the error handlers below to
						// delete it again if the sub-project cannot be created.
						dc = _sharedWorkSpace.createNewProject(subPrj.getProjectPath(),subPrj.getProjectNature());
						Properties dcProperties=dc.getProjectSettings();
						dcProperties = RepositoryUtilConv.setMinPrjProperties(properties,dcProperties,true);						
						dc.setProjectSettings(dcProperties);
						dcProperties.setProperty(DCInfo.DC_STATE, ProjectState.SYNCED_DC.toString());
						isNewDc=true;
					}catch (PersistencyException e) {
						Logger.simpleTrace(500,location,"Error in creating dc in shared workspace Reason {0}", "", "DS.vds_core.000071",
						new Object[]{e.getMessage()});
						throw new CheckinFailedException(e);
					}catch (InvalidSettingsException e) {
						Logger.simpleTrace(500,location,"Error in updating properties of DC Reason {0}", "", "DS.vds_core.000083",
						new Object[]{e.getMessage()});
						throw new CheckinFailedException(e);
					}
				}
				String canUseDependencyProvider =DevelopmentServer.getInstance().getRuntime().getRuntimeProperties().getProperty(USE_DEPENDENCY_PROVIDER);
				if(canUseDependencyProvider != null && canUseDependencyProvider.equalsIgnoreCase("true")){
					// The dependency-list lock is taken only when it is free; if another user
					// holds it the attributes stay unchanged and the ownership check below fails.
					updateDependencyListLockAttr("project",prjName);		
					if(!isDependencyListLockedByCaller("project",prjName)){
						Logger.log(100, location, Messages.getString("WorkspaceHelper.2")+prjName+"is already checked out by:"+getAttrValueFor("project",prjName,"lockDependencyListUser"),"");
						throw new ComponentCheckedOutException(location, Messages.getString("WorkspaceHelper.2")+prjName+"is already checked out by:"+getAttrValueFor("project",prjName,"lockDependencyListUser"));
					}				
					// Update the dependencies of the component in the shared workspace
					try {
						// The finally releases the dependency-list lock whether the merge succeeds
						// or throws, so a failed merge does not leave the list locked.
						updateDependenciesInSW(subPrj);
					} finally {
						unlockDependencyList("project",prjName);
					}
				}
				
				// An existing sub-project must be checked out by the caller; a missing lock gives
				// ComponentNotCheckedOut and another user's lock gives
				// ComponentCheckedOutException.
				if(isResourceExists("sub-project",subPrjName)){
					Logger.simpleTrace(100, location, "Sub-project exists. Checking if it is checked-out", prjName, null);
					// check if resource is locked or not
					if(!isResourceLocked("sub-project",subPrjName)){
						throw new ComponentNotCheckedOut(location, Messages.getString("WorkspaceHelper.2") +subPrjName + "is not checked out");
					}else{
						if(!isResourceLockedByCaller("sub-project",subPrjName)){						
							Logger.log(100, location, Messages.getString("WorkspaceHelper.2") +subPrjName + "is already checked out by:"+ getAttrValueFor("sub-project", subPrjName, "userCheckedout"),"");
							throw new ComponentCheckedOutException(location, Messages.getString("WorkspaceHelper.2") +subPrjName + "is already checked out by:"+ getAttrValueFor("sub-project", subPrjName, "userCheckedout"));
						}					
					}
					//check-in the existing component
					try {
						Logger.simpleTrace(100, location, "Checking-in the checked-out component", subPrjPath, null);
						// Creating a temp project to rollback any modification done to original sub-project
						_sharedWorkSpace.copyProject(subPrjName,subPrjName+"/temp",true);
						subPrjSW = _sharedWorkSpace.getProject(subPrjPath);
	
						// Now copy the resources from destpath to this new orchestrator project
						copyResources(properties.getProperty("DestinationPathForTransformation"), subPrjSW,true);
				
						// The checkin phase sets the project read-only, state CHECKEDIN_MODEL and
						// modification-date to the current milliseconds.
						properties = updateProperties(properties,checkin,null);						
						subPrjSW.setProjectSettings(properties);
						
						Logger.simpleTrace(100, location, "Unlocking the component", subPrjPath, null);
						// unlock the subproject in indexing framework
						unlockResource("sub-project",subPrjName,properties.getProperty("modification-date"));
														
					} catch (ServiceException e) {
						// Revert back to the original sub-prject from temp project when exception occurred
						try{
							// The backup is copied back over the sub-project and then deleted, and
							// the lock is set again if it was already released, so a failed
							// check-in leaves the component checked out as before.
							_sharedWorkSpace.copyProject(subPrjName+"/temp",subPrjName,true);	
							_sharedWorkSpace.deleteProject(subPrjName+"/temp");
							if(!isResourceLocked("sub-project",subPrjName))
							    lockResource("sub-project",subPrjName);															
						}catch(ServiceException e1){
							Logger.simpleTrace(100, location, "ServiceException occurred Reason:" + e.getMessage(), "", null);
							throw new CheckinFailedException(location, e.getMessage(),e);
						}
						Logger.simpleTrace(100, location, "ServiceException occurred Reason:{0}" + e.getMessage(), "", null);
						throw new CheckinFailedException(location, e.getMessage(),e);
					}					
					// Delete the temp project created for backup
					try {
						// The backup is removed only after a successful check-in; a deletion
						// failure is logged and does not fail the check-in.
						_sharedWorkSpace.deleteProject(subPrjName+"/temp");
					} catch (PersistencyException e) {
						Logger.simpleTrace(100, location, "Could not delete the project Reason " + e.getMessage(), "", null);
					} // For delete errors, No need to do anything  
					// Ends an existing sub-project's check-in here, so the new-component branch
					// never runs for it.
					return;
				}else{
					//In-case it's a new reserved component						
					// check if it is reserved by some other user
					if(isNameReservedByOthers("sub-project",subPrjName)){
						throw new NameAlreadyExists(location, "The given name {0} already reserved", new Object[]{subPrjName});
					}
						try{							
							String prjNature=getAttrValueFor("project",prjName,"nature");												
							// Without a reservation one is created first with true, then the real
							// object with false, so the name always passes through the reserved
							// state.
							if(!isNameReserved("sub-project", subPrjName)) 
								indexer.createSubProjectIO("sub-project",subPrjName,prjNature,getAttrValueFor("project",prjName,"Language"),true,prjName,packagePrefix);
							// now the object has been reserved. Create the object
							indexer.createSubProjectIO("sub-project",subPrjName,prjNature,getAttrValueFor("project",prjName,"Language"),false,prjName,packagePrefix);

							// A DC created in this call receives the sub-project as a child;
							// otherwise a new project is created at the sub-project's workspace
							// path with nature and language from the user project.
							if(dc!=null){
								subPrjSW = dc.createSubProject(subPrj.getName());
							}else{
								subPrjSW = _sharedWorkSpace.createNewProject(subPrjPath,subPrj.getProjectNature(),subPrj.getLanguage());
							}							
							// Now copy the resources from destpath to this new orchestrator project
							copyResources(properties.getProperty("DestinationPathForTransformation"), subPrjSW,true);
							// The checkin_new phase sets the same read-only state, check-in state
							// and modification-date as an update of an existing sub-project.
							properties = updateProperties(properties,checkin_new,null);
							subPrjSW.setProjectSettings(properties);
							
							
						} catch (PersistencyException e) {
							// After a persistence failure the half-created sub-project, the DC
							// created in this call and the sub-project's index object are removed,
							// so a retry starts from a clean state.
							if(_sharedWorkSpace.getProject(subPrjName)!=null){
								try {
									_sharedWorkSpace.deleteProject(subPrjName);
									if(isNewDc){
										_sharedWorkSpace.deleteProject(subPrj.getProjectPath());
									}
								} catch (PersistencyException e1) {
										Logger.simpleTrace(100, location, "PersistencyException occurred Reason" + e.getMessage(), "", null);
								}
							}					
							if(isResourceExists("sub-project",subPrjName))
								getIndexManager().getIndexingService().deleteIndex("sub-project",subPrjName);
							Logger.simpleTrace(100, location, e.getMessage(), "", null);
							throw new CheckinFailedException(location, e.getMessage(),e);
						}catch(AlreadyIndexedException e){
							// After an index failure only a DC created in this call is deleted; a
							// failure to delete is logged and the original error is thrown.
							if(isNewDc){
								try {
									_sharedWorkSpace.deleteProject(subPrj.getProjectPath());
								} catch (PersistencyException e1) {
									Logger.simpleTrace(100, location, "Deletion of dc in shared workspace failed Reason " + e.getMessage(), "", null);
								}
							}
							Logger.simpleTrace(100, location, "AlreadyIndexedException occurred  Reason " + e.getMessage(), "", null);
							throw new CheckinFailedException(location, e.getMessage(),e);
						}catch(InvalidStateException e){
							if(isNewDc){
								try {
									_sharedWorkSpace.deleteProject(subPrj.getProjectPath());
								} catch (PersistencyException e1) {
									Logger.simpleTrace(100, location, "Deletion of dc in shared workspace failed Reason " + e.getMessage(), "", null);
								}
							}
							Logger.simpleTrace(100, location, "AlreadyIndexedException occurred  Reason " + e.getMessage(), "", null);
							throw new CheckinFailedException(location, e.getMessage(),e);
						}catch(WriteAcessDeniedException e){
							if(isNewDc){
								try {
									_sharedWorkSpace.deleteProject(subPrj.getProjectPath());
								} catch (PersistencyException e1) {
									Logger.simpleTrace(100, location, "Deletion of dc in shared workspace failed Reason " + e.getMessage(), "", null);
								}
							}
							Logger.simpleTrace(100, location, "WriteAcessDeniedException occurred Reason " + e.getMessage(), "", null);
							throw new CheckinFailedException(location, e.getMessage(),e);
						} catch (InvalidSettingsException e) {
							if(isNewDc){
								try {
									_sharedWorkSpace.deleteProject(subPrj.getProjectPath());
								} catch (PersistencyException e1) {
									Logger.simpleTrace(100, location, "Deletion of dc in shared workspace failed Reason " + e.getMessage(), "", null);
								}
							}
							Logger.simpleTrace(100, location, "Could not delete the project Reason " + e.getMessage(), "", null);
							throw new CheckinFailedException(location, e.getMessage(),e);
						}
				}
			} catch (GenericException e) {
				Logger.simpleTrace(100, location, "Error during reading indexing Reason:" + e.getMessage(), "", null);
				throw new CheckinFailedException(location, e.getMessage(),e);				
			} catch (IndexObjectNotFound e) {
				Logger.simpleTrace(100, location, "Error during reading indexing Reason:" + e.getMessage(), "", null);
				throw new CheckinFailedException(location, e.getMessage(),e);
			} catch (AlreadyIndexedException e) {
				Logger.simpleTrace(100, location, "Error during reading indexing Reason:" + e.getMessage(), "", null);
				throw new CheckinFailedException(location, e.getMessage(),e);
			}catch(InvalidStateException e){
				Logger.simpleTrace(100, location, "Error during reading indexing Reason:" + e.getMessage(), "", null);
				throw new CheckinFailedException(location, e.getMessage(),e);
			}catch (AttributeNotFound e) {
				Logger.simpleTrace(100, location, "Error during reading indexing Reason:" + e.getMessage(), "", null);
				throw new CheckinFailedException(location, e.getMessage(),e);
			} catch (WriteAcessDeniedException e) {
				Logger.simpleTrace(100, location, "Error during reading indexing Reason:" + e.getMessage(), "", null);
				throw new CheckinFailedException(location, e.getMessage(),e);
			}			
	}

	private boolean isDependencyListLockedByCaller(String type,String path) throws GenericException, IndexObjectNotFound, AttributeNotFound{
		// The lock owner is the lockDependencyListUser attribute; a null current user never counts
		// as the owner.
		String retval2 = getAttrValueFor(type, path, "lockDependencyListUser");
		String user = getUser();
		if(user != null  && user.equals(retval2)){			
			return true;
		}
		return false;		
	}
	
	private boolean isDependencyListLocked(String type,String path) throws GenericException, IndexObjectNotFound, AttributeNotFound{
		IndexObject io = getIndexObjectFor(type,path);
		// No index object, or one with no attributes, counts as unlocked; only the value "true",
		// ignoring case, counts as locked.
		if(io!=null && io.getAttributes().length > 0){
			String lockedDepList = io.getAttribute("lockDependencyList").getValue();
			if("true".equalsIgnoreCase(lockedDepList)){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	/**
	 * Synchronized so that the check for a free lock and the write that takes it cannot interleave
	 * with another call through this instance.
	 */
	private synchronized void updateDependencyListLockAttr(String type,String path) throws GenericException, IndexObjectNotFound, AttributeNotFound{
		IndexObject io = getIndexObjectFor(type,path);
		if(io!=null && io.getAttributes().length > 0){
			String lockedDepList = io.getAttribute("lockDependencyList").getValue();
			// The lock is taken only when its value is "false"; a lock already held, by anyone,
			// leaves the attributes as they are.
			if("false".equalsIgnoreCase(lockedDepList)){
				ArrayList<Attribute> attributesList = new ArrayList<Attribute>(); 
				attributesList.add(new Attribute("nature",getAttrValueFor(type,path,"nature")));
				attributesList.add(new Attribute("Language",getAttrValueFor(type,path,"Language")));
				String prefix = "";
				// A missing prefix attribute or object is logged and treated as empty, and an
				// empty or blank prefix is left out of the new attribute list.
				try{
					prefix = getAttrValueFor(type,path,"prefix");
				}catch(IndexObjectNotFound indexObjectNotFound){
					Logger.simpleTrace(100,location,"Index Object not found for dcPrefix", "" , null);					
				}catch(AttributeNotFound attributeNotFoundException){
					Logger.simpleTrace(100,location,"Attributeprefix not found for indexObject"+io, "" , null);
				}
				if(prefix.trim().length()>0)
					attributesList.add(new Attribute("prefix",getAttrValueFor(type,path,"prefix")));
				attributesList.add(new Attribute("vendor",getAttrValueFor(type,path,"vendor")));
				// Taking the lock sets lockDependencyList "true", names the caller as holder and
				// stamps lastCheckedinUser and lastCheckedintime with the caller and the current
				// milliseconds.
				attributesList.add(new Attribute("lockDependencyList","true"));
				attributesList.add(new Attribute("lockDependencyListUser",getUser()));
				attributesList.add(new Attribute("IsReservedName",getAttrValueFor(type,path,"IsReservedName")));
				attributesList.add(new Attribute("lastCheckedinUser",getUser()));
				attributesList.add(new Attribute("lastCheckedintime",new Long(System.currentTimeMillis()).toString()));
				getIndexManager().getIndexingService().updateAttributes(type,path,(Attribute[]) attributesList.toArray(new Attribute[0]));				
			}			
		}
	}
	
	private void unlockDependencyList(String type,String path) throws GenericException, IndexObjectNotFound, AttributeNotFound{
		IndexObject io = getIndexObjectFor(type,path);
		if(io!=null && io.getAttributes().length > 0){
			String lockedDepList = io.getAttribute("lockDependencyList").getValue();
			// The lock is released whenever it is "true", whoever holds it; release does not check
			// ownership.
			if("true".equalsIgnoreCase(lockedDepList)){
				ArrayList<Attribute> attributeList = new ArrayList<Attribute>(); 
				attributeList.add(new Attribute("nature",getAttrValueFor(type,path,"nature")));
				attributeList.add(new Attribute("Language",getAttrValueFor(type,path,"Language")));
				String prefix = "";
				try{
					prefix = getAttrValueFor(type,path,"prefix");
				}catch(IndexObjectNotFound indexObjectNotFound){
					Logger.simpleTrace(100,location,"Index Object not found for dcPrefix", "" , null);					
				}catch(AttributeNotFound attributeNotFoundException){
					Logger.simpleTrace(100,location,"Attributeprefix not found for indexObject"+io, "" , null);
				}
				if(prefix.trim().length()>0)
					attributeList.add(new Attribute("prefix",getAttrValueFor(type,path,"prefix")));
				attributeList.add(new Attribute("vendor",getAttrValueFor(type,path,"vendor")));
				attributeList.add(new Attribute("lockDependencyList","false"));
				// lockDependencyListUser keeps the caller's name after release; only
				// lockDependencyList switches to "false".
				attributeList.add(new Attribute("lockDependencyListUser",getUser()));
				attributeList.add(new Attribute("IsReservedName",getAttrValueFor(type,path,"IsReservedName")));
				attributeList.add(new Attribute("lastCheckedinUser",getUser()));
				attributeList.add(new Attribute("lastCheckedintime",new Long(System.currentTimeMillis()).toString()));
				getIndexManager().getIndexingService().updateAttributes(type,path,(Attribute[]) attributeList.toArray(new Attribute[0]));				
			}
		}					
	}
	private void syncDependencies(ResourceInfo resourceInfo, Project subProject) throws SyncFailureException {
		IWorkSpace _sharedWorkSpace = getSharedWorkSpace();
		String dcName = RepositoryUtilConv.getDCName(resourceInfo);
		String projPath = RepositoryUtilConv.getResourcePath(resourceInfo, dcName);
		Project project = _sharedWorkSpace.getProject(projPath);
		// The dependencies come from the .dcdef of the DC project in the shared workspace, not
		// from the sub-project.
		ProjectResource prjResource =  project.getResource(".dcdef");
		DCInfo dcInfo = RepositoryUtilConv.getDCInfo(subProject);
		if(prjResource != null){
			Dependency[] dependencies = getDependencies(prjResource);
			IDependencyProvider dependencyProvider = null;
			try {
				// The provider is looked up and called only when the .dcdef lists at least one
				// dependency.
				if(dependencies != null && dependencies.length > 0){
					dependencyProvider = (IDependencyProvider)DevelopmentServer.getInstance().getRuntime().getServiceLocator().getService("DependencyProvider");
					((DependencyProvider) dependencyProvider).addDependencies(dependencies, dcInfo);

				}
				
			} catch (ServiceReferenceException e) {
				Logger.simpleTrace(100,location,"Dependency can't be added Reason :" + e.getMessage(), "", null);
				throw new SyncFailureException(location,"{0}", e);
			} catch (ServiceNotFoundException e) {
				Logger.simpleTrace(100,location,"Dependency can't be added Reason :" + e.getMessage(), "", null);
				throw new SyncFailureException(location,e.getMessage(), e);
			} catch (ServiceException e) {
				Logger.simpleTrace(100,location,"Dependency can't be added Reason :" + e.getMessage(), "", null);
				throw new SyncFailureException(location,e.getMessage(), e);
			}
		}else{
			// Without a .dcdef the DefaultDependencyEvent is fired instead, carrying the
			// sub-project's DCInfo properties and its model type.
			IEvent addDefaultDependencies=null;
			Properties properties = new Properties();				
			RepositoryUtilConv.setEventProperties(dcInfo, ModelType.getModelType(dcInfo.getDcNature()).getType(),properties);
			try {				
				addDefaultDependencies=DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent("DefaultDependencyEvent", properties);
			} catch (ServiceException e) {
				Logger.simpleTrace(500, location, "Unable to fire DefaultDependencyEvent Reason:{0}", "Message:" + e.getMessage(), "DS.vds_core.000087", new Object[] { e.getStackTraceString() });
				throw new SyncFailureException(location, e.getMessage(), e);
			}
		}
	}	
	
	/***********************************************************************************
	 * Call DependencyProvider to get dependencies of the component,  
	 * Set the list of dependencies in Project's .dcdef file.
	 ************************************************************************************/
	private void updateDependenciesInSW(Project subPrj) throws CheckinFailedException {
		DCInfo dcInfo = RepositoryUtilConv.getDCInfo(subPrj);
		// The shared-workspace project at the user sub-project's project path receives the
		// dependency changes; its .dcdef decides which path is taken.
		Project destProject = getSharedWorkSpace().getProject(subPrj.getProjectPath());
		ProjectResource projectRes  = destProject.getResource(".dcdef");
		try{
			IDependencyProvider dependencyProvider = (IDependencyProvider)DevelopmentServer.getInstance().getRuntime().getServiceLocator().getService("DependencyProvider");
			String srcName = RepositoryUtilConv.getDCName(dcInfo);					
			String srcPath = RepositoryUtilConv.getResourcePath(dcInfo, srcName);
			Project project = getUserWorkSpace().getProject(srcPath);
			// When the shared DC has no .dcdef yet, the user's dependencyCache folder is copied
			// in, found at the workspace path + "/" + project path + "/" + DC name +
			// "/dependencyCache".
			if(projectRes == null){
				IWorkSpace workSpace =DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
				String fromPath= workSpace.getPath()+"/"+project.getProjectPath()+"/"+srcName+"/"+"dependencyCache";
				
				copyResources(fromPath, destProject,true);
			}else{
				Dependency[] dependencies = null;
				// Otherwise every dependency the provider reports is merged into the existing
				// .dcdef one by one, and then the ones it reports as removed are taken out.
				dependencies = dependencyProvider.getDependencies(dcInfo); 
				if(dependencies != null){
					for(int i=0;i<dependencies.length;i++){
						Dependency dependency = dependencies[i];
						addDependency(dependency, dcInfo, destProject);
					}
				}
				
				Dependency[] removedDependencies = ((DependencyProvider)dependencyProvider).getRemovedDependencies(dcInfo);
				
				removeDependenciesFromSW(dcInfo,destProject, removedDependencies);
			}
		}catch (PersistencyException e) {
			// Every failure here ends as CheckinFailedException with the same message, which
			// checkinSubProject lets pass after releasing the dependency lock.
			Logger.simpleTrace(100,location,"Dependency can't be updated Reason :" + e.getMessage(), "", null);
			throw new CheckinFailedException(Messages.getString("WorkspaceHelper.18"));
		} catch (ServiceReferenceException e) {
			Logger.simpleTrace(100,location,"Dependency can't be updated Reason :" + e.getMessage(), "", null);
			throw new CheckinFailedException(Messages.getString("WorkspaceHelper.18"));
		} catch (ServiceNotFoundException e) {
			Logger.simpleTrace(100,location,"Dependency can't be updated Reason :" + e.getMessage(), "", null);
			throw new CheckinFailedException(Messages.getString("WorkspaceHelper.18"));
		} catch (ServiceException e) {
			Logger.simpleTrace(100,location,"Dependency can't be updated Reason :" + e.getMessage(), "", null);
			throw new CheckinFailedException(Messages.getString("WorkspaceHelper.18"));
		}
	}

	/*******************************************************************************
	 * Add the dependency to ".dcdef" file for each of the dependency existing in development workspace
	 ********************************************************************************/
	private void addDependency(Dependency dependency, DCInfo dcInfo, Project project) throws CheckinFailedException {
		// The component is created empty from the DC name, vendor and a type built from SC vendor
		// and DC nature, then filled by parsing the project's .dcdef.
		ComponentType cType = new ComponentType(dcInfo.getScVendor(),
				dcInfo.getDcNature());
		DevelopmentComponent developmentComponent = ComponentFactory
				.createDevelopmentComponent(dcInfo.getDcName(), dcInfo
						.getDcVendor(), cType);
		VirtualFile vf = null;
		ProjectResource pr = project.getResource(".dcdef");
		com.sap.tc.complib.Dependency compLibDependency = null;
		StreamDCInputProvider sdcinput = null;
		StreamDCOutputProvider sdcOutput = null;		
		// Starts as a one-space stream and is replaced by the .dcdef contents before use; the
		// finally block closes whichever stream it holds at the end.
		ByteArrayInputStream bais = new ByteArrayInputStream(" ".getBytes());
		ByteArrayOutputStream baos = null;
		try {
			vf = (VirtualFile)pr.getContent();
			bais = vf.getContentsasInputStream();					
			
			sdcinput = new StreamDCInputProvider(bais);
						
			developmentComponent.initialize(sdcinput);
			ArrayList dependencyList = (ArrayList) developmentComponent.getDependencies();
			// Finds an entry for the same DC and vendor with a matching public part; the result is
			// null when the dependency is new.
			compLibDependency = isDependencyExists(dependency, dependencyList); 
			
			if(compLibDependency != null){
				// If this is duplicate dependency, don't update the xml
				if(isDuplicate(dependency, dependencyList)){
					return;
				}
				// A matching entry that differs, e.g. only in its build-time flag, is removed so
				// the new version replaces it.
				dependencyList.remove(compLibDependency);
				
			}
			
			sdcinput.releaseStream(bais);
			
			// Adds the new dependency to the component with its four phase flags and qualifiers.
			modifyDevelopmentComponent(developmentComponent,dependency);
					
			baos = new ByteArrayOutputStream();
			sdcOutput = new StreamDCOutputProvider(baos);
			ComponentFactory.serialize(developmentComponent, sdcOutput);				
			baos = (ByteArrayOutputStream)sdcOutput.getStreamForDC();
			
			// Then update the same
			project.updateResource(".dcdef", new ByteArrayInputStream(baos.toByteArray()));
			sdcOutput.releaseStream(baos);
		}catch (PersistencyException e) {
			Logger.simpleTrace(100,location,"Dependency can't be added Reason :" + e.getMessage(), Messages.getString("WorkspaceHelper.27"), null);
			throw new CheckinFailedException(Messages.getString("WorkspaceHelper.18"));
		} catch (IOException e) {
			Logger.simpleTrace(100,location,"Dependency can't be added Reason :" + e.getMessage(), Messages.getString("WorkspaceHelper.27"), null);
			throw new CheckinFailedException(Messages.getString("WorkspaceHelper.18"));
		} catch (XMLException e) {
			Logger.simpleTrace(100,location,"Dependency can't be added Reason :" + e.getMessage(), Messages.getString("WorkspaceHelper.27"), null);
			throw new CheckinFailedException(Messages.getString("WorkspaceHelper.18"));
		} catch (ProviderException e) {
			Logger.simpleTrace(100,location,"Dependency can't be added Reason :" + e.getMessage(), Messages.getString("WorkspaceHelper.27"), null);
			throw new CheckinFailedException(Messages.getString("WorkspaceHelper.18"));
		}finally{
			try{
				if(bais != null)
					bais.close();
				if(baos != null)
					baos.close();
			}catch(IOException e){
				Logger.simpleTrace(100,location,"IOEXception occurred Reason " + e.getMessage(), Messages.getString("WorkspaceHelper.27"), null);
				throw new CheckinFailedException(Messages.getString("WorkspaceHelper.18"));
			}
		}
	}
	
	/**
	 * Parses the project's .dcdef the same way addDependency does, but writes it back only when
	 * there is something to remove.
	 */
	private void removeDependenciesFromSW(DCInfo dcInfo, Project project,Dependency[] dependencies) throws PersistencyException, CheckinFailedException {				
		ComponentType cType = new ComponentType(dcInfo.getScVendor(),
				dcInfo.getDcNature());
		DevelopmentComponent developmentComponent = ComponentFactory
				.createDevelopmentComponent(dcInfo.getDcName(), dcInfo
						.getDcVendor(), cType);
		VirtualFile vf = null;
		ProjectResource pr = project.getResource(".dcdef");
		com.sap.tc.complib.Dependency compLibDependency = null;
		StreamDCInputProvider sdcinput = null;
		StreamDCOutputProvider sdcOutput = null;
		ByteArrayOutputStream baos = null;
		
		ByteArrayInputStream bais = new ByteArrayInputStream(" ".getBytes());
		try {			
			vf = (VirtualFile)pr.getContent();
			bais = vf.getContentsasInputStream();					
			
			sdcinput = new StreamDCInputProvider(bais);
						
			developmentComponent.initialize(sdcinput);
			sdcinput.releaseStream(bais);
			
			// A null or empty list leaves the .dcdef unchanged even though the file was read.
			if(dependencies != null && dependencies.length > 0){						
				ArrayList<com.sap.tc.complib.Dependency> dependencyList = (ArrayList) developmentComponent.getDependencies();
				for(int i=0; i < dependencies.length; i++){
					// Each removed dependency is matched by DC, vendor and public part; one with
					// no entry in the file is ignored.
					compLibDependency = isDependencyExists(dependencies[i], dependencyList); 					
					if(compLibDependency != null){
						// It exists, so remove it
						dependencyList.remove(compLibDependency);				
					} 
				}			
				baos = new ByteArrayOutputStream();
				sdcOutput = new StreamDCOutputProvider(baos);
				ComponentFactory.serialize(developmentComponent, sdcOutput);				
				baos = (ByteArrayOutputStream)sdcOutput.getStreamForDC();
				// then Update the resource
				project.updateResource(".dcdef", new ByteArrayInputStream(baos.toByteArray()));
				sdcOutput.releaseStream(baos);
			}
		}catch (IOException e) {
			Logger.simpleTrace(100,location,"Dependency can't be removed Reason :" + e.getMessage(), Messages.getString("WorkspaceHelper.27"), null);
			throw new CheckinFailedException(Messages.getString("WorkspaceHelper.18"));
		} catch (XMLException e) {
			Logger.simpleTrace(100,location,"Dependency can't be removed Reason :" + e.getMessage(), Messages.getString("WorkspaceHelper.27"), null);
			throw new CheckinFailedException(Messages.getString("WorkspaceHelper.18"));
		} catch (ProviderException e) {
			Logger.simpleTrace(100,location,"Dependency can't be removed Reason :" + e.getMessage(), Messages.getString("WorkspaceHelper.27"), null);
			throw new CheckinFailedException(Messages.getString("WorkspaceHelper.18"));
		}finally{
			try{
				if(bais != null)
					bais.close();
				if(baos != null)
					baos.close();
			}catch(IOException e){
				Logger.simpleTrace(100,location,"IOEXception occurred Reason :" + e.getMessage(), Messages.getString("WorkspaceHelper.27"), null);
				throw new CheckinFailedException(Messages.getString("WorkspaceHelper.18"));
			}
		}
	}
	
	/**
	 * Returns the first entry of depList with the same DC name and vendor, ignoring case, whose
	 * public-part state agrees: neither side naming one matches at once, only one side naming one
	 * is skipped, and both naming one match only when the names are equal ignoring case. Example:
	 * entry "a"/"x" with part "api" and a dependency "A"/"X" with "API" match.
	 */
	private com.sap.tc.complib.Dependency isDependencyExists(Dependency dependency, ArrayList<com.sap.tc.complib.Dependency> depList) {
		for(com.sap.tc.complib.Dependency comLibdependency : depList){
			DCReference dcRef = comLibdependency.getComponent();
			if((dcRef.getName().equalsIgnoreCase(dependency.getDcName())) && (dcRef.getVendor().equalsIgnoreCase(dependency.getDcVendor()))){
				PPReference ppRef = comLibdependency.getPublicPartDependency();
				if(((dependency.getPublicpartName()!= null && !dependency.getPublicpartName().trim().equals(""))
						|| ppRef != null))
				{
					if(((dependency.getPublicpartName()!= null && !dependency.getPublicpartName().trim().equals(""))
						&& ppRef == null) || (dependency.getPublicpartName() == null || dependency.getPublicpartName().trim().equals("")
						&& (ppRef != null))){
						continue;						
					}else{
						if(ppRef!=null && ppRef.getName()!=null && (ppRef.getName()).equalsIgnoreCase(dependency.getPublicpartName())){
							// public part name is also present, check
							return comLibdependency;						
						}
					}
				}else{
					return comLibdependency;
				}
			}
		}
		return null;
	}
	
	private boolean isDuplicate(Dependency dependency, ArrayList<com.sap.tc.complib.Dependency> depList){
		// Compares keys ignoring case and stops at the first equal one; an empty list gives false.
		boolean retValue = false;
		String repositoryDepKey = makeKey(dependency);
		for(com.sap.tc.complib.Dependency comLibdependency : depList){
				String comLibdependencyKey = makeKey(comLibdependency);
				if(comLibdependencyKey != null && (comLibdependencyKey.equalsIgnoreCase(repositoryDepKey))){
					retValue = true;
					break;
				}
		}
		return retValue;
	}
	
	/**
	 * 
	 * @param dependency
	 * @return key is of format (dcName:dcVendor:publicpartName:isBuildTimeDependency:isDeployTimeDependency:isRunTimeDependency:isDesignTimeDependency)
	 * Every compLibDependency is of the format (dcName:dcVendor:publicpartName:isAtBuildTime:isAtDeployTime:isAtRunTime:isAtDesignTime)
	 */
	private String makeKey(com.sap.tc.complib.Dependency dependency){
		// Builds "name:vendor:publicPart:build:deploy:run:design", e.g.
		// "a:x:api:true:false:true:false". A missing DC reference gives "::" and a missing public
		// part ":", so the flags stay in the same positions; a null dependency gives "".
		String key = "";
		String dcRefPart = "";
		String ppRefPart = "";
		if(dependency != null){
			DCReference dcRef = dependency.getComponent();
			PPReference ppRef = dependency.getPublicPartDependency();
			dcRefPart = (dcRef != null ) ? (dcRef.getName() + ":" + dcRef.getVendor() + ":") : "::";
			ppRefPart = (ppRef != null)? (ppRef.getName() + ":") : ":";
		
			key = dcRefPart + ppRefPart +dependency.isAtBuildTime() + ":" + dependency.isAtDeployTime() + ":" + dependency.isAtRunTime() +":" + dependency.isAtDesignTime(); 
		}
		return key;
	}
	
	private String makeKey(Dependency dependency){
		// Builds the key in the same order as the library-side overload, so two dependencies with
		// the same DC, vendor, public part and flags give keys that isDuplicate finds equal.
		String key = "";
		if(dependency != null){
			key = dependency.getDcName() + ":" + dependency.getDcVendor() + ":"+dependency.getPublicpartName() + ":" + dependency.isBuildTimeDependency() + ":" + dependency.isDeployTimeDependency()+
			":" + dependency.isRunTimeDependency() + ":" + dependency.isDesignTimeDependency(); 
		}
		return key;
	}

	private void modifyDevelopmentComponent(DevelopmentComponent developmentComponent, Dependency dependency){
		com.sap.tc.complib.Dependency compLibDependency = null;
		DCReference dcReference = new DCReference(dependency.getDcName(),dependency.getDcVendor());
		String publicPartName = dependency.getPublicpartName();
		// A non-empty public-part name makes the dependency point at that public part of the DC;
		// otherwise it points at the whole DC.
		if(publicPartName != null && !publicPartName.equals("")){
			PPReference ppReference = new PPReference(publicPartName,dcReference);
			compLibDependency =ComponentFactory.createDependency(ppReference,developmentComponent);
		}else{			
			compLibDependency =ComponentFactory.createDependency(dcReference,developmentComponent);			
		}
		if(compLibDependency != null){
			// Each of the four phases is set from the repository dependency together with its own
			// qualifier.
			compLibDependency.setAtBuildTime(dependency.isBuildTimeDependency(),dependency.getBuildTimequalifier());
			compLibDependency.setAtDeployTime(dependency.isDeployTimeDependency(),dependency.getDeployTimequalifier());
			compLibDependency.setAtDesignTime(dependency.isDesignTimeDependency(),dependency.getDesignTimequalifier());
			compLibDependency.setAtRunTime(dependency.isRunTimeDependency(), dependency.getRuntimequalifier());			
		}
	}
	
    /*
	 * This API gets the dependencies ProjectResource object and returns an array of Dependency object 
	 */
    public Dependency[] getDependencies(ProjectResource prjResource) throws SyncFailureException{
    	// Parses the .dcdef content into a fresh component and converts each library dependency
    	// into a repository Dependency with the same four phase flags.
    	VirtualFile vf = (VirtualFile)prjResource.getContent();
    	Dependency[] dependencies = null;
		ByteArrayInputStream bais = vf.getContentsasInputStream();		
			
			StreamDCInputProvider sdcinput = new StreamDCInputProvider(bais);
			DevelopmentComponent developmentComponent = ComponentFactory.createDevelopmentComponent();
			try {
				developmentComponent.initialize(sdcinput);
				ArrayList<com.sap.tc.complib.Dependency> list = (ArrayList)developmentComponent.getDependencies();
				
				ArrayList<Dependency> repDependencies = new ArrayList<Dependency>();
				for(com.sap.tc.complib.Dependency dependency: list){
					String publicPartName = null ;
					DCReference dcReference = null;
					// With a public part, both the DC reference and the part name come from the
					// public-part reference; otherwise the DC reference alone is used and the part
					// name stays null.
					if(dependency.getPublicPart() != null && !dependency.getPublicPart().equals("")){
						PPReference ppRef = dependency.getPublicPartDependency();
						publicPartName = ppRef.getName();
						dcReference = ppRef.getComponent();			
					}else{
						dcReference = dependency.getComponent();						
					}
					Dependency repDependency = new Dependency(dcReference.getName(),dcReference.getVendor(),publicPartName);
					repDependency.setBuildTimeDependency(dependency.isAtBuildTime());
					repDependency.setDeployTimeDependency(dependency.isAtDeployTime());
					repDependency.setDesignTimeDependency(dependency.isAtDesignTime());
					repDependency.setRunTimeDependency(dependency.isAtRunTime());
					repDependencies.add(repDependency);
				}
				sdcinput.releaseStream(bais);
				
				// An empty .dcdef dependency list gives an empty array, not null.
				dependencies =(Dependency[])repDependencies.toArray(new Dependency[0]);
					
				
			} catch (IOException e) {
				Logger.simpleTrace(100,location,"Exception in getting dependency Reason :" + e.getMessage(), "", null);
				throw new SyncFailureException(location,e.getMessage(), e);
			} catch (XMLException e) {
				Logger.simpleTrace(100,location,"Exception in getting dependency Reason :" + e.getMessage(), "", null);
				throw new SyncFailureException(location,e.getMessage(), e);
			} catch (ProviderException e) {
				Logger.simpleTrace(100,location,"Exception in getting dependency Reason :" + e.getMessage(), "", null);
				throw new SyncFailureException(location,e.getMessage(), e);
			}finally{
				try{
					if(bais != null)
						bais.close();					
				}catch(IOException e){
					Logger.simpleTrace(100,location,"IOEXception occurred Reason:" + e.getMessage(), "", null);
					throw new SyncFailureException(location,e.getMessage(), e);
				}
			}
		
		return dependencies;
	}

	
	/* ==============CheckIn APIS End here ======================*/
	
	/*==============Revert APIs Starts here ===============*/
	/**
	 * Reverts a checked-out sub-project in the shared workspace.
	 * Unreserves the given name if the sub-project does not exist in the shared workspace.
	 */
	public void revertSubProject(ResourceInfo resourceInfo)
			throws ComponentNotCheckedOut, ComponentCheckedOutException, ProjectNotFoundException, RevertFailedException, NameReservedByOthersException {
		// If DC and sub-project are present in sharedworkspace then revert it, 
		// else unreserve the sub-project name. 
		String prjName = RepositoryUtilConv.getDCName(resourceInfo);
		String srcName = prjName + "/"+RepositoryUtilConv.getComponentName(resourceInfo);		
		String srcPath = RepositoryUtilConv.getResourcePath(resourceInfo,srcName);
		IWorkSpace _sharedWorkSpace = getSharedWorkSpace();
		if(_sharedWorkSpace == null){
			// throw exception
			Logger.simpleTrace(500, location, "revertSubProject failed as could not get handle to shared-workspace", "", "DS.vds_core.000078", null);
			throw new RevertFailedException(Messages.getString("WorkspaceHelper.18"));
		}
		
		try {			
			// Both the DC and the sub-project must really exist for a revert; otherwise only a
			// reservation can be dropped.
			if(isResourceExists("project",prjName) && isResourceExists("sub-project",srcName)){
				// Revert needs a lock held by the caller: no lock gives ComponentNotCheckedOut and
				// another user's lock gives ComponentCheckedOutException.
				if(!isResourceLocked("sub-project",srcName)){
					// not checked out, nothing to revert
					throw new ComponentNotCheckedOut(location, "Cannot revert as the Component: " + srcName + " is not checked-out");
				}else{
					if (!isResourceLockedByCaller("sub-project",srcName)){
						throw new ComponentCheckedOutException(location, Messages.getString("WorkspaceHelper.2") + srcName +"is already checked out by: " + getAttrValueFor("sub-project" ,srcName, "userCheckedout")); 
					}
					try{
						Logger.simpleTrace(100, location, "Reverting the checked-out component", srcPath, null);
						Logger.simpleTrace(100, location, "Unlocking the component", srcPath, null);
						Project subPrj = _sharedWorkSpace.getProject(srcPath,resourceInfo.getDcNature()); 
						if(subPrj!= null){	
							// The forced unlock keeps the last check-in user and time, so the
							// reverted project still names the last real check-in.
							unlockResourceForced("sub-project",srcName);								
							Properties properties = subPrj.getProjectSettings();
							// The revert phase sets state CHECKEDIN_MODEL, read-only, the last
							// check-in user as responsible, and last-sync-time from
							// modification-date.
							properties = updateProperties(properties,revert,srcName);
							subPrj.setProjectSettings(properties);
						}
						// Set to "true" whether or not the shared project was found, telling the
						// caller that a sync is needed before the next check-out.
						resourceInfo.setProperty("IsSyncRequiredBeforeCheck-out", "true");
					}catch (ServiceException e) {
						Logger.simpleTrace(100, location, "ServiceException occurred Reason:" + e.getMessage(), "", null);
						throw new RevertFailedException(location,e.getMessage(), e);
					}
				}
			}else{
					Logger.simpleTrace(100, location, "Unreserving the sub-project on revert ", srcName, null);
					// A name that is neither a real resource nor reserved leaves the index and the
					// flag untouched.
					if(isNameReserved("sub-project", srcName)){
						if(isNameReservedByOthers("sub-project", srcName)){
							Logger.log(100,location,"Cannot revert as the given name is reserved by others",srcName);
							throw new NameReservedByOthersException(location, "The given name {0} already reserved", new Object[]{srcName});
						}					
						
						// Deleting the reserved index object frees the name; the flag "false"
						// records that no sync is needed before check-out.
						getIndexManager().getIndexingService().deleteIndex("sub-project", srcName);
						resourceInfo.setProperty("IsSyncRequiredBeforeCheck-out", "false");
					}
			}
		} catch (GenericException e) {
			Logger.simpleTrace(100,location,"Error in reverting Reason " + e.getMessage(), "", null);
			throw new RevertFailedException(location, e.getMessage(),e);
		}catch (IndexObjectNotFound e) {
			Logger.simpleTrace(100,location,"Error in reverting Reason " + e.getMessage(), "", null);
			throw new RevertFailedException(location, e.getMessage(),e);
		} catch (AttributeNotFound e) {
			Logger.simpleTrace(100,location,"Error in reverting Reason " + e.getMessage(), "", null);
			throw new RevertFailedException(location, e.getMessage(),e);
		}
	}
	/*==============Revert APIs Ends here===============*/
	
	
	
	/* ===============APIs related to Reservation of Names starts here============*/
	public void unreserveDCName(DCInfo dcInfo ) throws GenericException, IndexObjectNotFound, AttributeNotFound, NameReservedByOthersException, PersistencyException, DCAlreadyExists {
		// The DC name is the index path and dcPath the DC's location in the caller's workspace.
		String dcName = RepositoryUtilConv.getDCName(dcInfo);
		String dcPath = RepositoryUtilConv.getResourcePath(dcInfo, dcName);
		if(isNameReserved("project",dcName)){
			if(isNameReservedByOthers("project",dcName)){
				throw new NameReservedByOthersException(location,"The given name " + dcName + "already reserved");
			}
			// The index object is deleted before the caller's workspace project, so a failing
			// workspace delete still leaves the name free.
			getIndexManager().getIndexingService().deleteIndex("project",dcName);
			getUserWorkSpace().deleteProject(dcPath);
		}else if(isResourceExists("project", dcName)){
			// If already checked-in throw exception
			throw new DCAlreadyExists(location,"DC has been already checked-in");
		}		
	}
	
	public void reserveName(String type, String name,DCInfo dcInfo,String packagePrefix) throws  NameAlreadyExists{
		// for given type, name try to create project io with the name earlier.
		SharedWorkspaceIndexer indexer = new SharedWorkspaceIndexer();
		String resourcetype = type;
		// The SC is written as "vendor_name", the same form checkinSubProject uses for the DC
		// project object.
		String sc = dcInfo.getScVendor() + "_" + dcInfo.getScName();
		try {
			if(isResourceExists(type, name)){
				if(isNameReserved(type, name)){
					throw new NameAlreadyExists(location,"The given name " + name + "already reserved");
				}
			}
			if("project".equals(type)){ 
				// Passing true creates a reservation-only object for the DC name with nature,
				// prefix, vendor and language from the DCInfo.
				indexer.createProjectIO(resourcetype, name, dcInfo.getDcNature(), dcInfo.getPREFIX(), dcInfo.getDcVendor(), dcInfo.getLanguage(),true, sc);					
			}
			if("sub-project".equals(type)){ 
				String dcName = RepositoryUtilConv.getDCName(dcInfo); 
				// A sub-project reservation also records the DC name it belongs to and its package
				// prefix.
				indexer.createSubProjectIO(resourcetype, name, dcInfo.getDcNature(), dcInfo.getLanguage(), true, dcName, packagePrefix);
			}		
		} catch (GenericException e) {
			// Index errors other than AlreadyIndexedException are only logged, so the caller gets
			// no exception and may not learn that nothing was reserved.
			Logger.simpleTrace(100,location,"Error in reservename Reason " + e.getMessage(), "", null);
		} catch (InvalidStateException e) {
			Logger.simpleTrace(100,location,"Error in reservename Reason " + e.getMessage(), "", null);			
		} catch (IndexObjectNotFound e) {
			Logger.simpleTrace(100,location,"Error in reservename Reason " + e.getMessage(), "", null);
		} catch (WriteAcessDeniedException e) {
			Logger.simpleTrace(100,location,"Error in reservename Reason " + e.getMessage(), "", null);
		} catch (AlreadyIndexedException e) {		
			if("sub-project".equals(type)){
				IndexObject io =null;
				try {
					io = getIndexObjectFor(type,name);
					// A sub-project index object without an incoming "contains" association from a
					// project is not attached to any DC; the error reports the user who last
					// touched it.
					IncomingAssociation incomingAssociations = io.getIncomingAssociation("contains", "project");
					if(incomingAssociations == null){
						// the resource io exists but there is no association between the sub-project and project,
						// we are trying to recycle the object (Unreserve the project). 
						String userName = io.getAttribute("lastCheckedinUser").getValue(); 
						Object[] parameters={userName};
						ProjectAlreadyExistsInAddedToSourceControlStateException ex = new ProjectAlreadyExistsInAddedToSourceControlStateException(location,Constants.SharedWorkSpace.ERR_SW_PACKAGE_ALREADY_EXISTS_IN_ADDED_STATE,e,parameters, userName);
						throw new NameAlreadyExists(ex);
					}else{
						// the resource io exists and there is association between the sub-project and project,
						// We can't reserve it as the sub-project exists already.
						ProjectAlreadyExistsInSourceControlException exp = new ProjectAlreadyExistsInSourceControlException(location,Constants.SharedWorkSpace.ERR_SW_PACKAGE_ALREADY_RESERVED,e);
						throw new NameAlreadyExists(exp);
						
					}
				} catch (GenericException e1) {
					Logger.simpleTrace(100,location,"Error in reservename Reason " + e.getMessage(), "", null);
					throw new NameAlreadyExists(location,"The given name " + name + " already reserved", e);
				}
			}
			// For a "project" type, or a sub-project whose lookup failed, an existing index object
			// is reported as the name already being reserved.
			Logger.simpleTrace(100,location,"Error in reservename Reason " + e.getMessage(), "", null);
			throw new NameAlreadyExists(location,"The given name " + name + " already reserved" , e);
		}		
	}
	/* ===============APIs related to Reservation of Names ends here============*/
	
	/* ===========Common APIs Start here =====================*/
	
	public boolean isResourceLocked(String type,String path) throws GenericException, IndexObjectNotFound, AttributeNotFound{
		String retval = getAttrValueFor(type, path, "checkedout");
		// Boolean.valueOf accepts only "true" ignoring case, so "TRUE" locks and "yes" or any
		// other value does not.
		if(Boolean.valueOf(retval).booleanValue()){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean isResourceLockedByCaller(String type,String path) throws GenericException, IndexObjectNotFound, AttributeNotFound{
		// Compares the lock holder with the current principal's name; a null user is never treated
		// as the holder.
		String retval2 = getAttrValueFor(type, path, "userCheckedout");
		String user = getUser();
		if(user != null  && user.equals(retval2)){			
			return true;
		}
		return false;		
	}		
	
	/**Copies the files found under the given path into the project, or the project's resources to the given path.*/
	public void copyResources(String path, Project prj,boolean isCopyFromPath) throws PersistencyException {
		// true copies every file under path into the project; false copies the project's files out
		// to path plus project name.
		if(isCopyFromPath){
			IFileSystem root = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(path);
			ArrayList<VirtualFile> listOfFiles = new ArrayList<VirtualFile>();
			// Collects every file below the root, descending into subdirectories.
			listOfFiles = getRecursiveAll(root.getContents(),listOfFiles);
			VirtualFile[] files = new VirtualFile[listOfFiles.size()];
			int i = 0;
			Iterator iter = listOfFiles.iterator();
			while(iter.hasNext())
	        {	
				files[i]=(VirtualFile) iter.next();
				// Each file's path is set to its name before the project creates it as a resource.
				files[i].setPath(files[i].getName());
				i++;
	        }
			// Synchronized on the project object so that concurrent copies through this method
			// into the same project do not interleave their resource creation.
			synchronized (prj) {
				prj.createResources(files);	
			}
		}else{
			// Path and project name are joined without a separator, so a directory path must end
			// with its separator, e.g. "/sync/" + "comp1" gives "/sync/comp1".
			path += prj.getName();
			IFileSystem root = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(path);
			ProjectResource[] resources = prj.getResources();
			VirtualFile[] files = getFileObjects(resources,prj.getProjectPath()+"/"+prj.getName());			
			// Passing true to createFiles, as in the other branch's target, applies to every file
			// collected from the project.
			root.createFiles(files, true);
		}	
	}
		
	public VirtualFile[] getFileObjects(ProjectResource[] resources,String srcProjectPath){
		// The returned array has one slot per resource; slots for resources that are not files
		// stay null at their index.
		int length = resources.length;
		VirtualFile[] files = new VirtualFile[length];
		for(int i=0;i<length;i++){
			String strResourcePath = resources[i].getResourcePath();
			// Each file's path is recomputed relative to the source project path before it is
			// returned.
			String resPath = RepositoryUtilConv.getnormalisedResourcePath(srcProjectPath,strResourcePath);
			IPersistent resource = resources[i].getContent();
			// type 2 is a file
			if(resource.getType()==2)
			{
				files[i]=(VirtualFile) resource;
				files[i].setPath(resPath);
			}
		}
		return files;
	}	
	
	private ArrayList getRecursiveAll(IPersistent root, ArrayList listOfFiles) {
		Logger.simpleTrace(100, location, "Enter:getRecursive", "", null);	    
	    // Depth-first walk that adds only non-directories to listOfFiles, which is also the return
	    // value, so callers may pass a fresh list and use either reference.
	    IPersistent[] contents = root.list();
	    for (int i = 0; i < contents.length; i++) {
	      if (contents[i].isDirectory()) {
	          getRecursiveAll(contents[i],listOfFiles);
	      }else{
	    	  listOfFiles.add((VirtualFile)contents[i]);
	      }
	    }
	   Logger.simpleTrace(100, location, "EXIT:getRecursive ", "", null);
	   return listOfFiles;
	 }

	
	/*Updates the properties of the sub-project */
	private Properties updateProperties(Properties properties, int state, String srcPath) {
		// An unknown state falls through the switch and returns the properties unchanged.
		switch(state){
		case sync: // Setting the properties which are set after cloning the component in sync method
			properties.setProperty("last-sync-time", new Long(System.currentTimeMillis()).toString());
			properties.setProperty("last-sync-date", DateFormat.getInstance().format(new Date()));
			properties.setProperty("state",ProjectState.SYNCED_MODEL.toString());
			properties.setProperty("user-responsible-for-current-state", getUser());
			properties.setProperty("read-only", "true");
			properties.setProperty("islocal", "false");
			break;
		case checkout: // Setting properties for checked-out sub-project
			properties.setProperty("read-only", "false");
			properties.setProperty("state", ProjectState.CHECKEDOUT_MODEL.toString());
			properties.setProperty("user-responsible-for-current-state", getUser());
			properties.setProperty("islocal", "false");
			break;
		case checkin_new: // Setting properties for new sub-project
			properties.setProperty("read-only", "true");
			properties.setProperty("state",ProjectState.CHECKEDIN_MODEL.toString());
			properties.setProperty("user-responsible-for-current-state", getUser());
			properties.setProperty("modification-date",new Long(System.currentTimeMillis()).toString());
			properties.setProperty("islocal","false");
			break;
		case checkin: // Setting properties for project that are checked-in from sub- project
			properties.setProperty("read-only","true");
			properties.setProperty("state",ProjectState.CHECKEDIN_MODEL.toString());
			properties.setProperty("user-responsible-for-current-state",getUser());
			properties.setProperty("modification-date",new Long(System.currentTimeMillis()).toString());
			properties.setProperty("islocal","false");
			break;
		case revert: // Setting properties for revert sub-project
			properties.setProperty("state",ProjectState.CHECKEDIN_MODEL.toString());
			try {
				// A failure to read lastCheckedinUser is logged and the other revert properties
				// are still set.
				properties.setProperty("user-responsible-for-current-state", getAttrValueFor("sub-project", srcPath, "lastCheckedinUser"));
			} catch (ServiceException e) {
				Logger.simpleTrace(300, location, "Properties could not set", "", null);
			}
			properties.setProperty("read-only", "true");
			// Copying modification-date into last-sync-time marks the reverted project as matching
			// its last check-in.
			properties.setProperty("last-sync-time",properties.getProperty("modification-date"));
			break;
		}
		return properties;
	}
	
	private IWorkSpace getUserWorkSpace(){
		// The caller's workspace is found through the client of the current request's principal.
		IClient userClient = DevelopmentServer.getInstance().getRuntime().getClientManager().getClient(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
		return DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(userClient);
	}
	
	public IWorkSpace getSharedWorkSpace(){		
		// The shared workspace is the environment client's workspace, the same for every caller.
		return DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(Client.getEnvironmentClient());
	}
	
	/** A software component exists if its index object has attributes; any other resource exists
	 * if its IsReservedName attribute is set to false, i.e. it is not only a reserved name. */
	public boolean isResourceExists(String type, String path) throws GenericException{
		IndexObject io = getIndexObjectFor(type,path);
		if(io!=null && io.getAttributes().length > 0){
			// A software component counts as existing on any attributes; a project or sub-project
			// only when IsReservedName is "false", so a reserved-only name gives false.
			if("softwareComponent".equals(type)){
				return true;
			}
			if("false".equals(io.getAttribute("IsReservedName").getValue())){
				return true;
			} // else it is reserved
		}
		return false;
	}
	
	/**Locks the given Resource.*/
	public void lockResource(String type,String path) throws ServiceReferenceException, ServiceNotFoundException, ServiceException{
		// The full attribute set is rewritten, copying nature, Language, PackagePrefix,
		// IsReservedName and the last check-in data, and setting checkedout "true", the caller as
		// holder and the current milliseconds as checkoutTime.
		Attribute[] attributes = {
				new Attribute("nature",getAttrValueFor(type,path,"nature")),
				new Attribute("Language",getAttrValueFor(type,path,"Language")),
				new Attribute("PackagePrefix",getAttrValueFor(type,path,"PackagePrefix")),
				new Attribute("IsReservedName",getAttrValueFor(type,path,"IsReservedName")),				
				new Attribute("checkedout","true"),
				new Attribute("checkoutTime",new Long(System.currentTimeMillis()).toString()),
				new Attribute("userCheckedout",getUser()),
				new Attribute("lastCheckedinUser",getAttrValueFor(type,path,"lastCheckedinUser")),
				new Attribute("lastCheckedintime",getAttrValueFor(type,path,"lastCheckedintime"))};
			getIndexManager().getIndexingService().updateAttributes(type,path,attributes);				
	}
	
	/**Unlocks the given Resource.*/
	public void unlockResource(String type,String path,String lastCheckedInTime) throws ServiceReferenceException, ServiceNotFoundException, ServiceException{
		// Clears the lock and records the caller and the given time as the last check-in;
		// checkinSubProject passes the modification-date it just wrote.
		Attribute[] attributes = {
				new Attribute("nature",getAttrValueFor(type,path,"nature")),
				new Attribute("Language",getAttrValueFor(type,path,"Language")),
				new Attribute("PackagePrefix",getAttrValueFor(type,path,"PackagePrefix")),
				new Attribute("IsReservedName",getAttrValueFor(type,path,"IsReservedName")),				
				new Attribute("checkedout","false"),
				new Attribute("checkoutTime","checkoutTime"),
				new Attribute("userCheckedout","userCheckedout"),
				new Attribute("lastCheckedinUser",getUser()),
				new Attribute("lastCheckedintime",lastCheckedInTime)				
			};
			getIndexManager().getIndexingService().updateAttributes(type,path,attributes);				
	}
	
	/** Unlocks the resource without changing the last check-in information.*/
	private void unlockResourceForced(String type,String path) throws ServiceReferenceException, ServiceNotFoundException, ServiceException{
		// Clears the lock but copies the stored last check-in user and time back, so only the lock
		// fields change; used by check-out rollback and by revert.
		Attribute[] attributes = {
				new Attribute("nature",getAttrValueFor(type,path,"nature")),
				new Attribute("Language",getAttrValueFor(type,path,"Language")),
				new Attribute("PackagePrefix",getAttrValueFor(type,path,"PackagePrefix")),
				new Attribute("IsReservedName",getAttrValueFor(type,path,"IsReservedName")),				
				new Attribute("checkedout","false"),
				new Attribute("checkoutTime","checkoutTime"),
				new Attribute("userCheckedout","userCheckedout"),
				new Attribute("lastCheckedinUser",getAttrValueFor(type,path,"lastCheckedinUser")),
				new Attribute("lastCheckedintime",getAttrValueFor(type,path,"lastCheckedintime"))
				};
			getIndexManager().getIndexingService().updateAttributes(type,path,attributes);				
	}

	
	/**
	 * Throws IndexObjectNotFound when no object exists for the type and path, and
	 * AttributeNotFound when it lacks the key, so callers never receive null from a missing
	 * lookup.
	 */
	private String getAttrValueFor(String type, String path,String key) throws GenericException, IndexObjectNotFound, AttributeNotFound{
		// throw the error if not found
		IndexObject io = getIndexObjectFor(type,path);
		if(io!=null){
			if(io.getAttribute(key)!=null)
				return io.getAttribute(key).getValue();
			 else
				 throw new AttributeNotFound(location, Messages.getString("WorkspaceHelper.29")+key+", not present for type: " + type + " and name: " + path);	
		}else{
			throw new IndexObjectNotFound(location, Messages.getString("WorkspaceHelper.25")+ type + "and name: " +path);
		}			
	}
	
	/**
	 * Goes to the index search service on every call; nothing is cached between calls.
	 */
	public IndexObject getIndexObjectFor(String type, String path) throws GenericException{
		Search searchService = getIndexManager().getSearchService();
		 return searchService.getIndexObject(type, path);
	}
	
	private IndexManager getIndexManager(){
		IndexManager indexingFwkManager =DevelopmentServer.getInstance().getRuntime().getIndexManager();
		return indexingFwkManager;
	}
	
	public boolean isNameReserved(String type, String path) throws GenericException {
		// Only an object with attributes whose IsReservedName is "true" counts as reserved; no
		// object gives false.
		IndexObject io = getIndexObjectFor(type,path);
		if(io!=null && io.getAttributes().length > 0 ){
			if("true".equals(io.getAttribute("IsReservedName").getValue())){
				return true;
			}
		}
		return false;		
	}
	
	
	private boolean isNameReservedByOthers(String type, String path) throws GenericException, IndexObjectNotFound, AttributeNotFound {
		// Reserved by others means reserved and with a lastCheckedinUser other than the caller; a
		// name that is not reserved gives false.
		if(isNameReserved(type, path) && !getAttrValueFor(type, path, "lastCheckedinUser").equals(getUser())){
			return true;
		}
		return false;
	}
	
	private String getUser(){
		// Every ownership check and every written user attribute uses this principal name from the
		// current service request.
		return ServiceRequestBinder.getCurrentRequest().getUserPrincipal().getName();
	}
	/* ===========Common APIs End here =====================*/

	public Dependency[] getDependencies(Project dcProject) throws SyncFailureException{
		// A DC project without a .dcdef gives an empty array rather than null.
		ProjectResource prjResource =  dcProject.getResource(".dcdef");
		if(prjResource == null){
			return new Dependency[0];
		}
		return getDependencies(prjResource); 			
	}
	
	public void updateDependencies(Dependency[] dependencies,DCInfo dcInfo) throws  DependencyException{
		// A null array leaves the .dcdef untouched; an empty array still rewrites it with a
		// component that has no dependencies.
		if(dependencies == null){
			return;
		}
		IFileSystem system = getFileSystem(dcInfo);
		// then create a development component from it
		ComponentType cType = new ComponentType(dcInfo.getScVendor(),dcInfo.getDcNature());
		// The component starts empty and is not read from the existing file, so the written .dcdef
		// holds exactly the given dependencies and nothing else.
		DevelopmentComponent developmentComponent = ComponentFactory.createDevelopmentComponent(dcInfo.getDcName(),dcInfo.getDcVendor(),cType);
		VirtualFile vf = null;		
		ByteArrayOutputStream baos=null;
		try {
			// An empty .dcdef is written first, replacing any existing one, before the new content
			// is built.
			createDcdef(system,"".getBytes());			
			for(int i=0;i<dependencies.length;i++) {				
				this.modifyDevelopmentComponent(developmentComponent,dependencies[i]);				
			}
			baos = new ByteArrayOutputStream();
			StreamDCOutputProvider sdcOutput = new StreamDCOutputProvider(baos);
			ComponentFactory.serialize(developmentComponent, sdcOutput);				
			baos=(ByteArrayOutputStream) sdcOutput.getStreamForDC();
			// The serialized component overwrites the empty file just created.
			this.createDcdef(system,baos.toByteArray());						 
			sdcOutput.releaseStream(baos);
		} catch (PersistencyException e) {
			DependencyException dependencyException = new DependencyException(location,"ERR_DP_001",e, new Object[]{".dcdef"});
			Object[] parameter={".dcdef"};
			Logger.simpleLog(500, location, "No file with this name {0} exists in the user workspace","" ,"DS.vds_core.000095", dependencyException, parameter);
			throw dependencyException;
		} catch (IOException e) {
			DependencyException dependencyException = new DependencyException(location,"ERR_DP_003",e);
			Logger.simpleLog(500,location,"Serialization of Development Component is failed","","DS.vds_core.000096",dependencyException, null);
			throw dependencyException;			
		} catch (ProviderException e) {
			DependencyException dependencyException = new DependencyException(location,"ERR_DP_002",e);
			Logger.simpleLog(500,location,"Initialization of Development Component is failed","","DS.vds_core.000097", dependencyException, null);			
			throw dependencyException;			
		}finally{
			try{
				if(baos != null)
					baos.close();				
			}catch(IOException e){
				DependencyException dependencyException = new DependencyException(location,"ERR_DP_003",e);
				Logger.simpleLog(500,location,"Serialization of Development Component is failed","","DS.vds_core.000096",dependencyException, null);
				throw dependencyException;
			}
		}		
	}
	
	private IFileSystem getFileSystem(DCInfo dcInfo){
		String srcName = RepositoryUtilConv.getDCName(dcInfo);
		String srcPath = RepositoryUtilConv.getResourcePath(dcInfo,srcName);
		Project prj;
		prj = (Project)getSharedWorkSpace().getProject(srcPath);
		// The file system is rooted at the shared workspace path + "/" + the DC project's path +
		// "/" + the DC name, the directory that holds its .dcdef.
		IFileSystem system = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(getSharedWorkSpace().getPath()+"/"+prj.getProjectPath()+"/"+ srcName);
		return system;
	}
	
	private void createDcdef(IFileSystem system,byte[] baos) throws PersistencyException{		
		// Passing true to createFile is how both .dcdef writes in updateDependencies replace what
		// is already there.
		system.createFile(".dcdef",new ByteArrayInputStream(baos),true);
	}
	
	
	
	public RepositoryManager getRepositoryManager() throws ServiceReferenceException, ServiceNotFoundException, ServiceException{
		// The repository manager comes from the service locator under its service key on every
		// call.
		return (RepositoryManager)DevelopmentServer.getInstance().getRuntime().getServiceLocator().getService(RepositoryManager.SERVICE_KEY);
	}
	
	public IComponentRepositoryReader getRepositoryAccessorReader(String repositoryKey) throws ServiceReferenceException, ServiceNotFoundException, ServiceException{
		// Reader and writer both come from the component accessor of the repository accessor
		// registered under repositoryKey.
		return getComponentRepositoryAccessor(repositoryKey).getComponentRepositoryReader();
	}
	
	public IComponentRepositoryWriter getRepositoryAccessorWriter(String repositoryKey) throws ServiceReferenceException, ServiceNotFoundException, ServiceException{
		return getComponentRepositoryAccessor(repositoryKey).getComponentRepositoryWriter();
	}
	
	public RepositoryAccessor getRepositoryAccessor(String repositoryKey) throws ServiceReferenceException, ServiceNotFoundException, ServiceException{
		// Looks up the accessor registered with the repository manager under the given key.
		return getRepositoryManager().getAccessor(repositoryKey);
	}
	
	private IComponentRepositoryAccessor getComponentRepositoryAccessor(String repositoryKey) throws ServiceReferenceException, ServiceNotFoundException, ServiceException{
		// Unwraps the component-level accessor that the reader and writer getters use.
		return getRepositoryAccessor(repositoryKey).getComponentRepositoryAccessor();
	}
	
	
}
