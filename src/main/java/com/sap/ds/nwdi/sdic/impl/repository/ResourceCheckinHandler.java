/*
 * Checks one repository resource (a model) into a repository activity and adjusts its development
 * component along the way. compareWithActivityResources must run first: it loads the activity
 * state and builds the comparator that updateResources, deleteResources, createResources and
 * isMasterFileExists read. Activity, versioned resources, development component and resource
 * provider are loaded lazily by init() and then reused by later calls on the same instance;
 * reinitialise clears the first three. The dcdef-related methods check the component out in the
 * activity when needed and register it with the resource provider. submitActivity stores the
 * check-in collisions, and handleCollisions resolves them and resubmits.
 */
package com.sap.ds.nwdi.sdic.impl.repository;

import com.sap.di.sdic.DiFactoryProvider;
import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.DiManagerFactory;
import com.sap.di.sdic.DiPropertyFactory;
import com.sap.di.sdic.DiPropertyName;
import com.sap.di.sdic.build.DiActivationOptions;
import com.sap.di.sdic.build.DiActivationRequest;
import com.sap.di.sdic.component.DiComponentProperty;
import com.sap.di.sdic.component.DiDevelopmentComponent;
import com.sap.di.sdic.component.DiEntitySubTypeEnum;
import com.sap.di.sdic.component.DiEntityTypeEnum;
import com.sap.di.sdic.component.DiPublicPart;
import com.sap.di.sdic.component.DiPublicPartPurposeEnum;
import com.sap.di.sdic.component.DiSWComponent;
import com.sap.di.sdic.component.DiTransientDependency;
import com.sap.di.sdic.configuration.DiSourceCompartment;
import com.sap.di.sdic.exception.DiActionForbiddenException;
import com.sap.di.sdic.exception.DiDuplicateNameException;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.exception.DiRemoteServerException;
import com.sap.di.sdic.repository.DiActivity;
import com.sap.di.sdic.repository.DiActivityElement;
import com.sap.di.sdic.repository.DiCheckInCollision;
import com.sap.di.sdic.repository.DiFile;
import com.sap.di.sdic.repository.DiTransientResource;
import com.sap.di.sdic.repository.DiVersionedFile;
import com.sap.di.sdic.repository.DiVersionedFolder;
import com.sap.di.sdic.repository.DiVersionedResource;
import com.sap.di.sdic.repository.DiVersionedResourceStateEnum;
import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.monitoring.Monitor;
import com.sap.ds.core.monitoring.MonitoringConstants;
import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.project.Language;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.env.repository.exceptions.ActivationFailedException;
import com.sap.ds.env.repository.exceptions.NwdiAuthenticationFailure;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.env.repository.exceptions.NwdiNotAuthorisedException;
import com.sap.ds.env.repository.exceptions.NwdiServerDown;
import com.sap.ds.env.repository.exceptions.PackageNameReservationFailed;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.Entity;
import com.sap.ds.env.repository.repositoryaccessor.databinders.PublicPartInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.DcDefFileAlreadyCheckedOutException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.NoResourceFoundException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.ResourceAlreadyExistsException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.nwdi.NWDIConnectionException;
import com.sap.ds.env.repository.services.Activity;
import com.sap.ds.env.repository.services.Dependency;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.localization.Messages;
import com.sap.ds.nwdi.repository.IModelCheckinHandler;
import com.sap.ds.nwdi.repository.IRepositoryHandler;
import com.sap.ds.nwdi.repository.IResourceProvider;
import com.sap.ds.nwdi.sdic.exceptions.ExceptionMapper;
import com.sap.ds.nwdi.sdic.impl.DevInfManagerFactory;
import com.sap.ds.nwdi.sdic.impl.DsNwdiManagerFactoryImpl;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.repository.cache.CheckinCacheHandler;
import com.sap.ds.nwdi.sdic.impl.state.ModelState;
import com.sap.ds.nwdi.sdic.impl.util.SdicHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.naming.NamingException;

/**
 * One instance serves a single ResourceInfo, and its fields carry state from one public call to
 * the next, so the order of calls on an instance matters.
 */
public class ResourceCheckinHandler implements IModelCheckinHandler{
	
	/**
	 * Cast to RepositoryHandlerImpl when the localization property is built, so
	 * setLocalizationProperty needs a handler of that class.
	 */
	private IRepositoryHandler repositoryHandler;
	
	public static final String FILE_EXCLUSION_PATTERN = "";
	
    /**
     * Supplies the software component name and vendor, DC name and vendor, package prefix and
     * resource name used in every repository lookup below.
     */
    private ResourceInfo resourceInfo;
	
	/**
	 * Source activity: its id selects diActivity in initActivity, and its models are passed to
	 * updateModelState after a collision-free check-in.
	 */
	private Activity activity;
	
	/**
	 * Its name and description are copied onto diActivity on submit, and it is the activity given
	 * to a ResourceProvider built lazily in init().
	 */
	private Activity targetActivity;
	
	private DiManager diManager;
	
	/**
	 * Null until initActivity runs; reinitialise sets it back to null so the next init() fetches
	 * it again.
	 */
	private DiActivity diActivity;
	
	private DiActivity temporaryDTRActivity;
	
	/**
	 * Null means not loaded yet; once loaded it is an array, empty when the provider returned no
	 * list.
	 */
	private DiVersionedResource[] versionedResources;
	
	private DiActivityElement[] activityElements;
	
	/**
	 * Loaded by initDevelopmentComponent, but the dcdef methods may replace it with the element
	 * the resource provider holds once the dcdef is checked out.
	 */
	private DiDevelopmentComponent developmentComponent;
		
	/**
	 * Result of the last checkIn; handleCollisions resolves exactly these and then resubmits,
	 * which overwrites the field.
	 */
	private DiCheckInCollision[] collisions;
	
	/**
	 * Set to true only after a check-in that produced no collisions.
	 */
	private boolean stateStoreUpdated=false;
	
	private SdicHelper _sdicHelper;
	
	/**
	 * Null until compareWithActivityResources succeeds; while it is null, updateResources,
	 * deleteResources and createResources do nothing.
	 */
	private ComparatorConv comparator;
	
	private PackagReservationHandler packagReservationHandler;
	
	/**
	 * modifyDependencies and removeDependenciesFromRepository each create a local
	 * DependencyHandlerConvImpl of the same name instead of using this field.
	 */
	private DependencyHandlerConvImpl dependencyHandlerConvImpl;
	
	/**
	 * Null when one of the first two constructors was used; init() then builds a provider over
	 * this resource and the target activity.
	 */
	private IResourceProvider resourceProvider;

	/**
	 * Kept from compareWithActivityResources so reattemptCheckin can repeat the comparison and
	 * makeTransientResourceObjects can list the gen folder.
	 */
	private IPersistent rootGenFolder;

	private VirtualFile[] localFiles;

	private DiVersionedFolder root;
	
	private int _noofFwdAttempts =0;
	
	private int _noofReverseAttempts =0;
	
	private static RepositoryLogger logger = new RepositoryLogger(ResourceCheckinHandler.class.getName());
	
	/**
	 * Prefix for the Monitor component names, so each method reports as this prefix followed by
	 * its own name, e.g. the prefix plus "activate".
	 */
	private static final String componentId = MonitoringConstants.REPOSITORY + ":" + ResourceCheckinHandler.class.getName() + ":"; 
	/**
	 * 
	 * @param repHandler IRepositoryHandler for which this model checkin is being processed
	 * @param diManager DiManager intance
	 * @param modelInfo ResourceInfo instance 
	 * @param activity Activity in which this model checkin is being processed
	 */
	public ResourceCheckinHandler(IRepositoryHandler repHandler,DiManager diManager, ResourceInfo modelInfo, Activity activity) {
		// With a single activity the source and target are the same object; the resource provider
		// stays null until init() creates one.
		this.repositoryHandler = repHandler;
		this.resourceInfo = modelInfo;
		this.activity  = activity;
		this.targetActivity = activity;
		this.diManager = diManager;
		// The helper, package reservation handler and dependency handler all work against the same
		// DiManager passed in here.
		_sdicHelper = new SdicHelper(diManager);
		packagReservationHandler = new PackagReservationHandler(diManager);
		dependencyHandlerConvImpl = new DependencyHandlerConvImpl(diManager);
	}
	/**
	 * 
	 * @param repHandler IRepositoryHandler for which this model checkin is being processed
	 * @param diManager DiManager intance
	 * @param modelInfo ResourceInfo instance 
	 * @param sourceActivity Source Activity from which the contents are read
	 * @param targetActivity Activity in which this model checkin is being processed
	 */
	public ResourceCheckinHandler(IRepositoryHandler repHandler,DiManager diManager, ResourceInfo modelInfo, Activity sourceActivity, Activity targetActivity) {
		this.repositoryHandler = repHandler;
		this.resourceInfo = modelInfo;
		// Contents are read from the source activity's resources while naming on submit comes from
		// the target activity.
		this.activity = sourceActivity;
		this.targetActivity = targetActivity;
		this.diManager = diManager;
		_sdicHelper = new SdicHelper(diManager);
		packagReservationHandler = new PackagReservationHandler(diManager);
		dependencyHandlerConvImpl = new DependencyHandlerConvImpl(diManager);
	}
	/**
	 * 
	 * @param repHandler IRepositoryHandler for which this model checkin is being processed
	 * @param diManager DiManager intance
	 * @param modelInfo ResourceInfo instance 
	 * @param sourceActivity Source Activity from which the contents are read
	 * @param targetActivity Activity in which this model checkin is being processed
	 * @param resourceProvider provider of the activity resources and the development component
	 */
	public ResourceCheckinHandler(IRepositoryHandler repHandler,DiManager diManager, ResourceInfo modelInfo, Activity sourceActivity, Activity targetActivity, IResourceProvider resourceProvider) {
		this.repositoryHandler = repHandler;
		this.resourceInfo = modelInfo;
		this.activity = sourceActivity;
		this.targetActivity = targetActivity;
		this.diManager = diManager;
		_sdicHelper = new SdicHelper(diManager);
		packagReservationHandler = new PackagReservationHandler(diManager);
		dependencyHandlerConvImpl = new DependencyHandlerConvImpl(diManager);
		// Because a provider is given here, init() skips building its own.
		this.resourceProvider = resourceProvider;
	}
	
	/**
	 * This method compares the files that are present on the local file system for this resource with the versioned
	 * resources present in the activity.
	 * @param rootGenFolder the gen/metadata folder of this resource
	 * @param localFiles the local files of this resource
	 */
	public void compareWithActivityResources(IPersistent rootGenFolder, VirtualFile[] localFiles) throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {
		// Stored before init() so a later reattemptCheckin can run the same comparison again with
		// identical inputs.
		this.rootGenFolder = rootGenFolder;
		this.localFiles = localFiles;
		Monitor.startComponent(componentId+"compareWithActivityResources");
		try{
			logDebug("Comparing localfiles and activity files");
			// init() must come first: the comparator needs versionedResources and the development
			// component's type.
			init();
			// The comparator sorts local files against versioned resources into created, updated
			// and deleted sets, which the later public methods read.
			comparator = new ComparatorConv(localFiles,versionedResources,developmentComponent.getType());
			
			// Derives the resource folder name: "/ws/dc/Order/gen/metadata" is cut to
			// "/ws/dc/Order" and then to "Order"; a path without "/gen/metadata" makes lastIndexOf
			// return -1 and substring throw StringIndexOutOfBoundsException.
			String resourceName = rootGenFolder.getPath();
			resourceName = resourceName.substring(0,resourceName.lastIndexOf("/gen/metadata"));
			resourceName = resourceName.substring(resourceName.lastIndexOf("/")+1);
		}catch(DiException diex){
			// Repository exceptions are handed to ExceptionMapper with this class's logger, the
			// same handling used by most public methods here.
			ExceptionMapper.mapExecptions(diex, logger);
		}
		finally{
			// Runs on success and on failure, so each startComponent above has a matching
			// endComponent.
			Monitor.endComponent(componentId+"compareWithActivityResources");
		}
	}
	
	/**
	 * Uloads the new contents to the concerned versioned resources
	 * @throws NwdiAuthenticationFailure 
	 * @throws NwdiGenericException 
	 * @throws NwdiServerDown 
	 * @throws NwdiNotAuthorisedException 
	 *
	 */
	public void updateResources() throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException  {
		Monitor.startComponent(componentId+"updateResources");
		try{
			logDebug("Upload contents");
			// No init() here: the comparator and diActivity must already come from
			// compareWithActivityResources, since updateResource checks files out in diActivity.
			if(comparator!= null){
				Resource[] resources = comparator.getUpdatedResources(); 
				// A null array and an empty array both just log and leave the repository
				// untouched.
				if(resources == null || resources.length <=0)  logDebug("no updation of versioned resources created");
				if(resources != null){
					for(int i=0;i<resources.length;i++){
						updateResource(resources[i]);
					}
				}
			}
		}catch(DiException diex){
			ExceptionMapper.mapExecptions(diex, logger);	
		}
		finally{
			Monitor.endComponent(componentId+"updateResources");
		}
	}

	/**
	 * Deletes the non existent versioned resources 
	 * @throws NwdiAuthenticationFailure 
	 * @throws NwdiGenericException 
	 * @throws NwdiServerDown 
	 * @throws NwdiNotAuthorisedException 
	 *
	 */
	public void deleteResources() throws NwdiGenericException, NwdiAuthenticationFailure, NwdiServerDown, NwdiNotAuthorisedException {
		Monitor.startComponent(componentId+"deleteResources");
		try{
			logDebug("Delete versioned resources");
			// init() is cheap on repeat calls because every step skips work whose field is already
			// set.
			init();
			if(comparator!= null){
				Resource[] resources = comparator.getDeletedResources(); 
				if(resources == null || resources.length <=0)  logDebug("no updation of versioned resources created");
				if(resources != null){
					for(int i=0;i<resources.length;i++){
						// Each resource is handled by deleteResource according to its current
						// version state.
						deleteResource(resources[i]);
					}
				}
			}
		}catch(DiException diex){
			ExceptionMapper.mapExecptions(diex, logger);
		}
		finally{
			Monitor.endComponent(componentId+"deleteResources");
		}
	}

	public void reservePackageNames(String[] packageNames) throws NwdiAuthenticationFailure, NwdiServerDown, NwdiNotAuthorisedException, NwdiGenericException, PackageNameReservationFailed {
	}

	/**
	 * Adds and removes the dependencies of the development component so that they match the given dependencies.
	 * The dcdef file is checked out for edit if it is not yet checked out in the activity.
	 * @param dependencies dependencies found in the local dcdef file
	 */
	public void modifyDependencies(Dependency[] dependencies) throws NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiGenericException, DcDefFileAlreadyCheckedOutException {
		Monitor.startComponent(componentId+"modifyDependencies");
		DependencyHandlerConvImpl dependencyHandlerConvImpl = new DependencyHandlerConvImpl(diManager);
		try{
			// A null or empty dependency array makes the whole method a no-op, so the dcdef is
			// never checked out for it.
			if(dependencies!=null && dependencies.length>0){
				init();
				// Prefers the dcdef the resource provider already holds; otherwise looks it up by
				// location, collapsing doubled slashes first, e.g. "a//b" becomes "a/b".
				DiVersionedFile dcDefFile = getDcDefFile();
				if(dcDefFile==null){
					String tempDcName = resourceInfo.getDcName();
					tempDcName = tempDcName.replaceAll("//","/");
					dcDefFile = (DiVersionedFile)diManager.location().getVersionedResource(resourceInfo.getScName(),resourceInfo.getScVendor(),tempDcName,resourceInfo.getDcVendor(),".dcdef");
				}
				// When the provider reports the dcdef as checked out in this activity, its stored
				// component element is used so edits land on the object already checked out.
				boolean isDCDefFileCheckedOutInTheSameActivity = resourceProvider.isDcDefCheckedOut(resourceInfo);
				if(isDCDefFileCheckedOutInTheSameActivity){
					final ArrayList<DiActivityElement> element = resourceProvider.getDevelopmentComponentAsElement(resourceInfo);
					developmentComponent = (DiDevelopmentComponent)element.get(0);
				}
				// The computed states are grouped by getDependencies: key 0 holds dependencies to
				// add and key 1 those to remove; both keys are expected to be present because
				// size() is called on each.
				Collection<DependencyHandlerConvImpl.DependencyState> collection = dependencyHandlerConvImpl.calculateDependencyStates(dependencies,developmentComponent,dcDefFile);
				Hashtable<Integer,ArrayList<DiTransientDependency>> hashtable = dependencyHandlerConvImpl.getDependencies(collection);
				ArrayList<DiTransientDependency> dependeciesThatAreToBeAdded = hashtable.get(0);
				ArrayList<DiTransientDependency> dependeciesThatAreToBeRemoved = hashtable.get(1);
				// The dcdef is checked out only when there is at least one dependency to add or
				// remove.
				if(dependeciesThatAreToBeAdded.size()>0 || dependeciesThatAreToBeRemoved.size()>0){
					if(!isDCDefFileCheckedOutInTheSameActivity){
						try{
							// A forbidden action or a remote server error during checkout is
							// reported as DcDefFileAlreadyCheckedOutException, with the cause
							// attached.
							developmentComponent.checkoutForEdit(diActivity);
							final ArrayList<DiActivityElement> list = new ArrayList<DiActivityElement>();
							list.add((DiActivityElement)developmentComponent);
							// Registering the checked-out component lets later calls see the dcdef
							// as checked out and reuse this element.
							resourceProvider.setDevelopmentComponentAsElement(resourceInfo.get_DcName(),list);
						}catch(DiActionForbiddenException e){
							throw new DcDefFileAlreadyCheckedOutException(logger.getLocation(),Constants.NWDI.ERR_NWDI_DCDEF_ALREAY_CHECKED_OUT,e);
						}catch(DiRemoteServerException e){
							throw new DcDefFileAlreadyCheckedOutException(logger.getLocation(),Constants.NWDI.ERR_NWDI_DCDEF_ALREAY_CHECKED_OUT,e);
						}
					}
					// Applies both lists and registers the component again so the provider holds
					// the edited object.
					dependencyHandlerConvImpl.modifyDependencies(developmentComponent,dependeciesThatAreToBeAdded,dependeciesThatAreToBeRemoved);
					final ArrayList<DiActivityElement> list = new ArrayList<DiActivityElement>();
					list.add((DiActivityElement)developmentComponent);
					resourceProvider.setDevelopmentComponentAsElement(resourceInfo.get_DcName(),list);
				}
			}
		}catch(DiException diex){
			ExceptionMapper.mapExecptions(diex, logger);
		}
		finally{
			Monitor.endComponent(componentId+"modifyDependencies");
		}
	}

	/**
	 * Looks for the development component of this dc among the elements of the activity and keeps it if found.
	 * @return true if the dcdef file is checked out in the activity
	 * @throws DiException
	 */
	private boolean getDcDefIfCheckedOutIntheSameActivity() throws DiException{
		// Scans the activity's elements for a development component whose first resource path
		// contains "<dcName>/_comp/.dcdef", e.g. DC "a/b" gives "a/b/_comp/.dcdef"; a match also
		// replaces the developmentComponent field.
		DiActivityElement[] updatedElements = diActivity.getElements();
		String key = resourceInfo.get_DcName()+"/_comp/.dcdef";
		for(int i=0;i<updatedElements.length;i++){
			if(updatedElements[i] instanceof DiDevelopmentComponent && updatedElements[i].getActivityElementResources()[0].getPath().indexOf(key)>-1){
				developmentComponent = (DiDevelopmentComponent)updatedElements[i];
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes from the development component the dependencies that no longer exist in the given dependencies.
	 * The dcdef file is checked out for edit if it is not yet checked out in the activity.
	 * @param dependencies dependencies found in the local dcdef file
	 */
	public void removeDependenciesFromRepository(Dependency[] dependencies) throws NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiGenericException, DcDefFileAlreadyCheckedOutException {
		// Works like modifyDependencies but computes only the dependencies to drop from the
		// repository side.
		Monitor.startComponent(componentId+"removeDependencies");
		DependencyHandlerConvImpl dependencyHandlerConvImpl = new DependencyHandlerConvImpl(diManager);
		try{
			if(dependencies!=null && dependencies.length>0){
				init();
				DiVersionedFile dcDefFile = getDcDefFile();
				if(dcDefFile==null){
					String tempDcName = resourceInfo.getDcName();
					tempDcName = tempDcName.replaceAll("//","/");
					dcDefFile = (DiVersionedFile)diManager.location().getVersionedResource(resourceInfo.getScName(),resourceInfo.getScVendor(),tempDcName,resourceInfo.getDcVendor(),".dcdef");
				}
				boolean isDCDefFileCheckedOutInTheSameActivity = resourceProvider.isDcDefCheckedOut(resourceInfo);
				if(isDCDefFileCheckedOutInTheSameActivity){
					final ArrayList<DiActivityElement> element = resourceProvider.getDevelopmentComponentAsElement(resourceInfo);
					developmentComponent = (DiDevelopmentComponent)element.get(0);
				}
				// Only repository dependencies absent from the given array are computed here; the
				// add list from key 0 is still passed on to modifyDependencies.
				Collection<DependencyHandlerConvImpl.DependencyState> collection = dependencyHandlerConvImpl.getDependenciesFromRepositoryWhichAreToBeRemoved(dependencies,developmentComponent,dcDefFile);
				Hashtable<Integer,ArrayList<DiTransientDependency>> hashtable = dependencyHandlerConvImpl.getDependencies(collection);
				ArrayList<DiTransientDependency> dependeciesThatAreToBeRemoved = hashtable.get(1);
				ArrayList<DiTransientDependency> dependeciesThatAreToBeAdded = hashtable.get(0);
				// Unlike modifyDependencies, only removals trigger the checkout and the change.
				if(dependeciesThatAreToBeRemoved.size()>0){
					if(!isDCDefFileCheckedOutInTheSameActivity){
						try{
							// Failures are converted to DcDefFileAlreadyCheckedOutException just
							// as in modifyDependencies.
							developmentComponent.checkoutForEdit(diActivity);
						}catch(DiActionForbiddenException e){
							throw new DcDefFileAlreadyCheckedOutException(logger.getLocation(),Constants.NWDI.ERR_NWDI_DCDEF_ALREAY_CHECKED_OUT,e);
						}catch(DiRemoteServerException e){
							throw new DcDefFileAlreadyCheckedOutException(logger.getLocation(),Constants.NWDI.ERR_NWDI_DCDEF_ALREAY_CHECKED_OUT,e);
						}
					}
					dependencyHandlerConvImpl.modifyDependencies(developmentComponent,dependeciesThatAreToBeAdded,dependeciesThatAreToBeRemoved);
					final ArrayList<DiActivityElement> list = new ArrayList<DiActivityElement>();
					list.add((DiActivityElement)developmentComponent);
					// The component is registered with the provider only after the change has been
					// applied.
					resourceProvider.setDevelopmentComponentAsElement(resourceInfo.get_DcName(),list);
				}
			}
		}catch(DiException diex){
			ExceptionMapper.mapExecptions(diex, logger);
		}
		finally{
			Monitor.endComponent(componentId+"removeDependencies");
		}
	}

	/**
	 * Reverts the checkout of the files in the activity whose contents have not changed.
	 * @throws NwdiAuthenticationFailure
	 * @throws NwdiNotAuthorisedException
	 * @throws NwdiServerDown
	 * @throws NwdiGenericException
	 */
	public void uncheckoutUnchangedFiles() throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {
		try{
			// Started inside the try, so the finally block ends the component even if start and
			// init fail.
			Monitor.startComponent(componentId+"uncheckoutUnchangedFiles");
			logDebug("uncheckout unchanged files");
			init();
			// Files whose content did not change are reverted by the repository in one call on the
			// activity.
			diActivity.uncheckoutUnchangedFiles();
		}catch(DiException diex){
			ExceptionMapper.mapExecptions(diex, logger);
		}
		finally{
			Monitor.endComponent(componentId+"uncheckoutUnchangedFiles");
		}
	}

	/**
	 * Checks whether the master file of the given resource, i.e. a file whose name ends with resourceName + .vcmodelDef,
	 * is present among the versioned resources of the activity.
	 * @return true if the master file exists
	 */
	public boolean isMasterFileExists(String resourceName){
		// Reads the comparator, so compareWithActivityResources must have run first; for "Order"
		// the file name must end with "Order.vcmodelDef".
		DiVersionedFile masterFile = comparator.getMasterFile(resourceName);
		if(masterFile!=null && masterFile.getName().endsWith(resourceName+".vcmodelDef")) return true;
		return false;
	}

	
	/**
	 * activates the activity in the build space of the development configuration.
	 * @throws ActivationFailedException
	 *
	 */
	public void activate() throws ActivationFailedException, NwdiGenericException  {
		Monitor.startComponent(componentId+"activate");
		DiActivationOptions diActivationOptions = new DiActivationOptions();
		// The activation option value is passed as a short constant.
		diActivationOptions.setOption((short) 8);
		try{
			// No init() here, so diActivity must already be loaded; the request is created from
			// the development configuration's build space.
			DiActivationRequest diActivationRequest = diManager.getDevConfig().getBuildSpace().createActivationRequest();
			diActivationRequest.addPropagatableVSet(diActivity);
			diActivationRequest.activate(diActivationOptions);
			
		}catch(DiException dix){
			// Every repository failure, whatever its kind, becomes ActivationFailedException
			// carrying the original message and cause.
			throw new ActivationFailedException(logger.getLocation(),dix.getMessage(),dix);
		}
		finally{
			Monitor.endComponent(componentId+"activate");
		}
	}

	/**
	 * Creates the transient resources for the newly created files of the given model and adds them 
	 * to the cached transient resource of the packages folder.
	 * @throws NwdiAuthenticationFailure
	 * @throws NwdiNotAuthorisedException
	 * @throws NwdiServerDown
	 * @throws NwdiGenericException
	 * @throws ResourceAlreadyExistsException
	 */
	public void createResources() throws  NwdiGenericException, NwdiNotAuthorisedException, NwdiServerDown, NwdiAuthenticationFailure, ResourceAlreadyExistsException  {
		Monitor.startComponent(componentId+"createResources");
		try{
			// Delegates to the private overload, which starts and ends a component of the same
			// name, so the monitor sees it nested.
			createResources(false);
		}finally{
			Monitor.endComponent(componentId+"createResources");
		}
	}
	
	
	private void createResources(boolean reattempt) throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException, ResourceAlreadyExistsException {
		Monitor.startComponent(componentId+"createResources");
		try{
			logDebug("Creating versioned resources");
			init();
			if(comparator!= null){
				Resource[] resources = comparator.getCreatedResources(); 
				// Work is done only when the comparator reports at least one created resource.
				if(resources!=null && resources.length >0){
					DiTransientResource transientResource=null;
					boolean isNewCheckin =false;
					CheckinCacheHandler checkinCacheHandler = CheckinCacheHandler.getInstance();
					String dcName = resourceInfo.getName();
					String scName = resourceInfo.getScName();
					String scVendor = resourceInfo.getScVendor();
					String dcVendor = resourceInfo.getDcVendor();
					String activityId = diActivity.getResourceID();
					// The packages folder is taken from the check-in cache keyed by software
					// component, DC, vendors and activity id, so handlers of the same activity
					// share it.
					DiVersionedFolder root = checkinCacheHandler.getCachedDiVersionedPackagesFolder(scName, scVendor,
							dcName, dcVendor, activityId, diManager);
					// All created files go under one folder named "<prefix>.<resourceName>", e.g.
					// prefix "com.acme" and name "Order" give "com.acme.Order".
					transientResource  = createTransientResource(resourceInfo.getPackagePrefix()+"."+resourceInfo.getResourceName(),resources);
					// The new folder becomes a child of the transient resource cached for that
					// packages folder and activity.
					ImprovedTransientResource rootTransientResource = checkinCacheHandler.getTransientResource(root, activityId);
					rootTransientResource.addChild(transientResource);	
				}
				else { 
					logDebug("no versioned resources created");
				}
			}	
		}catch(DiException diex){
			ExceptionMapper.mapExecptions(diex, logger);
		}
		finally{
			Monitor.endComponent(componentId+"createResources");
		}
	}
	/**
	 * Creates ImprovedTransientResource of type TransientFolder, whose children depend upon the Resource objects passed to this method.
	 * ImprovedTransientResource of type TransientFile is a child of this ImprovedTransientResource of type Folder
	 * @param name 
	 * @param resources
	 * @return ImprovedTransientResource that represents the versioned folder that houses the versioned resources for this model
	 */
	private DiTransientResource createTransientResource(String name,Resource[] resources){
		// The folder node gets no contents and false; each child node gets true and the local
		// file's bytes.
		ImprovedTransientResource retVal = new ImprovedTransientResource(name, null, false);
		for (Resource resource : resources) {
			// The child's name is the last path segment, e.g. "src/x/Order.json" becomes
			// "Order.json".
			ImprovedTransientResource transientFile = new ImprovedTransientResource(resource.getPath().substring(resource.getPath().lastIndexOf("/")+1),resource.getLocalFile().getcontents(), true);
			retVal.addChild(transientFile);
		}
		return retVal;
	}
	/**
	 * 
	 * @param createdResources Array of Resource objects. This is an array of objects of type Resource that represent the DiVersionedResources for the concerned 
	 * repository resource.
	 * @param packageFolder This is the package prefix for this resource, under which the actual resource folder is present.
	 * @return
	 * @throws DiException 
	 */
	public DiTransientResource makeTransientResourceObjects(Resource[] createdResources,String packageFolder) throws DiException{
		// Builds a chain of virtual folders from the package path and hangs the filtered gen
		// folder child under the deepest one; e.g. "com/acme" gives com containing acme.
		Monitor.startComponent(componentId+"makeTransientResourceObjects");
		HashMap temp = new HashMap();
		String[] folders = packageFolder.split("/");
		VirtualFile root =null;
		VirtualFile depthLastParent=root;
		if( folders.length>0){
			root = new VirtualFile(folders[0]);
			VirtualFile parent=root;
			depthLastParent=parent;
			for(int i=1;i<folders.length;i++){
				VirtualFile child = new VirtualFile( folders[i]);
				// setChildren replaces the children with a single-element array, so each level
				// holds just the next folder of the chain.
				parent.setChildren(new IPersistent[] {child});
				child.setParent(parent);
				parent=child;
				depthLastParent=parent;
			}
		}
		// rootGenFolder must already be set by compareWithActivityResources; only the
		// "<prefix>.<resourceName>" child is kept.
		IPersistent rootMetadatafolder[] = filterList(rootGenFolder.list());
		depthLastParent.setChildren(rootMetadatafolder);
		if(createdResources!=null ){
				for(int i=0;i<createdResources.length;i++){
					// Resources are keyed by path, so a later resource with the same path replaces
					// the earlier one in the map.
					temp.put(createdResources[i].getPath(),createdResources[i]);
				}
				TransientResource transientResource = new TransientResource(temp, root);
				Monitor.endComponent(componentId+"makeTransientResourceObjects");
				return transientResource;
		}
		// A null resource array yields null even though the folder chain was built.
		return null;
	}
	
	/**
	 * This method filteres the list of children of root gen folder to the one named <packageprefix>.<resourceName>. 
	 * @param rootGenFolderChildrens
	 * @return
	 */
	private IPersistent[] filterList(IPersistent[] rootGenFolderChildrens){
		// The result has one slot; it stays null when no child name equals
		// "<prefix>.<resourceName>", e.g. "com.acme.Order".
		IPersistent[] metadataChildren = new IPersistent[1];
		String packageName = resourceInfo.getPackagePrefix() + "." + resourceInfo.getResourceName();
		for(int i=0;i<rootGenFolderChildrens.length;i++){
			if(packageName.equals(rootGenFolderChildrens[i].getName())){
				metadataChildren[0] = rootGenFolderChildrens[i];
				break;
			}
		}
		return metadataChildren;
	}
	
	/**
	 * 
	 * @throws DiException
	 * @throws NwdiAuthenticationFailure
	 * @throws NwdiNotAuthorisedException
	 * @throws NwdiServerDown 
	 * @throws NwdiGenericException 
	 * @throws ResourceAlreadyExistsException 
	 */
	private void reattemptCheckin()throws DiException, NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException, ResourceAlreadyExistsException {
			// Clears the cached activity state, compares the stored local files again and rebuilds
			// the created resources from the fresh comparison.
			reinitialise();
			compareWithActivityResources(rootGenFolder,localFiles);
			createResources(true);
	}	

	/**
	 * 
	 * @throws DiException
	 */
	private void recheckout()throws DiException, NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiGenericException{
		// Force-checks out every resource under the DC's "/src" folder for edit; a failure on one
		// resource is logged and the loop goes on with the rest.
		init();
		DiVersionedResource[] versionedResources = getVersionedResources(developmentComponent);
		if(versionedResources!=null){
			for(int i=0;i<versionedResources.length;i++){
				try{
					versionedResources[i].checkoutForEdit(diActivity,true);	
				}
				catch(DiException diex){
					Object[] parameter = {developmentComponent.getName(),diex.getMessage()};
					logger.simpleLogError(diex, "DS.ds_rep.000089", "Exception occurred while checking out resource {0}. Reason: {1}", parameter);
					logger.simpleDebugT("Attempting to checkout resouce" + versionedResources[i].getName() + " failed", null);
				}
				
			}
		}
		
	}

	/**
	 * 
	 * @throws DiException
	 * @throws NwdiGenericException 
	 * @throws NwdiServerDown 
	 * @throws NwdiAuthenticationFailure 
	 * @throws NwdiNotAuthorisedException 
	 */
	private void reinitialise()throws DiException, NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiGenericException {
		// Clearing these three makes init() fetch them again; the comparator and resource provider
		// are kept.
		versionedResources =null;
		diActivity = null;
		developmentComponent =null;
		init();
	}
	
	/**
	 * 
	 * @param developmentComponent
	 * @return
	 * @throws DiException
	 */
	private DiVersionedResource[] getVersionedResources(DiDevelopmentComponent developmentComponent)throws DiException{
		// Starts at the DC's "/src" folder; the result holds that folder and everything beneath
		// it.
		DiVersionedFolder packageFolderRoot = (DiVersionedFolder)diManager.location().getVersionedResource(resourceInfo.getScName(), resourceInfo.getScVendor(), resourceInfo.getName(), resourceInfo.getDcVendor(),"/src");
		ArrayList resList = getAllResForDc(packageFolderRoot,new ArrayList());
		return (DiVersionedResource[])resList.toArray(new DiVersionedResource[0]);
		
	}
	
	/**
	 * 
	 * @param res
	 * @param list
	 * @return
	 * @throws DiException
	 */
	private ArrayList getAllResForDc(DiVersionedResource res,ArrayList list)throws DiException{
		// Pre-order walk: a folder is added before its items, and null entries are skipped.
		if(res!=null){
			list.add(res);
			if(res instanceof DiVersionedFolder){
				DiVersionedResource[] temp =((DiVersionedFolder) res).getVersionedFolderItems();
				if(temp!=null){
					for(int i=0;i<temp.length;i++){
						getAllResForDc(temp[i],list);	
					}
				}
			}
		} 
		return list;
	}
	
	/**
	 * 
	 * @param dcdef
	 * @param propertyName
	 * @return
	 * @throws DiException
	 */
	private DiComponentProperty getDCProperty(DiDevelopmentComponent dcdef,String propertyName)throws DiException{
		// Returns the first property whose name matches ignoring case, or null if none does.
		DiComponentProperty[] dcProperties = dcdef.getProperties();
		for(int i=0;i<dcProperties.length;i++){
			if(dcProperties[i].getName().equalsIgnoreCase(propertyName))
				return dcProperties[i];
		}
		return null;
	}
	
	/**
	 * This method is invoked to set the localization property for a dcdef file, if its not present already. The dcdef file
	 * is checked out for edit if needed and the property is added to the development component.
	 * 
	 * @throws NwdiGenericException
	 * @throws DcDefFileAlreadyCheckedOutException
	 */
	public void setLocalizationProperty() throws NwdiGenericException, DcDefFileAlreadyCheckedOutException{
		try{
			init();
			// When the provider reports the dcdef as checked out, its stored component element is
			// edited instead of a freshly loaded one.
			boolean isDcDefFileCheckedOutInTheSameActivity = resourceProvider.isDcDefCheckedOut(resourceInfo);
			
			if (isDcDefFileCheckedOutInTheSameActivity) {
				final ArrayList<DiActivityElement> element = resourceProvider
						.getDevelopmentComponentAsElement(resourceInfo);
				developmentComponent = (DiDevelopmentComponent) element.get(0);
			}
			// An existing localization property is left as it is, so repeated calls add nothing.
			DiComponentProperty localizationProperty = getDCProperty(developmentComponent,"localization");
			// if localization property is not already set to dcdef file.
			if(localizationProperty==null){
				
				// The component is checked out only when the provider neither reports the dcdef as
				// checked out nor holds a dcdef file for it.
				if (!isDcDefFileCheckedOutInTheSameActivity && null == getDcDefFile()) {							
									try{
										developmentComponent.checkoutForEdit(diActivity);
										
										final ArrayList<DiActivityElement> list = new ArrayList();
										list.add((DiActivityElement)developmentComponent);
										resourceProvider.setDevelopmentComponentAsElement(resourceInfo.get_DcName(),list);
									}catch(DiActionForbiddenException e){
												
										throw new DcDefFileAlreadyCheckedOutException(logger.getLocation(),Constants.NWDI.ERR_NWDI_DCDEF_ALREAY_CHECKED_OUT,e);
									}catch(DiRemoteServerException e){															
											
										throw new DcDefFileAlreadyCheckedOutException(logger.getLocation(),Constants.NWDI.ERR_NWDI_DCDEF_ALREAY_CHECKED_OUT,e);
									}
						
				}
				localizationProperty = this.getLocalizationPropertyFromProject("localization");
				// After adding the property, the component is registered again so the provider
				// holds the edited element.
				developmentComponent.addProperty(localizationProperty);
											
				final ArrayList<DiActivityElement> list = new ArrayList();
				list.add((DiActivityElement)developmentComponent);
				resourceProvider.setDevelopmentComponentAsElement(resourceInfo.get_DcName(),list);
												
			}
		} catch (DiException diex) {
			
			// Repository failures are logged and rethrown as NwdiGenericException with a
			// property-setting error code.
			Object[] parameter = {diex.getMessage()};
			logger.simpleLogError(diex, "DS.ds_rep.000057",
					"DiException occurred while updating dcdef file with localization properties. Reason: {0}",parameter); 
			throw new NwdiGenericException(logger.getLocation(),Messages.getString("DS.ds_rep.6", new String[]{Constants.NWDI.ERR_NWDI_PROPERTY_SETTING_FAILED}), diex);
		}
		catch(NamingException e){
			
			// A NamingException from building the property is reported separately with its own
			// error code.
			logger.simpleLogError(e, "DS.ds_rep.000079", "Nameing Exception occurred: Reason: Name Space registration for DC Property failed", null);
			throw new NwdiGenericException(logger.getLocation(),Messages.getString("DS.ds_rep.6", new String[]{Constants.NWDI.ERR_NWDI_PROPERTY_NAMESPACE_REGISTRATION_FAILED}),e);
		}
			
	}
	
	
private DiComponentProperty getLocalizationPropertyFromProject(String propertyName) throws DiException,NamingException{
	final String masterLanguage = resourceInfo.getLanguage();            	
	// A null resource language falls back to American English as the original locale.
	final String masterLanguage2 = (masterLanguage == null) ? Language.AMERICAN_ENGLISH.getLanguageID() : masterLanguage;		
	final String domain2 = resourceInfo.getProperty(DCInfo.DOMAIN_SAPINTERNALVALUE);
	// A null or empty domain on the resource falls back to the "default.domain" configuration
	// property.
	final String domain3 = (domain2 == null || domain2.equals("")) ? DsNwdiManagerFactoryImpl.getInstance().getDsNwdiConfiguration().getProperty("default.domain") : domain2; 
	          		
	// Root property "localization" with prefix "pns0" and a namespace, carrying two children:
	// domain and originalLocale.
	final DsDCProperty dcProperty = new DsDCProperty(
	"localization", // name
	null, // value
	"pns0", // prefix
	null, // parent
	"http://xml.sap.com/2003/06/Localization"); // namespace
	          		                      		
	dcProperty.addChildProperty(new DsDCProperty("domain", domain3, null, dcProperty, null));
	// master language.
	dcProperty.addChildProperty(new DsDCProperty(
	"originalLocale",	
	masterLanguage2, 
	null, 
	dcProperty, 
	null));
	        
	// The property tree is passed through the repository handler, which must be a
	// RepositoryHandlerImpl or the cast throws ClassCastException.
	return ((RepositoryHandlerImpl)this.repositoryHandler).addPropertiesRecursive(dcProperty);
}
	
	/**
	 * To uncheckout .dcdef File. 
	 * 
	 * @throws NwdiGenericException
	 */
	public void unCheckoutDcdef() throws NwdiGenericException {
		try{
			Monitor.startComponent(componentId+"unCheckoutDcdef");
			// No init() here, so diActivity must already be loaded.
			final DiVersionedResource[] resources =  diActivity.getActivityResources();
			for(int i=0;i<resources.length;i++){
				final DiVersionedResource temp = resources[i];
				// Only the first .dcdef resource checked out for edit is reverted; the method
				// returns right after it.
				if(temp.getDCRelativePath()!= null && temp.getDCRelativePath().endsWith(".dcdef") && temp.getVersionState() ==DiVersionedResourceStateEnum.CHECKED_OUT_FOR_EDIT){
					temp.uncheckOut();
					return;
				}
			}
		}catch(DiException diex){
			Object[] parameters = {diex.getMessage()};
			logger.simpleLogError(diex,"DS.ds_rep.000011","DiException Occured: Reason: {0}" ,parameters);							
			// The failure is logged and rethrown as NwdiGenericException built from the repository
			// message.
			throw new NwdiGenericException(Messages.getString("DS.ds_rep.6",new String[]{diex.getMessage()}));
		}
		finally{
			Monitor.endComponent(componentId+"unCheckoutDcdef");
		}
		
	}
	
	
	/**
	 * This method updates the master property and the referenced entities with this master property.
	 * @param masterKey
	 * @param masterValue
	 * @throws NwdiGenericException
	 * @throws DcDefFileAlreadyCheckedOutException
	 */
	public void updateCustomProperty(String masterKey, String masterValue) throws NwdiGenericException,DcDefFileAlreadyCheckedOutException  {
		try{
			Monitor.startComponent(componentId+"updateCustomProperty");
			CheckinCacheHandler checkinCacheHandler = CheckinCacheHandler.getInstance();
			// Activity resources come from the check-in cache for this activity rather than from
			// versionedResources.
			DiVersionedResource[] resources = checkinCacheHandler.getActivityResouces(diActivity);
			String resourcePrefix = resourceInfo.getPackagePrefix();
			String resourceName = resourceInfo.getResourceName();
			String fullResourceName = resourcePrefix+"."+resourceName;
			for(int i=0;i<resources.length;i++){
				DiVersionedResource temp = resources[i];
				String dcRelativePath = temp.getDCRelativePath();
				// Only a folder whose DC-relative path ends with "<prefix>.<resourceName>" and
				// that is checked out for edit or create qualifies; the first match is handled and
				// the method returns.
				if(dcRelativePath!= null && dcRelativePath.endsWith(fullResourceName) && (temp.getVersionState() ==DiVersionedResourceStateEnum.CHECKED_OUT_FOR_EDIT || temp.getVersionState() == DiVersionedResourceStateEnum.CHECKED_OUT_FOR_CREATE) && (temp instanceof DiVersionedFolder) ){
					String namespace = getNamespace();
					String namespaceUrl = getNamespaceUrl();
					try{
						DiManagerFactory managerFactory = null;
						try {
							// A lookup failure for the factory is logged and thrown as
							// NwdiGenericException, escaping the surrounding DiException handler.
							managerFactory = DevInfManagerFactory.getDiManagerFactory();
						} catch (NamingException e) {
							Object[] parameter = {e.getMessage()};
							logger.simpleLogError(e,"DS.ds_rep.000074","Exception occurred while getting DiManagerFactory. Reason:{0}" ,parameter);
							throw new NwdiGenericException(Messages.getString("DS.ds_rep.6",new String[]{e.getMessage()}));
						}
						managerFactory.registerNamespace(namespace,namespaceUrl);	
					}
					catch(DiException diex){
						Object[] parameter = {diex.getMessage()};
						// A repository error on registration is logged as an already registered
						// namespace, and the method goes on.
						logger.simpleLogError(diex, "DS.ds_rep.000075", "Namespace is already registered. Reason: {0}", parameter);
					}
					// This scan can also replace developmentComponent with the element found in
					// the activity.
					boolean isDcDefFileCheckedOutInTheSameActivity = getDcDefIfCheckedOutIntheSameActivity();
					if (!isDcDefFileCheckedOutInTheSameActivity && getDcDefFile() == null) {
						try{
							developmentComponent.checkoutForEdit(diActivity);	
						}catch(DiActionForbiddenException e){
							// A checkout failure is tolerated when a second scan finds the dcdef
							// now in the activity; otherwise it becomes
							// DcDefFileAlreadyCheckedOutException.
							boolean isCheckedOut = getDcDefIfCheckedOutIntheSameActivity();
							if(!isCheckedOut)
								throw new DcDefFileAlreadyCheckedOutException(logger.getLocation(),Constants.NWDI.ERR_NWDI_DCDEF_ALREAY_CHECKED_OUT,e);
						}
						catch(DiRemoteServerException e){
							boolean isCheckedOut = getDcDefIfCheckedOutIntheSameActivity();
							if(!isCheckedOut)
								throw new DcDefFileAlreadyCheckedOutException(logger.getLocation(),Constants.NWDI.ERR_NWDI_DCDEF_ALREAY_CHECKED_OUT,e);
						}
						
					}
					// Create the master property or its child for this resource if missing, otherwise update the child's value
					DiPropertyFactory diPropertyFactory = DiFactoryProvider.getPropertyFactory();
					DiPropertyName propertyName = diPropertyFactory.createCustomPropertyName(namespace, fullResourceName);
					DiComponentProperty allDCProperties[] = developmentComponent.getProperties();
					// Property names are compared ignoring case when looking for the master key.
					DiComponentProperty  masterProperty = getPropertyWithKey(allDCProperties,masterKey);
					// With no master property, one is created with the placeholder value
					// "DUMMY_MASTER_VALUE" and one child; e.g. key "models", resource
					// "com.acme.Order", value "v" gives models with child com.acme.Order = v.
					if(masterProperty == null){
						DiPropertyName masterPropertyName = diPropertyFactory.createCustomPropertyName(namespace, masterKey);
						masterProperty = DiFactoryProvider.getPropertyFactory().createComponentProperty(masterPropertyName, "DUMMY_MASTER_VALUE", null);
						DiComponentProperty childProperty = DiFactoryProvider.getPropertyFactory().createComponentProperty(propertyName, masterValue,null);
						masterProperty.addChild(childProperty);
						developmentComponent.addProperty(masterProperty);
					}
					else{
						// With the master property present, the resource's child is added if
						// absent or its value overwritten, so one child per resource name is kept.
						DiComponentProperty allChildern[]= masterProperty.getChildren();
						DiComponentProperty  childProperty = getPropertyWithKey(allChildern,fullResourceName);
						if(childProperty == null){
							childProperty = DiFactoryProvider.getPropertyFactory().createComponentProperty(propertyName, masterValue,null);
							masterProperty.addChild(childProperty);
						}
						else childProperty.setValue(masterValue);
					}
					return;
				}
			}
		}
		catch(DiException diex){
			Object[] parameter = {diex.getMessage()};
			logger.simpleLogError(diex, "DS.ds_rep.000090", "DiException occurred while creating custom property. Reason: {0}", parameter);
			// Repository failures anywhere in the update are logged and turned into
			// NwdiGenericException with the original message.
			throw new NwdiGenericException(Messages.getString("DS.ds_rep.6",new String[]{diex.getMessage()}));
		}
		finally{
			Monitor.endComponent(componentId+"updateCustomProperty");
		}
	}
	
	/**
	 * This method finds a childProperty with particular key
	 * @param allProperties
	 * @param masterKey
	 * @return
	 */
	private DiComponentProperty getPropertyWithKey(DiComponentProperty[] allProperties, String masterKey){
		// Case-insensitive search that stops at the first match and returns null when nothing
		// matches.
		DiComponentProperty propertyToBeReturned = null;
		for(int i=0;i<allProperties.length;i++){
			DiComponentProperty temp = allProperties[i];
			if(temp.getName().equalsIgnoreCase(masterKey)){
				propertyToBeReturned = temp;
				break;
			}
		}
		return propertyToBeReturned;
		
	}
	//Reads the namespace from the runtime properties of the development server.
	private String getNamespace(){
		// Yields null when the runtime property is not set.
		String property = DevelopmentServer.getInstance().getRuntime().getRuntimeProperties().getProperty("ds.env.nwdi.namespace");
		return property;
	}
	//Reads the namespace url from the runtime properties of the development server.
	private String getNamespaceUrl(){
		String property = DevelopmentServer.getInstance().getRuntime().getRuntimeProperties().getProperty("ds.env.nwdi.namespaceurl");
		return property;
	}
	
	/**
	 * This method will create public part if no public part exists with same name
	 * If public part already exists then this method will add entities to that public part
	 * @param publicPartInfo
	 * @throws NwdiGenericException
	 */
	public void createPublicPart(PublicPartInfo publicPartInfo) throws NwdiGenericException {
		Monitor.startComponent(componentId+"createPublicPart");
		// A null info only starts and ends the monitor component.
		if(publicPartInfo!= null){
			String publicPartName = publicPartInfo.getPublicPartName();
			String publicPartPurpose = publicPartInfo.getPurpose();
			DiPublicPartPurposeEnum purpose = null;
			// A purpose is required, and getPurpose also rejects text other than its three known
			// values.
			if(publicPartPurpose ==null)
				throw new NwdiGenericException(Messages.getString("DS.ds_rep.7"));
			purpose = getPurpose(publicPartPurpose);
			String caption = publicPartInfo.getCaption();
			String description = publicPartInfo.getDescription();
			// A null description becomes an empty string; a null name or caption is rejected
			// below.
			if(description ==null) 
				description ="";
			if(publicPartName == null || caption ==null)
				throw new NwdiGenericException(Messages.getString("DS.ds_rep.11"));
			DiPublicPart publicPart = null ;
			DiPublicPart tempPublicPart = null;
			try{
				//first check is there any public part with the same name
				try{
					// A failed lookup is logged and treated like an absent public part, which
					// leads to creating a new one.
					tempPublicPart = developmentComponent.getPublicPart(publicPartName);
				}catch(DiException e){
					Object[] parameter = {e.getMessage()};
					logger.simpleLogError(e,"DS.ds_rep.000060","DiException occurred while getting publicparts from the dcdef file. Reason: {0}",parameter);							
				}
				if(tempPublicPart != null){
					Object[] parameter = {publicPartName};
					logger.simpleLogInfo(new NwdiGenericException("Public part already exists :: "+publicPartName+" Only entities will be added to it"), "DS.ds_rep.000061", "PublicPart by name {0} already exists. Only Entities will be added.", parameter);
					//check that the purpose of two publicparts are same
					if(tempPublicPart.getPurpose()!= purpose) throw new NwdiGenericException(Messages.getString("DS.ds_rep.8"));
					else publicPart = tempPublicPart;
				}
				else {
					publicPart = developmentComponent.createPublicPart(publicPartName,purpose,caption,description);
				}
			}catch(DiException e){
				Object[] parameter = {publicPartName,e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000063","DiException occurred while creating a publicpart {0}. Reason: {1}",parameter);
				throw new NwdiGenericException(Messages.getString("DS.ds_rep.10"));
			}
			Entity[] entities = publicPartInfo.getEntities();
			if(entities!=null){
				for(int i=0;i<entities.length;i++){
					Entity entityToBeCreated = entities[i];
					String entityName = entityToBeCreated.getName();
					String tempEntityType = entityToBeCreated.getType();
					String tempEntitySubType = entityToBeCreated.getSubType();
					DiEntityTypeEnum entityType = null;
					// Null type or subtype strings stay null; an unknown type throws, while an
					// unknown subtype maps to null.
					if(tempEntityType != null) entityType = getEntityType(tempEntityType);
					DiEntitySubTypeEnum entitySubType = null;
					if(tempEntitySubType != null) entitySubType = getEntitySubType(tempEntitySubType);
					String entityCaption = entityToBeCreated.getCaption();
					String entityDescription = entityToBeCreated.getDescription();
					if(description ==null) 
						description ="";
					try{
						// The first entity that fails aborts the loop, so the remaining entities
						// are not created.
						publicPart.createEntity(entityName,entityType,entitySubType,entityCaption,entityDescription);
					}catch(DiException e){
						Object[] parameter = {entityName,publicPartName,e.getMessage()};
						logger.simpleLogError(e,"DS.ds_rep.000076","DiException occurred while creating publicpart entities. Entity name: {0}. PublicPartName: {1}. Reason : {2}",parameter);
						throw new NwdiGenericException(Messages.getString("DS.ds_rep.14"));
					}
					
				}
			}
			try{
				// No init() here: developmentComponent and diActivity must already be loaded
				// before a public part is created and added to the activity.
				publicPart.addToVersionControl(diActivity);	
			}catch(DiException e){
				Object[] parameter = {publicPartName,diActivity.getName(),e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000062","DiException occurred while adding publicpart {0} to the activity {1}. Reason: {2}",parameter);
				throw new NwdiGenericException(Messages.getString("DS.ds_rep.9"));
			}
		}
		Monitor.endComponent(componentId+"createPublicPart");
	}
	/**
	 * This method will convert input string to DiEntitySubTypeEnum
	 * @param entitySubType
	 * @return
	 * @throws NwdiGenericException
	 */
	private DiEntitySubTypeEnum getEntitySubType(String entitySubType)throws NwdiGenericException{
		// Matches "CLASS" and "SOURCE" ignoring case; anything else gives null instead of an
		// error.
		if( entitySubType.equalsIgnoreCase("CLASS")) return DiEntitySubTypeEnum.CLASS;
		else if(entitySubType.equalsIgnoreCase("SOURCE")) return DiEntitySubTypeEnum.SOURCE;
		return null;
	}
	
	/**
	 * This method will convert input string to DiPublicPartPurposeEnum
	 * @param publicPartPurpose
	 * @return
	 * @throws NwdiGenericException
	 */
	private DiPublicPartPurposeEnum getPurpose(String publicPartPurpose) throws NwdiGenericException{
		// Accepts ASSEMBLY, COMPILATION and INFRASTRUCTURE in any case; other text throws
		// NwdiGenericException.
		if(publicPartPurpose.equalsIgnoreCase("ASSEMBLY")) return DiPublicPartPurposeEnum.ASSEMBLY;
		else if(publicPartPurpose.equalsIgnoreCase("COMPILATION")) return DiPublicPartPurposeEnum.COMPILATION;
		else if(publicPartPurpose.equalsIgnoreCase("INFRASTRUCTURE")) return DiPublicPartPurposeEnum.INFRASTRUCTURE;
		else throw new NwdiGenericException(Messages.getString("DS.ds_rep.13"));
	}
	
	/**
	 * This method will convert input string to DiEntityTypeEnum
	 * @param entityType
	 * @return
	 * @throws NwdiGenericException
	 */
	private DiEntityTypeEnum getEntityType(String entityType) throws NwdiGenericException{
		// Maps six display names ignoring case, e.g. "java package tree" to JAVA_PACKAGE_TREE;
		// other text throws.
		if(entityType.equalsIgnoreCase("Java Class")) return DiEntityTypeEnum.JAVA_CLASS;
		else if (entityType.equalsIgnoreCase("Java Package")) return DiEntityTypeEnum.JAVA_PACKAGE;
		else if(entityType.equalsIgnoreCase("Java Package Tree")) return DiEntityTypeEnum.JAVA_PACKAGE_TREE;
		else if(entityType.equalsIgnoreCase("File")) return DiEntityTypeEnum.FILE;
		else if(entityType.equalsIgnoreCase("Folder")) return DiEntityTypeEnum.FOLDER;
		else if(entityType.equalsIgnoreCase("Folder Tree")) return DiEntityTypeEnum.FOLDER_TREE;
		else throw new NwdiGenericException(Messages.getString("DS.ds_rep.12"));
	}
	
	public boolean reverseTransferActivity(Activity temporaryActivity) throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {
		return false;
	}
	
	public boolean transferActivity(Activity temporaryActivity) throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {
		return false;
	}

	public DiManager getDiManager(){
		return diManager;
	}

	public DiActivity getDiActivity(){
		return diActivity;
	}
	/**
	 * 
	 * @throws NwdiAuthenticationFailure
	 * @throws NwdiNotAuthorisedException
	 * @throws NwdiServerDown
	 * @throws NwdiGenericException
	 */
	public void submitActivity()throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException{
		Monitor.startComponent(componentId+"submitActivity");
		try{
			logDebug("submit activity");
			init();
			// Naming comes from the target activity while diActivity was fetched with the source
			// activity's id.
			String activityName = targetActivity.getName();
			String activityDesc = targetActivity.getDescription();
			// An empty name or description leaves the activity's current value unchanged.
			if(!activityName.equals("")) diActivity.setDisplayName(activityName);
			if(!activityDesc.equals(""))diActivity.setDescription(activityDesc);
			// checkIn returns its collisions, which are kept for handleCollisions.
			collisions = diActivity.checkIn();
			// Only a check-in with no collisions marks the models as checked in.
			if(!anyCollisions(collisions)){
				stateStoreUpdated=true;
				updateModelState(activity.getModels(),ModelState.CHECKEDIN);
			}
		}catch(DiException diex){
			ExceptionMapper.mapExecptions(diex, logger);
		}
		finally{
			Monitor.endComponent(componentId+"submitActivity");
		}
	}

	public void handleCollisions(boolean acceptActiveVersion)throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException{
		Monitor.startComponent(componentId+"handleCollisions");
		try{
			logDebug("handle collisions") ;
			init();
			// Returns at once when the last check-in reported no collisions.
			if(!anyCollisions(collisions)) return;
			// Resolves every collision, resubmits, then recurses until a check-in reports none;
			// each pass opens another nested monitor component.
			handleEachCollision(acceptActiveVersion);
			submitActivity();
			handleCollisions(acceptActiveVersion);
		}catch(DiException diex){
			ExceptionMapper.mapExecptions(diex, logger);
		}
		finally{
			Monitor.endComponent(componentId+"handleCollisions");
		}
	}
	/**
	 * 
	 * @param acceptActiveVersion
	 * @throws DiException
	 */
	private void handleEachCollision(boolean acceptActiveVersion)throws DiException{
		// Every collision is resolved in the same direction: the active version, or else the
		// colliding one.
		if(collisions!=null && collisions.length >0){
			for(int i=0;i<collisions.length;i++){
				if(acceptActiveVersion)
					collisions[i].acceptActiveVersion();
				else collisions[i].acceptCollidingVersion();
			}
		}
	}
	
	/**
	 * Returns the .dcdef file of this dc known to the resource provider, or null if there is none.
	 * @return DiVersionedFile
	 */
	private DiVersionedFile getDcDefFile(){
        DiVersionedFile dcDefFile = null;
		final ArrayList<DiVersionedResource> list = resourceProvider.getDevelopmentComponentAsResource(resourceInfo);
		 // The first entry of the provider's list is taken; null or empty lists give null.
		 if((null != list) && (list.size() > 0)){
 			dcDefFile = (DiVersionedFile) list.get(0);
 			
 		}
		return dcDefFile;
	}
	
	/**
	 * Gets the compartment to which this model belongs 
	 * @param repositoryModel
	 * @return
	 * @throws DiException
	 */
	private DiSourceCompartment getCompartment(DCInfo repositoryModel)throws DiException{
		String scName =	repositoryModel.getProperty(DCInfo.SC_NAME);
		String scVendor =	repositoryModel.getProperty(DCInfo.SC_VENDOR);
		String compartmentName = repositoryModel.getProperty(DCInfo.COMPARTMENT_NAME);
		DiSourceCompartment diSourceCompartment = null;
		// A non-blank compartment name picks that compartment; a null or blank one, e.g. "  ",
		// falls back to the default compartment of the software component.
		if(compartmentName!=null && !compartmentName.trim().equals("")){
			diSourceCompartment = (DiSourceCompartment) diManager.getDevConfig().getCompartmentByName(compartmentName);
		}
		else{
			diSourceCompartment = (DiSourceCompartment)diManager.getDevConfig().getDefaultCompartmentForSC(scName,scVendor);
		}
		return diSourceCompartment;
	}
	
	private void createResource(Resource res)throws DiException, NwdiGenericException{
			createResource(res.getPath(),res.getLocalFile().getcontents());
	}
	/**
	 * 
	 * @param resourcePath
	 * @param contents
	 * @throws DiException
	 * @throws NwdiGenericException
	 */
	private void createResource(String resourcePath,byte[] contents)throws DiException, NwdiGenericException  {
			DiFile file = null;
			try{
				// The file is created in the DC, put under version control in diActivity, and then
				// filled with the contents.
				file = diManager.location().createFile(resourceInfo.getScName(),resourceInfo.getScVendor(),resourceInfo.getName(),resourceInfo.getDcVendor(),resourcePath);	
				if(file!=null){
						logDebug("Creating resource " +resourcePath);
						DiVersionedResource createVersionedFile = file.addToVersionControl(diActivity);
						_sdicHelper.uploadContents((DiVersionedFile)createVersionedFile,contents);
				}
			}catch(DiDuplicateNameException diex){
				// On a duplicate name, the active version is force-checked out for edit and
				// overwritten; a non-file resource at that path is an error.
				DiVersionedResource versionedResource = diManager.location().getActiveVersionedResource(resourceInfo.getScName(),resourceInfo.getScVendor(),resourceInfo.getName(),resourceInfo.getDcVendor(),resourcePath);
				if(versionedResource instanceof DiVersionedFile){
					logDebug("creating file. Checking out for edit again" +resourcePath);
					((DiVersionedFile)versionedResource).checkoutForEdit(diActivity,true);//force edit
					_sdicHelper.uploadContents((DiVersionedFile)versionedResource,contents);				
				}
				else throw new NwdiGenericException(Messages.getString("DS.ds_rep.5",new String[]{resourcePath}));
			}
	}
	/**
	 * 
	 * @param res
	 * @throws DiException
	 */
	private void updateResource(Resource res)throws DiException{
		Pattern pattern = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		// A null state means there is no versioned counterpart, and the resource is skipped.
		DiVersionedResourceStateEnum verState = res.getVersionedFileState();
		if(verState!=null){
			if (pattern.matcher(res.getRepositoryFile().getAbsoluteRemotePath()).matches()){
				if(verState ==DiVersionedResourceStateEnum.CHECKED_OUT_FOR_CREATE ||
				   verState ==DiVersionedResourceStateEnum.CHECKED_OUT_FOR_DELETE ||
				   verState ==DiVersionedResourceStateEnum.CHECKED_OUT_FOR_EDIT){
					logDebug("uncheckout language translation: " +res.getPath());
					res.getRepositoryFile().uncheckOut();
				}
			}    
			// Files checked out for edit or create only get their contents uploaded.
			if(verState==DiVersionedResourceStateEnum.CHECKED_OUT_FOR_EDIT ||
			   verState ==DiVersionedResourceStateEnum.CHECKED_OUT_FOR_CREATE){
				logDebug("uploading contents : " +res.getPath());  
				_sdicHelper.uploadContents(res.getRepositoryFile(),res.getLocalFile().getcontents());
			}
			else if(verState ==DiVersionedResourceStateEnum.CHECKED_OUT_FOR_DELETE){
				logDebug("versioned resource was checked out for delete/undelete. Checking out for edit again." +res.getPath());
				// A file checked out for delete is reverted, then checked out for edit and
				// uploaded only if an active version still exists at that path.
				res.getRepositoryFile().uncheckOut();
				DiVersionedResource temp = diManager.location().getActiveVersionedResource(resourceInfo.getScName(),resourceInfo.getScVendor(),resourceInfo.getName(),resourceInfo.getDcVendor(),res.getPath());
				if(temp!=null){
					res.getRepositoryFile().checkoutForEdit(diActivity,true);	
					_sdicHelper.uploadContents(res.getRepositoryFile(),res.getLocalFile().getcontents());
				}
			}
			else if(verState ==DiVersionedResourceStateEnum.CLOSED_VERSION){
				// A closed version is only logged here.
				logDebug("versioned resource close" +res.getPath());
			}
		}
	}
	/**
	 * 
	 * @param res
	 * @throws DiException
	 */
	private void deleteResource(Resource res)throws DiException{
		// A null state means no versioned counterpart, so nothing is deleted.
		DiVersionedResourceStateEnum verState = res.getVersionedFileState();  
		if(verState!=null){
			logDebug("delete resource enter" +res.getPath());    
			if(verState==DiVersionedResourceStateEnum.CHECKED_OUT_FOR_EDIT ||
			   verState ==DiVersionedResourceStateEnum.CHECKED_OUT_FOR_UNDELETE){
				logDebug("resource checkedout for edit or undelete. checking out for delete now." +res.getPath());    
				// Edit or undelete checkouts are reverted first, then checked out for delete only
				// if an active version still exists.
				res.getRepositoryFile().uncheckOut();
				DiVersionedResource temp = diManager.location().getActiveVersionedResource(resourceInfo.getScName(),resourceInfo.getScVendor(),resourceInfo.getName(),resourceInfo.getDcVendor(),res.getPath());
				if(temp!=null){
					res.getRepositoryFile().checkOutForDelete(diActivity);	
				}
			}
			else if(verState ==DiVersionedResourceStateEnum.CHECKED_OUT_FOR_CREATE){
				logDebug("resource was created. checking out for delete now." +res.getPath());
				// A file that was only checked out for create is reverted, which removes it from
				// the activity.
				res.getRepositoryFile().uncheckOut();
			}
			else if (verState == DiVersionedResourceStateEnum.CHECKED_OUT_FOR_DELETE || verState == DiVersionedResourceStateEnum.CHECKED_OUT_FOR_UNDELETE){
				// Resources already checked out for delete or undelete are left as they are.
				logDebug("resource already checkedout for delete." +res.getPath());
			}
			else if(verState ==DiVersionedResourceStateEnum.CLOSED_VERSION){
				logDebug("versioned resource close" +res.getPath());
			}
        }
	}
	
	private boolean anyCollisions(DiCheckInCollision[] collisions){
		// Null and empty arrays both count as no collisions.
		if(collisions!=null && collisions.length > 0) return true;
		return false;
	}

	/**
	 * Only logs that the state of the given models has been updated after the checkin.
	 * @param repositoryModels the models whose state is concerned
	 * @param modelState the model state after the checkin
	 */
	private void updateModelState(DCInfo[] repositoryModels,ModelState modelState){
		logDebug("updated state store for checkin of model");
	}
	
	/**
	 * Only logs that the state of the given models has been updated after the checkin.
	 * @param repositoryModels the models whose state is concerned
	 * @param modelState the model state after the checkin
	 */
	private void updateModelState(RepositoryModel[] repositoryModels,ModelState modelState){
		logDebug("updated state store for checkin of model");
	}
	
	/**
	 * Initialises the activity
	 * @throws DiException 
	 */
	private void initActivity() throws DiException {
		// if it is not done already.
		if(diActivity==null){
			// Fetched once by the source activity's id and the software component name and vendor,
			// then reused.
			diActivity = _sdicHelper.getActivity(activity.getId(),resourceInfo.getScName(),resourceInfo.getScVendor());
		}
	}
	
	/**
	 * Initialises the versioned resources of the activity for this resource
	 * @throws NwdiGenericException 
	 * @throws NwdiServerDown 
	 * @throws NwdiAuthenticationFailure 
	 * @throws NwdiNotAuthorisedException 
	 */
	private void initActivityResources() throws NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiGenericException  {
		// if it is not done already.
		if(versionedResources==null){
			final ArrayList<DiVersionedResource> list = resourceProvider.getActivityResourcesForResource(resourceInfo);
			if(list!=null){
				// The provider's list is copied into an array; a null list gives an empty array so
				// later calls do not load it again.
				versionedResources = new DiVersionedResource[list.size()];
				int count = 0;
				for(Iterator<DiVersionedResource> iterator =  list.iterator();iterator.hasNext();){
					versionedResources[count] = iterator.next();
					count++;
				}
				
			}
			else{
				versionedResources = new DiVersionedResource[0];
			}
		}
	}
	
	private void initDevelopmentComponent() throws DiException{
		if(developmentComponent==null){
			// The provider's element is preferred, so a dcdef already checked out in this activity
			// is reused.
			final ArrayList<DiActivityElement> list = resourceProvider.getDevelopmentComponentAsElement(resourceInfo);
			if(list!=null && list.size()>0){
				developmentComponent = (DiDevelopmentComponent)list.get(0);
			
			}
		}
		// Otherwise the top-level DC of the compartment's inactive software component is used,
		// looked up by DC name and the DC_VENDOR property.
		if(developmentComponent==null){
			// fall back to the top level development component of the inactive software component
			final DiSourceCompartment diSourceCompartment = getCompartment(resourceInfo);
			final DiSWComponent swComponent = diSourceCompartment.getInactiveSoftwareComponent();
			final String swcName = swComponent.getName();
			final String swcVendor = swComponent.getVendorName();
	    	final String dcName = resourceInfo.getName();
			final String dcVendor = resourceInfo.getProperty(DCInfo.DC_VENDOR);		
			developmentComponent = swComponent.getTopLevelDevelopmentComponent(dcName,dcVendor);
		}
	}
	/**
	 * inits the activity, its resources and the development component.
	 * @throws DiException
	 */
	private void init() throws DiException, NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiGenericException{
		// The order matters: the activity first, then the provider, which both the resource and
		// component loaders read.
		initActivity();
		if(resourceProvider==null){
			// a handler built without a provider reads the target activity for its own resource
			try{
				resourceProvider = new ResourceProvider(new ResourceInfo[]{resourceInfo}, targetActivity);
			}catch(NWDIConnectionException | NamingException | NoResourceFoundException e){
				// Any failure to build the provider is wrapped in NwdiGenericException.
				throw new NwdiGenericException(e);
			}
		}
		initActivityResources();
		initDevelopmentComponent();
	}
	
	public IRepositoryHandler getRepositoryHandler(){
		return repositoryHandler;
	}
	private void logDebug(String message){
		// The message is appended straight after the activity name, e.g. "Checkin of Order" then
		// "in activity A1" then the message.
		logger.simpleDebugT("Checkin of "+resourceInfo.getName() + "in activity "+activity.getName() + message,null);
	}
		
}
