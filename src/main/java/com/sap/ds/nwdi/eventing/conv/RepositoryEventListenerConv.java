/*
 * Keeps the current user's client workspace and the index framework in step with repository
 * operations: sync, DC and package name reservation, checkout, checkin, revert, move to local, and
 * DC deletion. handleEvent picks a private handler by event name, and most handlers act only when
 * the event's IsNWDIAccessor property is "true". Each handler builds the DC project path from the
 * SC and DC properties with getPrjPath, resolves the workspace from the current request's user,
 * and reads or writes project settings through RepositoryUtilConv. Reserving a package with a
 * local copy builds a chain of index objects (RepositoryDevelopmentComponent, Component,
 * LocalComponent, LocalDevelopmentComponent) linked by DCContainsModels, OriginalModel and
 * ModelBelongsToDC. The checkin, revert, move and delete handlers walk that chain back and delete
 * it. Start handlers create projects that the matching completed handler looks up again, for
 * example to delete them after a failed reservation.
 */
package com.sap.ds.nwdi.eventing.conv;

import com.sap.di.sdic.exception.DiException;
import com.sap.ds.core.client.IClient;
import com.sap.ds.core.eventing.IEvent;
import com.sap.ds.core.eventing.IEventListener;
import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.EventException;
import com.sap.ds.core.exceptions.InvalidSettingsException;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.WarningException;
import com.sap.ds.core.index.IndexManager;
import com.sap.ds.core.index.datamodel.Attribute;
import com.sap.ds.core.index.datamodel.IndexObject;
import com.sap.ds.core.index.exceptions.AlreadyIndexedException;
import com.sap.ds.core.index.exceptions.GenericException;
import com.sap.ds.core.index.exceptions.IndexObjectNotFound;
import com.sap.ds.core.index.exceptions.InvalidStateException;
import com.sap.ds.core.index.search.AssociationCriteria;
import com.sap.ds.core.project.Language;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.repository.exceptions.NameAlreadyExists;
import com.sap.ds.env.repository.exceptions.PackageAlreadyExistsException;
import com.sap.ds.env.repository.exceptions.TransformationFailedException;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryReader;
import com.sap.ds.env.repository.repositoryaccessor.comp.impl.RepositoryCallable;
import com.sap.ds.env.repository.repositoryaccessor.comp.impl.RepositoryUtilConv;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.SCInfo;
import com.sap.ds.env.repository.repositoryaccessor.events.MoveResourcesToLocalEvent;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.nwdi.NWDIConnectionException;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.repository.RepositoryHandlerConv;

import java.util.ArrayList;
import java.util.Properties;

import javax.naming.NamingException;

/**
 * Holds no instance state beyond constants and the logger, so all per-call data comes from the
 * event's Properties and from the DevelopmentServer runtime singletons.
 */
public class RepositoryEventListenerConv implements IEventListener {

	/**
	 * Folder inside a DC project that receives synced metadata: preSync appends it to the sync
	 * target path, and postSync deletes it afterwards, either as a whole or only the component's
	 * subfolder.
	 */
	private static final String SYNC_PATH = "/gen/metadata";
	/**
	 * Leading segment of the sync target path that preSync builds, in front of the client name and
	 * the project path.
	 */
	private static final String _root = "ClientWorkspaces/";
	private static final RepositoryLogger logger = new RepositoryLogger(RepositoryEventListenerConv.class.getName());
	
	/**
	 * Dispatches on the exact, case-sensitive event name and ignores names it does not know,
	 * without error. Handlers that set properties write into the object returned by getParameters,
	 * and the caller can read those values back. Examples are activity-id from preSync and
	 * preCheckout, SyncToPath from preSync, and the target SC and DC keys from preRevertDC.
	 */
	public void handleEvent(IEvent event) throws EventException,
			WarningException {
		
		logger.simpleDebugT("Event received by the handler:RepositoryEventListenerConv",null);
		// Fetched once for all branches; the move-to-local branch ignores it and receives the
		// event itself instead.
		Properties properties = event.getParameters();
		
		if(event.getName().equals("SyncStartEvent")){
			preSync(properties);
		}else if(event.getName().equals("SyncCompletedEvent")){
			postSync(properties);
		}else if(event.getName().equals("ReserveDCNameStartEvent")){
			preReserveDCName(properties);
		}else if(event.getName().equals("ReserveDCNameCompletedEvent")){
			postReserveDCName(properties);
		}else if(event.getName().equals("ReservePackageNameStartEvent")){
			preReservePackageName(properties);
		}else if(event.getName().equals("ReservePackageNameCompletedEvent")){
			postReservePackageName(properties);
		}else if(event.getName().equals("CheckOutStartEvent")){
			preCheckout(properties);
		}else if(event.getName().equals("CheckOutCompletedEvent")){
			postCheckout(properties);
		}
		else if(event.getName().equals("CheckInCompletedEvent")){
			postCheckin(properties);
		}else if(event.getName().equals("UpdateSCFolderProperties")){
			updateSCProperties(properties);
		}else if(event.getName().equals("RevertDCStartEvent")){
			preRevertDC(properties);
		}else if(event.getName().equals("CheckInOfaDCCompletedEvent")){
			postCheckinDC(properties);
		}else if(event.getName().equals("RevertPackageCompletedEvent")){
			postRevertPackageName(properties);
		}else if(event.getName().equals("MoveResourcesToLocalEvent")){
			// This handler alone gets the whole event, because it needs the separate source and
			// target Properties that only the event subtype carries.
			preMoveResourceToLocal(event);
		}else if(event.getName().equals("PreDeleteDCEvent")) {
			preDeleteDC(properties);
		}
	}



	/**
	 * Unlike the other handlers, this one is gated on AccessorKey being "NWDI_RA" rather than on
	 * IsNWDIAccessor. It looks up the software component through the component reader for that
	 * key, copies its development configuration into the properties, and then stores the SC folder
	 * properties from that enriched set.
	 */
	private void updateSCProperties(Properties properties) throws EventException {
		String key= properties.getProperty("AccessorKey");
		if("NWDI_RA".equals(key)){
			try {
				String scVendor = properties.getProperty("sc-vendor");
				String scName =  properties.getProperty("sc-name");
				// The default local SC is never looked up in the repository, so its folder
				// properties are left untouched.
				if(!RepositoryUtilConv.isDefaultLocalSC(scName, scVendor))  {
				IComponentRepositoryReader nwdiReader = RepositoryUtilConv.getComponentReader(key);
				SCInfo scInfo=nwdiReader.getSoftwareComponent(scVendor, scName);
				// If the reader finds no such SC, nothing is written and the event completes
				// without error.
				if(scInfo!=null) {
				// The development configuration must be in the properties before
				// setSCFolderProperties runs, because that call receives this same properties
				// object.
				properties.setProperty(DCInfo.developmentConfiguration, scInfo.getDevelopmentConfiguration());
				RepositoryUtilConv.setSCFolderProperties(properties);
				}
				}
			} catch (ServiceException e) {
				// Only ServiceException is caught here. It is logged with its message and rethrown
				// wrapped, so the event sender sees the failure.
				Object[] parameters = {e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000004","ServiceException occurred: Reason: {0}",parameters);
				throw new EventException(e);
			}
		}
	}

	/**
	 * After a package checkin, refreshes the sub-project's sync settings and version, then
	 * dismantles the package's index chain. The walk goes from the Component through OriginalModel
	 * to its LocalComponent, and from there through ModelBelongsToDC to the
	 * LocalDevelopmentComponent. When the repository DC has no models left, its two DC-level
	 * objects are removed as well.
	 */
	private void postCheckin(Properties properties) throws EventException {
		
		boolean isNWDI = "true".equals(properties.getProperty("IsNWDIAccessor"));
		if(isNWDI){
			logger.simpleDebugT("START: handle event: POST_CHECK_IN",null);
			
			String latestSequenceNumber = null;
			IWorkSpace userWorkspace = getUserWorkSpace();
			String packageName  = properties.getProperty("PackageName");
			// The result is the full component name. It serves both as the sub-project folder
			// under the DC and as the name of the Component index object.
			packageName = RepositoryUtilConv.getComponentName(properties.getProperty("package-prefix"),packageName);
			String dcName = getPrjPath(properties);
			String componentPath = dcName + "/" + packageName;
			Project subPrj = userWorkspace.getProject(componentPath,properties.getProperty("project-nature"));
			// A missing sub-project only skips the settings update; the index cleanup below still
			// runs.
			if(subPrj != null) {
				Properties prjProperties = subPrj.getProjectSettings();
				prjProperties = RepositoryUtilConv.updateSyncProperties(properties, false, prjProperties, false,false);
				latestSequenceNumber = properties.getProperty("version");
				// The event's version replaces the stored one only when present; if it is absent,
				// the value produced by updateSyncProperties stays.
				if(latestSequenceNumber!=null){
					prjProperties.setProperty("version", latestSequenceNumber);
				}
				try {
				subPrj.setProjectSettings(prjProperties);
				} catch (InvalidSettingsException e) {
					Object[] parameter = {e.getMessage()};
					logger.simpleLogError(e,"DS.ds_rep.000028","InvalidSettingsException occurred: Reason: {0}",parameter);
					throw new EventException(e);
				}
			}
			IndexManager indexManager = getIndexManager();
			try {
				IndexObject io = indexManager.getSearchService().getIndexObject("Component", packageName);
				// A package reserved without a local copy has no Component index object, so there
				// is nothing to clean up.
				if(io != null){
					IndexObject[] uwIndexObject = getTargets(indexManager, "LocalComponent", "OriginalModel", "Component", packageName);
					// A Component without its LocalComponent breaks the chain, and the checkin
					// event fails here before anything is deleted.
					if(uwIndexObject.length <= 0){
						throw new EventException("index object not found");
					}
					IndexObject[] uwDC = getTargets(indexManager, "LocalDevelopmentComponent", "ModelBelongsToDC",
							"LocalComponent", uwIndexObject[0].getName());
					indexManager.getIndexingService().deleteIndex(uwIndexObject[0].getType(), uwIndexObject[0].getName());
					indexManager.getIndexingService().deleteIndex("Component", packageName);
					// This search runs after this package's Component was deleted, so it counts
					// only the models still in the DC. Example: a DC with two reserved packages
					// keeps its DC objects after the first checkin, and the second checkin finds
					// zero and removes them.
					IndexObject[] repIndexObjects = getTargets(indexManager, "Component", "DCContainsModels",
							"RepositoryDevelopmentComponent", dcName);
					if(repIndexObjects.length==0){
						indexManager.getIndexingService().deleteIndex("RepositoryDevelopmentComponent", dcName);
						indexManager.getIndexingService().deleteIndex(uwDC[0].getType(), uwDC[0].getName());
					}
				}
			} catch (GenericException e) {
				Object[] parameter = {e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000029","GenericException occurred in Indexing Framework: Reason: {0}",parameter);
				throw new EventException(e);
			}
			logger.simpleDebugT("END: handle event: POST_CHECK_IN",null);
		}
	}
	
	/**
	 * Handles checkin of a whole DC rather than of a package. It only acts when isDcCheckedIn is
	 * "true", updates the DC project's settings, and touches no index objects.
	 */
	private void postCheckinDC(Properties properties) throws EventException {
		
		boolean isNWDI = "true".equals(properties.getProperty("IsNWDIAccessor"));
		if(isNWDI){
			logger.simpleDebugT("START: handle event: POST_CHECK_IN",null);
			if("true".equals(properties.getProperty("isDcCheckedIn"))){
			IWorkSpace userWorkspace = getUserWorkSpace();
			String dcName = getPrjPath(properties);
			Project prj = userWorkspace.getProject(dcName, properties.getProperty("project-nature"));
			// A DC project that is not in the workspace is skipped silently.
			if(prj != null) {
				Properties prjProperties = prj.getProjectSettings();
				// The last flag is true here and false in postCheckin, which is the only
				// difference in how the two checkin handlers call updateSyncProperties.
				prjProperties = RepositoryUtilConv.updateSyncProperties(properties, false, prjProperties, false, true);
				try {
				prj.setProjectSettings(prjProperties);
				} catch (InvalidSettingsException e) {
					Object[] parameter = {e.getMessage()};
					logger.simpleLogError(e,"DS.ds_rep.000028","InvalidSettingsException occurred: Reason: {0}",parameter);
					throw new EventException(e);
				}
			}
			logger.simpleDebugT("END: handle event: POST_CHECK_IN",null);
			}
		}
	}

	/**
	 * After a package checkout, updates the checked-out sub-project's settings. The project path
	 * is the DC path plus "/" + package-prefix + "." + ComponentName; for example, prefix "p.q"
	 * and ComponentName "m" give "<dc path>/p.q.m".
	 */
	private void postCheckout(Properties properties) throws EventException{
		boolean isNWDI = "true".equals(properties.getProperty("IsNWDIAccessor"));
		if(isNWDI){
			logger.simpleDebugT("START: handle event: POST_CHECK_OUT",null);
			IWorkSpace userWorkspace = getUserWorkSpace();
			String prjPath = getPrjPath(properties);
			String packageName = properties.getProperty("package-prefix");
			prjPath = prjPath + "/" + packageName + "." +  properties.getProperty("ComponentName");
			String dcType = properties.getProperty("project-nature");
			Project prj = userWorkspace.getProject(prjPath, dcType);
			// The sub-project is expected to exist once checkout has completed; its settings are
			// read without a null check.
			Properties prjprops = prj.getProjectSettings();
			prjprops = RepositoryUtilConv.updateSyncProperties(properties, true, prjprops, true, false);
			// The prefix is stored explicitly so that later handlers can rebuild the component
			// name from the project settings.
			prjprops.setProperty("package-prefix", packageName);
			// The version is reset to an empty string; a later checkin or sync writes the event's
			// version into it.
			prjprops.setProperty("version", "");
			try {
				prj.setProjectSettings(prjprops);
			} catch (InvalidSettingsException e) {
				Object[] parameter = {e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000028","InvalidSettingsException occurred: Reason: {0}",parameter);
				throw new EventException(e);
			}
			logger.simpleDebugT("END: handle event: POST_CHECK_OUT",null);
		}
	}
	
	/*
	 * Creates the DC with a new activity if it does not exist yet.
	 */
	private void preCheckout(Properties properties) throws EventException {
		// Only acts for the NWDI accessor; for other accessors the checkout proceeds without a DC
		// project being prepared here.
		boolean isNWDI = "true".equals(properties.getProperty("IsNWDIAccessor"));
		if(isNWDI){

			logger.simpleDebugT("START: handle event: PRE_CHECK_OUT",null);
			IWorkSpace userWorkspace = getUserWorkSpace();
			String prjPath = getPrjPath(properties);
			String language = properties.getProperty("language");
			String dcType = properties.getProperty("project-nature");
			// An existing DC project is left unchanged and keeps its activity-id; a new one gets a
			// fresh activity.
			Project prj = userWorkspace.getProject(prjPath, dcType);
			if(prj == null){
				try {
					logger.simpleDebugT("creating DC as it doesnot exist",null);
					// A null or empty language falls back to AMERICAN_ENGLISH; the same rule is
					// used wherever this class creates a project.
					prj = userWorkspace.createNewProject(prjPath, dcType, (language != null && !"".equals(language) ? Language.getLanguage(language) : Language.AMERICAN_ENGLISH));
					RepositoryHandlerConv handler = RepositoryHandlerConv.getInstance();
					String activityId = handler.getActivityID(properties);
					// The new activity id goes into the event properties for the caller and into
					// the DC settings below, so both hold the same value.
					properties.setProperty("activity-id",activityId);
					logger.simpleDebugT("DC created newly, hence ActivityID created newly:" + activityId,null);
					Properties prjprops = prj.getProjectSettings();
					prjprops.setProperty("activity-id", activityId);
					prj.setProjectSettings(prjprops);
				}
				catch (PersistencyException e) {
					Object[] paramters = {e.getMessage()};
					logger.simpleLogError(e,"DS.ds_rep.000000","PersistencyException occurred : Reason : {0}",paramters);
					
					throw new EventException(e);
				} catch (NWDIConnectionException e) {
					Object[] parameters = {e.getMessage()};
					logger.simpleLogError(e,"DS.ds_rep.000013","NWDIConnectionException occurred: Reason: {0}",parameters);
					
					throw new EventException(e);
				} catch (DiException e) {
					Object[] parameters = {e.getMessage()};
					logger.simpleLogError(e,"DS.ds_rep.000011","DiException occurred: Reason: {0}",parameters);
					
					throw new EventException(e);
				} catch (NamingException e) {
					Object[] parameters = {e.getMessage()};
					logger.simpleLogError(e,"DS.ds_rep.000012","NamingException occurred: Reason: {0}",parameters);
					
					throw new EventException(e);
				} catch (InvalidSettingsException e) {
					Object[] parameter = {e.getMessage()};
					logger.simpleLogError(e,"DS.ds_rep.000028","InvalidSettingsException occurred: Reason: {0}",parameter);
					
					throw new EventException(e);
				}
			}
			logger.simpleDebugT("END: handle event: PRE_CHECK_OUT",null);
		}
	}
	
	/*
	 * On a successful reservation, transfers the content of the local component to the reserved sub-project.
	 * On a failed reservation, deletes the sub-project created in the pre event and its index objects.
	 */
	private void postReservePackageName(Properties properties) throws EventException{
		boolean isNWDI = "true".equals(properties.getProperty("IsNWDIAccessor"));
		if(isNWDI){

			logger.simpleDebugT("START: handle event: POST_RESERVE_PACKAGE_NAME",null);
			IWorkSpace userWorkspace = getUserWorkSpace();
			String packageName  = properties.getProperty("PackageName");
			packageName = RepositoryUtilConv.getComponentName(properties.getProperty("package-prefix"),packageName);
			String prjPath = getPrjPath(properties);
			String nature = properties.getProperty("project-nature");
			// This is the same path that preReservePackageName created the sub-project at, so a
			// failed reservation finds it here.
			String componentPath = prjPath + "/" + packageName;
			boolean isReservationSuccess = "true".equals(properties.getProperty("IsReservationSuccesfullyDone"));
			try {
				if(!isReservationSuccess){
					Project subPrj = userWorkspace.getProject(componentPath, nature);
					// Only a sub-project with no state (null or empty) is treated as created by
					// the start handler and deleted; one that already carries state is kept.
					String state = subPrj.getProjectSettings().getProperty("state");
					if("".equals(state) || state == null){
						logger.simpleDebugT("deleting sub-project created in pre-event as reservation failed",null);
						userWorkspace.deleteProject(componentPath);
					}
					// When a local copy was involved, the start handler also created the Component
					// and LocalComponent index objects, and they are removed again here. The
					// DC-level index objects are left in place.
					if("true".equals(properties.getProperty("IsLocalCopyOfTheComponentExists"))){
						String localCompPath = properties.getProperty("LocalComponentPath");
						IndexManager indexManager = getIndexManager();
						IndexObject io_REP_MODEL = indexManager.getSearchService().getIndexObject("Component", packageName);
						if(io_REP_MODEL != null){
						indexManager.getIndexingService().deleteIndex(io_REP_MODEL.getType(), io_REP_MODEL.getName());
						}
						// The LocalComponent index object is named after the last path segment;
						// for example, "lsc/ldc/lp.m" gives "lp.m".
						IndexObject io_UW_MODEL = indexManager.getSearchService().getIndexObject("LocalComponent", localCompPath.substring(localCompPath.lastIndexOf("/") + 1));
						if(io_UW_MODEL != null){
							indexManager.getIndexingService().deleteIndex(io_UW_MODEL.getType(), io_UW_MODEL.getName());
						}
					}
				}
				else{
					
					if("true".equals(properties.getProperty("IsLocalCopyOfTheComponentExists"))){
						String localComponentPath = properties.getProperty("LocalComponentPath");
						logger.simpleDebugT("copying the local copy:" + localComponentPath  + " to the newly reserved:" + componentPath,null);
						// The local component's files are copied into the newly reserved
						// sub-project before its custom properties and settings are adjusted.
						userWorkspace.copyProject(localComponentPath, componentPath, true);
						logger.simpleDebugT("copying custom properties",null);
						Project localProject =  userWorkspace.getProject(localComponentPath);
						localProject.getProjectNature();
						Properties localCustomProps = localProject.getCustomProperties();
						Project reservedProject = userWorkspace.getProject(componentPath);
						// Custom properties are copied only when the local project has any;
						// otherwise the reserved project keeps its own.
						if(localCustomProps != null) {
							reservedProject.setCustomProperties(localCustomProps);
						}
						Properties reservedPrjSettigns = reservedProject.getProjectSettings();
						// The copied settings carry the local project's nature, so the reserved
						// project's nature is reset to the one from the event.
						reservedPrjSettigns.setProperty("project-nature", nature);
						// A public part name is set only for nature "vc-cu" when
						// ShouldCreatePublicPart is "true", ignoring case.
						if(nature.equals("vc-cu") && properties.getProperty("ShouldCreatePublicPart").equalsIgnoreCase("true") ){
							reservedPrjSettigns.setProperty("publicPartName", properties.getProperty("publicPartName"));
						}
						reservedProject.setProjectSettings(reservedPrjSettigns);
						// The local copy is deleted only when KeepLocalCopy is exactly "false"; if
						// the property is absent, the copy is kept.
						if("false".equals(properties.getProperty("KeepLocalCopy"))){
							logger.simpleDebugT("deleting local copy of the sub-project",null);
							userWorkspace.deleteProject(localComponentPath);
						}
					}
					// On success these two updates run whether or not a local copy existed.
					RepositoryUtilConv.setSCFolderProperties(properties);
					RepositoryUtilConv.updateReserveNameProperty(properties, componentPath, false);
				}
			} catch (PersistencyException e) {
				Object[] paramters = {e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000000","PersistencyException occurred : Reason : {0}",paramters);
				throw new EventException(e);
			} catch (InvalidSettingsException e) {
				Object[] parameter = {e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000028","InvalidSettingsException occurred: Reason: {0}",parameter);
				throw new EventException(e);
			} catch (GenericException e) {
				Object[] parameter = {e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000029","GenericException occurred in Indexing Framework: Reason: {0}",parameter);
				throw new EventException(e);
			}
			
			logger.simpleDebugT("END: handle event: POST_RESERVE_PACKAGE_NAME",null);
		}
	}
	
	/**
	 * Before a package name is reserved, makes sure the DC project exists, rejects a package that
	 * is already present, and creates its sub-project. When a local copy exists, it also builds
	 * the index chain that later handlers walk. With LocalComponentPath "lsc/ldc/lp.m", for
	 * example, the chain is: RepositoryDevelopmentComponent <dc path>, linked through
	 * DCContainsModels to Component <package>, then through OriginalModel to LocalComponent
	 * "lp.m", then through ModelBelongsToDC to LocalDevelopmentComponent "lsc/ldc".
	 */
	private void preReservePackageName(Properties properties) throws EventException{

		boolean isNWDI = "true".equals(properties.getProperty("IsNWDIAccessor"));
		if(isNWDI){

			logger.simpleDebugT("START: handle event: PRE_RESERVE_PACKAGE_NAME",null);
			IWorkSpace userWorkspace = getUserWorkSpace();
			String packageName  = properties.getProperty("PackageName");
			packageName = RepositoryUtilConv.getComponentName(properties.getProperty("package-prefix"),packageName);
			String language = properties.getProperty("language");
			String dcType = properties.getProperty("project-nature");
			String prjPath = getPrjPath(properties);
			// A DC created here gets an activity id and the minimal project properties straight
			// away, unlike preReserveDCName, which creates the project alone.
			Project prj = userWorkspace.getProject(prjPath, dcType);
			
			try {
				if(prj == null){
					logger.simpleDebugT("creating DC as it doesnot exist",null);
					prj = userWorkspace.createNewProject(prjPath, dcType, (language != null && !"".equals(language) ? Language.getLanguage(language) : Language.AMERICAN_ENGLISH));
					if("true".equals(properties.getProperty("IsNWDIAccessor"))){
						RepositoryHandlerConv handler = RepositoryHandlerConv.getInstance();
						String activityID = handler.getActivityID(properties);
						logger.simpleDebugT("DC created newly, hence ActivityID created newly:" + activityID,null);
						Properties prjprops = prj.getProjectSettings();
						prjprops = RepositoryUtilConv.setMinPrjProperties(properties, prjprops, true);
						prjprops.setProperty("activity-id", activityID);
						prj.setProjectSettings(prjprops);
					}
				}
				String subPrjPath = getPrjPath(properties) + "/" + packageName;
				// A package that already exists fails the event with
				// PackageAlreadyExistsException. A DC project created just above in the same call
				// stays in place.
				Project subPrj = prj.getSubProject(packageName);
				if(subPrj != null){
					logger.simpleDebugT("package already exists",null);
					PackageAlreadyExistsException exception = new PackageAlreadyExistsException(logger.getLocation(), Constants.Persistency.ERR_PERSISTENCY_PROJECT_EXISTS);
					logger.simpleLogError(exception,"DS.ds_core.000005","PersistencyException occurred: Reason: {0}",new Object[]{Constants.Persistency.ERR_PERSISTENCY_PROJECT_EXISTS});
					throw new EventException(exception);
				}else{
					logger.simpleDebugT("creating sub-project:" + subPrjPath,null);
					// The sub-project is created before any index object, so an indexing failure
					// below leaves the sub-project behind for postReservePackageName to handle.
					subPrj = userWorkspace.createNewProject(subPrjPath, dcType,(language != null && !"".equals(language) ? Language.getLanguage(language) : Language.AMERICAN_ENGLISH));
					if("true".equals(properties.getProperty("IsLocalCopyOfTheComponentExists"))){
					
					String localCompPath = properties.getProperty("LocalComponentPath");
					IndexManager indexManager = getIndexManager();
					// Everything before the last "/" of the local component path names the local
					// DC; with "lsc/ldc/lp.m" it is "lsc/ldc".
					String localIndexObjectName = localCompPath.substring(0,localCompPath.lastIndexOf("/"));
					IndexObject repDC = null;
					IndexObject uwDC = null;
					
					/*
					 * If no index object exists yet for the repository DC, create one that carries
					 * the local DC name as an attribute.
					 */
					repDC = indexManager.getSearchService().getIndexObject("RepositoryDevelopmentComponent", prjPath);
					// A second package reserved in the same DC reuses the existing object, whose
					// LocalDevelopmentComponentName still names the local DC recorded first.
					if(repDC == null){
						Attribute[] attributes = new Attribute[]{new Attribute("LocalDevelopmentComponentName",localIndexObjectName)};
						createIO("RepositoryDevelopmentComponent",prjPath,indexManager,attributes);
					}
					
					/*
					 * create Index Object (IO) representing the model
					 * associate the IO to the DC IO, by the association DCContainsModels
					 */
					createIO("Component",packageName,indexManager,null);
					// Links the model to its repository DC; postCheckin, preRevertDC and
					// preDeleteDC find a DC's models through this association.
					indexManager.getIndexingService().addAssociation("Component", packageName, "DCContainsModels", "RepositoryDevelopmentComponent", prjPath);
					
					/*
					 * add attributes to the IOs
					 */
					
					Attribute[] uwComponentAttributes = new Attribute[]{
							new Attribute("PackagePrefix",properties.getProperty("package-prefix")),  
							new Attribute("LocalDevelopmentPackagePrefix",properties.getProperty("LocalPackage-Prefix"))
					};
					
					// Both prefixes are stored on the LocalComponent so that preRevertDC can
					// restore package-prefix and LocalPackage-Prefix from it.
					createIO("LocalComponent",localCompPath.substring(localCompPath.lastIndexOf("/") + 1),indexManager,uwComponentAttributes);
					indexManager.getIndexingService().addAssociation("LocalComponent", localCompPath.substring(localCompPath.lastIndexOf("/") + 1), "OriginalModel", "Component", packageName);
					
					uwDC = indexManager.getSearchService().getIndexObject("LocalDevelopmentComponent",localIndexObjectName);
					// The local DC's object is created only once and then shared by every model
					// replicated from that DC.
					if(uwDC == null){
						ArrayList<Attribute> attributeList = new ArrayList<Attribute>();
						attributeList.add(new Attribute("SCVendor", properties.getProperty("LocalScVendor")));
						attributeList.add(new Attribute("SCName", properties.getProperty("LocalSCName")));
						attributeList.add(new Attribute("DCName", properties.getProperty("LocalDcName")));
						attributeList.add(new Attribute("vendor", properties.getProperty("LocalDcVendor")));
						String dcPrefix = properties.getProperty("LocalDcPrefix");
						// The prefix attribute is added only when it is not blank, which is why
						// the revert code treats a missing prefix as empty.
						if(dcPrefix!=null && dcPrefix.trim().length() > 0){
							attributeList.add(new Attribute("prefix", dcPrefix));
						}
						
						createIO("LocalDevelopmentComponent",localIndexObjectName,indexManager,attributeList.toArray(new Attribute[]{}));
					}
					// The association is added even when the LocalDevelopmentComponent already
					// existed, so each LocalComponent is linked to its DC.
					indexManager.getIndexingService().addAssociation("LocalDevelopmentComponent", localCompPath.substring(0,localCompPath.lastIndexOf("/")), "ModelBelongsToDC", "LocalComponent", localCompPath.substring(localCompPath.lastIndexOf("/") + 1));
					}
				}
			}
			catch (PersistencyException e) {
				Object[] paramters = {e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000000","PersistencyException occurred : Reason : {0}",paramters);
				throw new EventException(e);
			} catch (NWDIConnectionException e) {
				Object[] parameters = {e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000013","NWDIConnectionException occurred: Reason: {0}",parameters);
				throw new EventException(e);
			} catch (DiException e) {
				Object[] parameters = {e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000011","DiException occurred: Reason: {0}",parameters);
				throw new EventException(e);
			} catch (NamingException e) {
				Object[] parameters = {e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000012","NamingException occurred: Reason: {0}",parameters);
				throw new EventException(e);
			} catch (InvalidSettingsException e) {
				Object[] parameter = {e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000028","InvalidSettingsException occurred: Reason: {0}",parameter);
				throw new EventException(e);
			} catch (AlreadyIndexedException e) {
				Object[] parameter = {e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000030","AlreadyIndexedException occurred. Reason: {0}",parameter);
				throw new EventException(e);
			} catch (InvalidStateException e) {
				Object[] parameter = {e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000031","InvalidStateException occurred: Reason: {0}",parameter);
				throw new EventException(e);
			} catch (GenericException e) {
				Object[] parameter = {e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000029","GenericException occurred in Indexing Framework: Reason: {0}",parameter);
				throw new EventException(e);
			} catch (IndexObjectNotFound e) {
				Object[] parameter = {e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000032","IndexObjectNotFound Exception occurred: Reason: {0}",parameter);
				throw new EventException(e);
			}
			logger.simpleDebugT("END: handle event: PRE_RESERVE_PACKAGE_NAME",null);
		}
	}
	
	/**
	 * Builds an index object of the given type and name and registers it with the indexing
	 * service. AlreadyIndexedException, InvalidStateException and GenericException are not caught
	 * here but passed on to the caller's handlers.
	 */
	private void createIO(String srcType, String srcName, IndexManager indexManager, Attribute[] attrs ) throws AlreadyIndexedException, InvalidStateException, GenericException {
		
		/*
		 * Without given attributes, the index object gets a dummy attribute.
		 */
		if(attrs == null){
			attrs = new Attribute[]{new Attribute("DummyAttr","DummyValue")};
		}
		
		IndexObject repDC = indexManager.getIndexObjectFactory().newIndexObject(srcType, srcName, attrs); 
		indexManager.getIndexingService().createIndex(repDC);
	}

	/*
	 * On a failed reservation, deletes the DC created in the pre event if it has no state;
	 * otherwise updates the DC and SC folder properties.
	 */
	private void postReserveDCName(Properties properties) throws EventException {
		// Only acts for the NWDI accessor, like the start handler that created the DC project.
		boolean isNWDI = "true".equals(properties.getProperty("IsNWDIAccessor"));
		if(isNWDI){

			logger.simpleDebugT("START: handle event: POST_RESERVE_DC_NAME",null);
			IWorkSpace userWorkspace = getUserWorkSpace();
			boolean isReservationSuccess = "true".equals(properties.getProperty("IsReservationSuccesfullyDone"));
			try {
				if(!isReservationSuccess){
					Project prj = userWorkspace.getProject(getPrjPath(properties), properties.getProperty("project-nature"));
					// Only a DC project with null or empty state is taken as created by
					// preReserveDCName and removed; a DC that already has state survives the
					// failed reservation.
					String state = prj.getProjectSettings().getProperty("state");
					if("".equals(state) || state == null){
						logger.simpleDebugT("deleting DC created in pre-event as reservation failed",null);
						userWorkspace.deleteProject(getPrjPath(properties));
					}
				}else{
					logger.simpleDebugT("updating dc properties",null);
					// The reserved name is written into this DC's project settings first, then the
					// SC folder properties are stored.
					RepositoryUtilConv.updateReserveNameProperty(properties, getPrjPath(properties), true);
					RepositoryUtilConv.setSCFolderProperties(properties);
				}
			}catch (PersistencyException e) {
				Object[] paramters = {e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000000","PersistencyException occurred : Reason : {0}",paramters);
				throw new EventException(e);
			} catch (InvalidSettingsException e) {
				Object[] parameter = {e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000028","InvalidSettingsException occurred: Reason: {0}",parameter);
				throw new EventException(e);
			}
			logger.simpleDebugT("END: handle event: POST_RESERVE_DC_NAME",null);
		}
	}
	
	/*
	 * Creates the DC if it does not exist; fails if a DC with the given name already exists.
	 */
	private void preReserveDCName(Properties properties) throws EventException{
		
		boolean isNWDI = "true".equals(properties.getProperty("IsNWDIAccessor"));
		if(isNWDI){

			logger.simpleDebugT("START: handle event: PRE_RESERVE_DC_NAME",null);
			IWorkSpace userWorkspace = getUserWorkSpace();
			String prjPath = getPrjPath(properties);
			String language = properties.getProperty("language");
			String dcType = properties.getProperty("project-nature");
			// The property key contains spaces and is read exactly as written. Its value decides
			// below whether an existing project may be replaced.
			String isDCReserved = properties.getProperty("is dc name already reserved");
			Project prj = userWorkspace.getProject(prjPath, dcType);
			
			/*
			 * A project without state has no name reservation, hence it is deleted
			 * and treated as not existing.
			 */
			if(prj != null && isDCReserved.equalsIgnoreCase("false")){
				try {
					String state = prj.getProjectSettings().getProperty("state");
					if("".equals(state) || state == null ){
						logger.simpleDebugT("deleting the project as there is no name reservation.",null);
						userWorkspace.deleteProject(prjPath);
						prj = null;
					}
				} catch (PersistencyException e) {
					Object[] paramters = {e.getMessage()};
					logger.simpleLogError(e,"DS.ds_rep.000000","PersistencyException occurred : Reason : {0}",paramters);
					throw new EventException(e);
				}
			}
			if(prj == null ){
				
				logger.simpleDebugT("creating DC as it doesnot exist",null);
				
				try {
					// Only the project is created, and no settings are written; on success
					// postReserveDCName calls updateReserveNameProperty for this path.
					prj = userWorkspace.createNewProject(prjPath, dcType, (language != null && !"".equals(language) ? Language.getLanguage(language) : Language.AMERICAN_ENGLISH));
				} catch (PersistencyException e) {
					Object[] paramters = {e.getMessage()};
					logger.simpleLogError(e,"DS.ds_rep.000000","PersistencyException occurred : Reason : {0}",paramters);
					throw new EventException(e);
				}
				
			}else{
				logger.simpleDebugT("DC already exists",null);
				// The error is logged and thrown wrapped, so the reservation stops before the
				// repository is contacted by this listener.
				NameAlreadyExists nameAlreadyExists = new NameAlreadyExists(logger.getLocation(),Constants.NWDI.ERR_NWDI_DC_NAME_ALREADY_EXISTS);
				Object[] parameter = {Constants.NWDI.ERR_NWDI_DC_NAME_ALREADY_EXISTS};
				logger.simpleLogError(nameAlreadyExists,"DS.ds_rep.000015","NameAlreadyExistsException occurred: Reason: {0}",parameter);
				throw new EventException(nameAlreadyExists);
			}
			logger.simpleDebugT("END: handle event: PRE_RESERVE_DC_NAME",null);
		}
	}
	
	
	/**
	 * Finishes a sync in these steps. A component sync first reverse-transforms the synced
	 * component. Unless the sync is a checkout, the metadata folder is removed. The SC folder
	 * properties are stored next, and when IsUpdateProperties is "true" the settings of the DC or
	 * component project are refreshed. For a component sync, a custom-properties event is fired at
	 * the end.
	 */
	private void postSync(Properties properties) throws EventException{
		
		boolean isNWDI = "true".equals(properties.getProperty("IsNWDIAccessor"));
		if(isNWDI){

			logger.simpleDebugT("START: handle event: POST_SYNC",null);
			String latestSequenceNumber = null;
			RepositoryHandlerConv handler = RepositoryHandlerConv.getInstance();
			boolean isUpdateProperties = "true".equals(properties.getProperty("IsUpdateProperties"));
			// The component name is the last segment of this path; for example,
			// "a/gen/metadata/p.m" gives "p.m".
			String path = properties.getProperty("SyncedToPath");
			boolean isDCSync = "true".equals(properties.getProperty("IsDCSync"));
			boolean isCheckOut = "true".equals(properties.getProperty("IsCheckOut"));
			
			try {
				if(!isDCSync){
					logger.simpleDebugT("Transforming(reverse) component: " + path,null);
					// A failed transformation aborts the event before any folder or property is
					// changed.
					handler.transformComponent(path, "reverse-transform", ModelType.getModelType(properties.getProperty("project-nature")));
				}
			} catch (TransformationFailedException e) {
				Object[] parameter = {e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000021","TransformationFailedException occurred: Reason: {0}",parameter);
				throw new EventException(e);
			}
			
			IWorkSpace userWorkspace = getUserWorkSpace();
			
			String prjPath = getPrjPath(properties);
			if(!isCheckOut){
			try {
				if(isDCSync){
					// A DC sync drops the whole "<dc path>/gen/metadata" folder; a component sync
					// drops only "<dc path>/gen/metadata/<component>".
					userWorkspace.deleteFolder(prjPath + SYNC_PATH);
				}else{
					userWorkspace.deleteFolder(prjPath + SYNC_PATH + "/" + getComponentName(path));
				}
			} catch (PersistencyException e) {
				Object[] paramters = {e.getMessage()};
				// A failed delete is only logged; the handler carries on with the property
				// updates.
				logger.simpleLogError(e,"DS.ds_rep.000000","PersistencyException occurred : Reason : {0}",paramters);
				
			}
			
			}
			RepositoryUtilConv.setSCFolderProperties(properties);
			
			if(isUpdateProperties){
				logger.simpleDebugT("setting project properties",null);
				Project prj = userWorkspace.getProject(prjPath, properties.getProperty("project-nature"));
				if(prj !=  null ){
					try {
						if(!isDCSync){
							// For a component sync the settings being updated are those of the
							// component's sub-project, not of the DC.
							prj = prj.getSubProject(getComponentName(path));
						}
						Properties projProp = prj.getProjectSettings();
						projProp = RepositoryUtilConv.updateSyncProperties(properties, isDCSync, projProp, isCheckOut, false);
						 getComponentName( path);
						// The event's version is copied only for a component sync that is not a
						// checkout.
						if(!isCheckOut){
							if(!isDCSync){
						
						latestSequenceNumber = properties.getProperty("version");
						if(latestSequenceNumber!=null){
							projProp.setProperty("version", latestSequenceNumber);
						}
							}
						}
						
						prj.setProjectSettings(projProp);
						// These two keys are added after setProjectSettings, so that call does not
						// receive them; they are meant for the properties passed to the
						// custom-properties event.
						projProp.setProperty("ComponentName",getComponentName(path));
						projProp.setProperty("AccessorKey", "NWDI_RA");
						if(!isDCSync){
							try{
						RepositoryUtilConv.fireSetCustomPropertiesEventEvent(projProp);
							}
							catch(Exception e){
								Object[] parameter = {e.getMessage()};
								logger.simpleLogError(e,"DS.ds_rep.000016","EventException occurred: Reason: {0}",parameter);
							}
						}
					} catch (InvalidSettingsException e) {
						Object[] parameter = {e.getMessage()};
						logger.simpleLogError(e,"DS.ds_rep.000028","InvalidSettingsException occurred: Reason: {0}",parameter);
						throw new EventException(e);
					}
				}
			}
			logger.simpleDebugT("END: handle event: POST_SYNC",null);
		}
	}
	/*
	 * Prepares the sync of a DC: creates the DC if needed and sets the sync target path.
	 */
	private void preSync(Properties properties) throws EventException{
		
		boolean isNWDI = "true".equals(properties.getProperty("IsNWDIAccessor"));
		if(isNWDI){

			logger.simpleDebugT("START: handle event: PRE_SYNC",null);
			// Missing DC projects are created here with a new activity, so the sync always has a
			// project to write into.
			IWorkSpace userWorkspace = getUserWorkSpace();
			String language = properties.getProperty("language");
			String prjPath = getPrjPath(properties);
			String dcType = properties.getProperty("project-nature");
			String isDCSync = properties.getProperty("IsDCSync");
			String activityID = null;
			Project prj = userWorkspace.getProject(prjPath, dcType);
		try{
			
			if(prj == null ){
				
				logger.simpleDebugT("creating DC:"+prjPath,null);
				
				// The language fallback matches the other handlers: null or empty gives
				// AMERICAN_ENGLISH.
				prj = userWorkspace.createNewProject(prjPath, dcType, (language != null && !"".equals(language) ?  Language.getLanguage(language): Language.AMERICAN_ENGLISH));
					if(activityID == null){
						RepositoryHandlerConv handler = RepositoryHandlerConv.getInstance();
						activityID = handler.getActivityID(properties);
						// The new activity id is put into the event properties as well as the DC
						// settings, so the sync uses the same id.
						properties.setProperty("activity-id", activityID);
						logger.simpleDebugT("DC created newly, hence ActivityID created newly:" + activityID,null);
					}
					logger.simpleDebugT("setting DC properties as it is being created for the first time",null);
					Properties prjprops = prj.getProjectSettings();
					prjprops = RepositoryUtilConv.setMinPrjProperties(properties, prjprops,true);
					prjprops.setProperty("activity-id", activityID);
					prj.setProjectSettings(prjprops);
			}else{
				// An existing DC's stored activity id is passed on only when present; if it is
				// absent, the event keeps whatever activity-id it already had.
				activityID = prj.getProjectSettings().getProperty("activity-id");
				logger.simpleDebugT("ActivityID from existing DC: " +activityID ,null);
				if (activityID != null) {
					properties.setProperty("activity-id", activityID);
				}
					}
			} catch (PersistencyException e) {
				Object[] paramters = {e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000000","PersistencyException occurred : Reason : {0}",paramters);
				throw new EventException(e);
			} catch (InvalidSettingsException e) {
				Object[] parameter = {e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000028","InvalidSettingsException occurred: Reason: {0}",parameter);
				throw new EventException(e);
			} catch (NWDIConnectionException e) {
				
				Object[] parameters = {e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000013","NWDIConnectionException occurred: Reason: {0}",parameters);
				throw new EventException(e);
			} catch (DiException e) {
				
				Object[] parameters = {e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000011","DiException occurred: Reason: {0}",parameters);
				throw new EventException(e);
			} catch (NamingException e) {
				
				Object[] parameters = {e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000012","NamingException occurred: Reason: {0}",parameters);
			throw new EventException(e);
		}

			
			// The target path has the form "ClientWorkspaces/<client name>/<project
			// path>/gen/metadata"; for client "u1" and project path P it is
			// "ClientWorkspaces/u1/P/gen/metadata".
			String path = _root +  userWorkspace.getClient().getName() + "/" + prjPath + SYNC_PATH;
			
			properties.setProperty("SyncToPath", path);
			logger.simpleDebugT("END: handle event: PRE_SYNC",null);
	}
	}
	
	/**
	 * Moves a repository DC project back to the local DC it was replicated from, then deletes its
	 * index chain. The target SC, DC and package keys are rebuilt from attributes stored on the
	 * index objects. The keys are written into the event's own properties, because tgtProperties
	 * is the same object.
	 */
	private void preRevertDC(Properties properties) throws EventException{
		
		String dcName = getPrjPath(properties);
		String tgtDCName = dcName;
		String localPrackagePrefix = null;
		boolean shouldOverWrite = "true".equals(properties.getProperty("shouldOverWrite"));
		Properties tgtProperties = properties;
		/*
		 * Find the corresponding User Workspace model and it's associated DC on the repository side.
		 * 
		 */
		IndexManager indexManager = getIndexManager();
		IndexObject[] uwDC=null;
		try {
			/*
			 * Find the repository models contained in the repository DC.
			 */
			IndexObject[] repIndexObjects = getTargets(indexManager, "Component", "DCContainsModels",
					"RepositoryDevelopmentComponent", dcName);
			// A DC with models goes through the chain via its first model only; a DC without
			// models falls back to the LocalDevelopmentComponentName attribute on its own index
			// object.
			if(repIndexObjects != null && repIndexObjects.length > 0){
				
				/*
				 * Get the name of a repository model on which the local DC has replications.
				 */
				String repModelName = repIndexObjects[0].getName();
				
				/*
				 * Search for the local component replicated from the repository model.
				 */
				IndexObject[] uwIndexObjects = getTargets(indexManager, "LocalComponent", "OriginalModel", "Component", repModelName);
				// A model without a LocalComponent means the replication link is lost, and the
				// revert fails before anything is moved.
				if(uwIndexObjects.length <= 0){
					throw new EventException("index object not found");
				}
				tgtProperties.setProperty("package-prefix",uwIndexObjects[0].getAttribute("PackagePrefix").getValue());
				localPrackagePrefix = uwIndexObjects[0].getAttribute("LocalDevelopmentPackagePrefix").getValue();
				tgtProperties.setProperty("LocalPackage-Prefix",localPrackagePrefix);
				uwDC = getTargets(indexManager, "LocalDevelopmentComponent", "ModelBelongsToDC", "LocalComponent", uwIndexObjects[0].getName());
				if(uwDC.length <= 0){
					throw new EventException("index object not found");
				}
				tgtDCName=uwDC[0].getName();
				
				String scname = uwDC[0].getAttribute("SCName").getValue();
				tgtProperties.setProperty("sc-name",scname);
				
				String scvendor = uwDC[0].getAttribute("SCVendor").getValue();
				tgtProperties.setProperty("sc-vendor",scvendor);
				
				Attribute dcPrefixAttribute = null;
				String dcPrefix= "";					
				// A GenericException from the prefix lookup is logged at info level only, and the
				// DC prefix is then taken as empty.
				try{
				dcPrefixAttribute = uwDC[0].getAttribute("prefix");
				}catch (GenericException e) {
					Object[] parameter = {e.getMessage()};
					logger.simpleLogInfo(e, "DS.ds_rep.000033","GenericException occurred while fetching dcVendor of Local DC: {0}",parameter);
				}
				
				if(dcPrefixAttribute != null){
					dcPrefix = dcPrefixAttribute.getValue();
				}
				tgtProperties.setProperty("dc-prefix",dcPrefix);
				
				
				tgtProperties.setProperty("vendor",uwDC[0].getAttribute("vendor").getValue());
				tgtProperties.setProperty("dc-name",uwDC[0].getAttribute("DCName").getValue());
				// Activity id and name are both set to the current time in milliseconds, giving
				// the move its own activity.
				String id = System.currentTimeMillis() + "";
				tgtProperties.setProperty("activity-id",id);
				tgtProperties.setProperty("activity-name",id);
				
				RepositoryCallable callable = new RepositoryCallable();
				callable.setOperation(0);
				callable.setTgtResourceProperties(tgtProperties);
				// The move runs before any index object is deleted, so a failed move leaves the
				// index chain intact.
				getUserWorkSpace().transactedMoveProject(dcName, tgtDCName, shouldOverWrite, callable);
				for(IndexObject indexObject : repIndexObjects) {
					String repositoryModelIndexObjectName = indexObject.getName();
					indexManager.getIndexingService().deleteIndex(indexObject.getType(), repositoryModelIndexObjectName);
					// The local component's name is the local prefix plus the model name's suffix
					// from its last "."; with model "rp.m" and local prefix "lp", the name is
					// "lp.m". Each model name must therefore contain a dot.
					String indexObjectOfUWName = localPrackagePrefix + repositoryModelIndexObjectName.substring(repositoryModelIndexObjectName.lastIndexOf("."));
					indexManager.getIndexingService().deleteIndex("LocalComponent", indexObjectOfUWName);
				}
				// The DC-level index objects are removed last, after every model's pair of
				// objects.
				indexManager.getIndexingService().deleteIndex(uwDC[0].getType(), uwDC[0].getName());
				indexManager.getIndexingService().deleteIndex("RepositoryDevelopmentComponent", dcName);
			}else{
				/*
				 * No models are left in the repository DC; the DC itself is moved back
				 * to the local DC recorded in its index object.
				 */
				IndexObject replicationIO = indexManager.getSearchService().getIndexObject("RepositoryDevelopmentComponent",dcName);
				String uwIOName = null;
				if(replicationIO != null){
					 // The repository DC's index object records which local DC it came from; that
					 // name becomes the move target.
					 uwIOName = replicationIO.getAttribute("LocalDevelopmentComponentName").getValue();
					IndexObject localDCIndexObject = indexManager.getSearchService().getIndexObject("LocalDevelopmentComponent",uwIOName);
					// The local DC's index object must exist, because its attributes supply the
					// target SC and DC properties.
					if(localDCIndexObject == null){
						throw new EventException("index object not found");
					}
					tgtDCName=uwIOName;
					String scname = localDCIndexObject.getAttribute("SCName").getValue();
					tgtProperties.setProperty("sc-name",scname);
					
					String scvendor = localDCIndexObject.getAttribute("SCVendor").getValue();
					tgtProperties.setProperty("sc-vendor",scvendor);
					
					Attribute dcPrefixAttribute = null;
					String dcPrefix= "";					
					try{
					dcPrefixAttribute = localDCIndexObject.getAttribute("prefix");
					}catch (GenericException e) {
						Object[] parameter = {e.getMessage()};
						logger.simpleLogInfo(e, "DS.ds_rep.000033","GenericException occurred while fetching dcVendor of Local DC: {0}",parameter);
					}
					
					if(dcPrefixAttribute != null){
						dcPrefix = dcPrefixAttribute.getValue();
					}
					tgtProperties.setProperty("dc-prefix",dcPrefix);
					
					
					tgtProperties.setProperty("vendor",localDCIndexObject.getAttribute("vendor").getValue());
					tgtProperties.setProperty("dc-name",localDCIndexObject.getAttribute("DCName").getValue());
					String id = System.currentTimeMillis() + "";
					tgtProperties.setProperty("activity-id",id);
					tgtProperties.setProperty("activity-name",id);
					
					RepositoryCallable callable = new RepositoryCallable();
					callable.setOperation(0);
					callable.setTgtResourceProperties(tgtProperties);
					// Index objects are removed only after the move, in the same order as in the
					// branch with models.
					getUserWorkSpace().transactedMoveProject(dcName, tgtDCName, shouldOverWrite, callable);
					indexManager.getIndexingService().deleteIndex(localDCIndexObject.getType(), localDCIndexObject.getName());
					indexManager.getIndexingService().deleteIndex("RepositoryDevelopmentComponent", dcName);
				}else{
					// Without index objects there is no known local DC to revert to, so the event
					// fails.
					throw new EventException("index object not found");
				}
			}
		} catch (GenericException e) {
			Object[] parameter = {e.getMessage()};
			// Every GenericException reaching this point is logged at info level with the
			// prefix-lookup message, then rethrown wrapped.
			logger.simpleLogInfo(e, "DS.ds_rep.000033","GenericException occurred while fetching dcVendor of Local DC: {0}",parameter);
			throw new EventException(e);
		} catch (PersistencyException e) {
			Object[] paramters = {e.getMessage()};
			logger.simpleLogError(e,"DS.ds_rep.000000","PersistencyException occurred : Reason : {0}",paramters);
			throw new EventException(e);
		}
	}
	
	/**
	 * Deletes a repository DC project along with the index objects that tie it to a local DC. It
	 * follows the same chain walk as preRevertDC, but deletes the project instead of moving it.
	 */
	private void preDeleteDC(Properties properties) throws EventException{

		String dcName = getPrjPath(properties);
		String tgtDCName = dcName;
		String localPrackagePrefix = null;
		boolean shouldOverWrite = "true".equals(properties.getProperty("shouldOverWrite"));
		Properties tgtProperties = properties;
		/*
		 * Find the corresponding User Workspace model and it's associated DC on the repository side.
		 * 
		 */
		IndexManager indexManager = getIndexManager();
		IndexObject[] uwDC=null;
		try {
			
			/*
			 * Find the repository models contained in the repository DC.
			 */
			IndexObject[] repIndexObjects = getTargets(indexManager, "Component", "DCContainsModels",
					"RepositoryDevelopmentComponent", dcName);
			// When models exist, the project is deleted first and the index objects after it; in
			// the branch without models, the order is reversed.
			if(repIndexObjects != null && repIndexObjects.length > 0){
				
				/*
				 * Get the name of a repository model on which the local DC has replications.
				 */
				String repModelName = repIndexObjects[0].getName();
				
				/*
				 * Search for the local component replicated from the repository model.
				 */
				IndexObject[] uwIndexObjects = getTargets(indexManager, "LocalComponent", "OriginalModel", "Component", repModelName);
				if(uwIndexObjects.length <= 0){
					throw new EventException("index object not found");
				}
				// Only the first model's LocalComponent supplies the local prefix, which is then
				// used to name every model's LocalComponent below.
				localPrackagePrefix = uwIndexObjects[0].getAttribute("LocalDevelopmentPackagePrefix").getValue();
				uwDC = getTargets(indexManager, "LocalDevelopmentComponent", "ModelBelongsToDC", "LocalComponent", uwIndexObjects[0].getName());
				
				getUserWorkSpace().deleteProject(dcName);
				for(IndexObject indexObject : repIndexObjects) {
					String repositoryModelIndexObjectName = indexObject.getName();
					indexManager.getIndexingService().deleteIndex(indexObject.getType(), repositoryModelIndexObjectName);
					// The name is derived in the same way as in preRevertDC: with prefix "lp" and
					// model "rp.m", it is "lp.m".
					String indexObjectOfUWName = localPrackagePrefix + repositoryModelIndexObjectName.substring(repositoryModelIndexObjectName.lastIndexOf("."));
					indexManager.getIndexingService().deleteIndex("LocalComponent", indexObjectOfUWName);
				}
				indexManager.getIndexingService().deleteIndex(uwDC[0].getType(), uwDC[0].getName());
				indexManager.getIndexingService().deleteIndex("RepositoryDevelopmentComponent", dcName);
			}else{
				/*
				 * No models are left in the repository DC; remove the index objects of the DC
				 * and of its local DC, if present, before deleting the project.
				 */
				IndexObject replicationIO = indexManager.getSearchService().getIndexObject("RepositoryDevelopmentComponent",dcName);
				String uwIOName = null;
				// Missing index objects do not stop the deletion; the project is removed either
				// way.
				if(replicationIO != null){
					 uwIOName = replicationIO.getAttribute("LocalDevelopmentComponentName").getValue();
					IndexObject localDCIndexObject = indexManager.getSearchService().getIndexObject("LocalDevelopmentComponent",uwIOName);
					
					indexManager.getIndexingService().deleteIndex("RepositoryDevelopmentComponent", dcName);
					
					// A missing local DC object is only logged, so a partly broken chain can still
					// be cleaned up.
					if(localDCIndexObject != null) {
					indexManager.getIndexingService().deleteIndex(localDCIndexObject.getType(), localDCIndexObject.getName());
					}else {
						logger.simpleDebugT("IndexObjects for local DC '"+dcName+"' was not found",null);
					}
				}else{
					logger.simpleDebugT("IndexObjects not found Hence deleting the projects",null);
				}
				
				getUserWorkSpace().deleteProject(dcName);
			}
		} catch (GenericException e) {
			Object[] parameter = {e.getMessage()};
			logger.simpleLogInfo(e, "DS.ds_rep.000033","GenericException occurred while fetching dcVendor of Local DC: {0}",parameter);
			throw new EventException(e);
		} catch (PersistencyException e) {
			Object[] paramters = {e.getMessage()};
			logger.simpleLogError(e,"DS.ds_rep.000000","PersistencyException occurred : Reason : {0}",paramters);
			throw new EventException(e);
		}
	}
	
	/**
	 * This function is only for reverting the package under user workspace
	 */
	private void postRevertPackageName(Properties properties) throws EventException {

		// This handler runs without an IsNWDIAccessor check. It reads "packageName" with a
		// lower-case p, unlike the reservation handlers, which read "PackageName".
		String dcName = getPrjPath(properties);
		String packagePrefix = properties.getProperty("package-prefix");
		String packageName = properties.getProperty("packageName");
		// With package-prefix "p" and packageName "m", the component is "p.m" and its sub-project
		// path is "<dc path>/p.m".
		String componentName = packagePrefix + "." + packageName; 
		String componentPath = dcName + "/" + packagePrefix + "." + packageName;
		IndexManager indexManager = getIndexManager();
		IWorkSpace workspace = getUserWorkSpace();
		try {
			IndexObject io = indexManager.getSearchService().getIndexObject("Component", componentName);
			// Index objects exist only for a package reserved from a local copy; without them,
			// only the sub-project is deleted.
			if(io != null){
				IndexObject[] uwIndexObject = getTargets(indexManager, "LocalComponent", "OriginalModel", "Component", componentName);
				if(uwIndexObject.length <= 0){
					throw new EventException("index object not found");
				}
				indexManager.getIndexingService().deleteIndex(uwIndexObject[0].getType(), uwIndexObject[0].getName());
				indexManager.getIndexingService().deleteIndex("Component", componentName);
			}
			// The sub-project is deleted whether or not index objects were found.
			workspace.deleteProject(componentPath);
		} catch (GenericException e) {
			Object[] parameter = {e.getMessage()};
			logger.simpleLogInfo(e, "DS.ds_rep.000033","GenericException occurred while fetching dcVendor of Local DC: {0}",parameter);
			throw new EventException(e);
		} catch (PersistencyException e) {
			Object[] paramters = {e.getMessage()};
			logger.simpleLogError(e,"DS.ds_rep.000000","PersistencyException occurred : Reason : {0}",paramters);
			throw new EventException(e);
		}
				
	}
	
	/**
	 * Moves one component sub-project out of a repository DC into a local DC. The local DC project
	 * is created first if missing, and the component's Component and LocalComponent index objects
	 * are removed after the move. The event must be a MoveResourcesToLocalEvent, because it is
	 * cast without a check.
	 */
	private void preMoveResourceToLocal(IEvent moveResourcesToLocal) throws EventException{
		
		MoveResourcesToLocalEvent moveResourcesToLocalEvent = (MoveResourcesToLocalEvent)moveResourcesToLocal;
		Properties sourceProperties  = moveResourcesToLocalEvent.getSourceProperties();
		Properties targetProperties = moveResourcesToLocalEvent.getTargetProperties();
		// The target takes the source's package prefix before the callable receives the target
		// properties.
		targetProperties.setProperty("package-prefix", sourceProperties.getProperty("package-prefix"));
		IWorkSpace workspace = getUserWorkSpace();
		
		String scName = RepositoryUtilConv.getSCFolderName(targetProperties.getProperty("sc-name"),targetProperties.getProperty("sc-vendor"));
		String targetDcName = RepositoryUtilConv.getDCName(targetProperties.getProperty("vendor"),targetProperties.getProperty("dc-prefix"),targetProperties.getProperty("dc-name"));		
		try {
			// The target DC path is the SC folder name, then "/", then the composed DC name; both
			// come from RepositoryUtilConv.
			String dcPath = scName + "/" + targetDcName;
			String srcDcName = getPrjPath(sourceProperties);
			String packagePrefix = sourceProperties.getProperty("package-prefix");
			String packageName = sourceProperties.getProperty("ComponentName");
			String componentName = packagePrefix + "." + packageName; 
			String componentPath = srcDcName + "/" + packagePrefix + "." + packageName;
			// One timestamp serves as activity id and name for both a newly created target DC and
			// the move itself.
			String timestamp = System.currentTimeMillis() + "";
			IndexManager indexManager = getIndexManager();
			// The Component object is looked up before the move, so the cleanup below depends on
			// the index state before the component moved.
			IndexObject io = indexManager.getSearchService().getIndexObject("Component", componentName);
			Project dcProject = workspace.getProject(dcPath);
			// An existing target DC is reused unchanged; only a new one gets the minimal
			// properties and the timestamp activity.
			if(dcProject == null){
				
				String dcType = targetProperties.getProperty("project-nature");
				String language = targetProperties.getProperty("language");
				try{
				dcProject = workspace.createNewProject(dcPath, dcType, (language != null && !"".equals(language) ?  Language.getLanguage(language): Language.AMERICAN_ENGLISH));
				Properties dcProperties = dcProject.getProjectSettings();
				RepositoryUtilConv.setMinPrjProperties(targetProperties, dcProperties, true);
				dcProperties.setProperty("activity-id", timestamp);
				dcProperties.setProperty("activity-name", timestamp);
				dcProject.setProjectSettings(dcProperties);
			} catch (PersistencyException e) {
				Object[] paramters = {e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000000","PersistencyException occurred : Reason : {0}",paramters);
				throw new EventException(e);
			} catch (InvalidSettingsException e) {
				Object[] parameter = {e.getMessage()};
				logger.simpleLogError(e,"DS.ds_rep.000028","InvalidSettingsException occurred: Reason: {0}",parameter);
				throw new EventException(e);
			}
			}
			// The target path uses the local package prefix; for example, dcPath "S/D",
			// LocalPackage-Prefix "lp" and ComponentName "m" give "S/D/lp.m", from the source
			// "<src dc>/p.m".
			String targetComponentpath  = dcPath + "/" + targetProperties.getProperty("LocalPackage-Prefix")  + "." + packageName;
			// The key here is "shouldOverwrite" with a lower-case w, while the revert and delete
			// handlers read "shouldOverWrite".
			boolean shouldOverWrite = "true".equals(sourceProperties.getProperty("shouldOverwrite"));
			targetProperties.setProperty("activity-id", timestamp);
			targetProperties.setProperty("activity-name", timestamp);
			RepositoryCallable repositoryCallable = new RepositoryCallable();
			repositoryCallable.setOperation(1);
			repositoryCallable.setTgtResourceProperties(targetProperties);
			workspace.transactedMoveProject(componentPath, targetComponentpath, shouldOverWrite, repositoryCallable);
			// remove the index objects of the successfully moved replication models
			if(io != null){
				IndexObject[] uwIndexObject = getTargets(indexManager, "LocalComponent", "OriginalModel", "Component", componentName);
				if(uwIndexObject.length <= 0){
					throw new EventException("index object not found");
				}
				indexManager.getIndexingService().deleteIndex(uwIndexObject[0].getType(), uwIndexObject[0].getName());
				indexManager.getIndexingService().deleteIndex("Component", componentName);
			}
			
		} catch (GenericException e) {
			Object[] parameter = {e.getMessage()};
			logger.simpleLogInfo(e, "DS.ds_rep.000033","GenericException occurred while fetching dcVendor of Local DC: {0}",parameter);
			throw new EventException(e);
		} catch (PersistencyException e) {
			Object[] paramters = {e.getMessage()};
			logger.simpleLogError(e,"DS.ds_rep.000000","PersistencyException occurred : Reason : {0}",paramters);
			throw new EventException(e);
		}
		
	}
		
	/**
	 * Returns the objects of sourceType that are linked through the association to the target
	 * object of tgtType with the given name. Example: ("Component", "DCContainsModels",
	 * "RepositoryDevelopmentComponent", dc) returns the models in that DC. The name parameter can
	 * be any target name, not only a model.
	 */
	private IndexObject[] getTargets(IndexManager indexManager, String sourceType, String associationName, String tgtType, String repModelName) throws GenericException{
		
		AssociationCriteria assocCriteria = indexManager.getSearchCriteriaFactory().newAssociationCriteria(sourceType, associationName, tgtType, repModelName);
		IndexObject[] uwIndexObjects = indexManager.getSearchService().search(assocCriteria);
		return uwIndexObjects;
	}

	/**
	 * Returns the text after the last "/"; "a/b/c" gives "c", and a path without "/" is returned
	 * whole because lastIndexOf gives -1.
	 */
	private String getComponentName(String path){
		return path.substring(path.lastIndexOf("/")+1);
	}
	
	/**
	 * Builds a DC project path from vendor, dc-prefix and dc-name plus sc-vendor and sc-name. Any
	 * Properties with these keys works, which is how preMoveResourceToLocal can use it on the
	 * source properties.
	 */
	private String getPrjPath(Properties properties) {
		String dcName = RepositoryUtilConv.getDCName(properties.getProperty("vendor"),
				properties.getProperty("dc-prefix"),properties.getProperty("dc-name"));
		return RepositoryUtilConv.getResourcePath(properties.getProperty("sc-vendor"),
				properties.getProperty("sc-name"),dcName);
	}
	
	/**
	 * Resolved anew on each call from the current service request's user principal, so it must run
	 * on a thread that has a current request; it returns that user's client workspace.
	 */
	private IWorkSpace getUserWorkSpace() {
		IClient userClient = DevelopmentServer.getInstance().getRuntime().
			getClientManager().getClient(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
		IWorkSpace userWorkSpace = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(userClient);
		return userWorkSpace;
	}
	
	/**
	 * Returns the runtime's shared index manager; every handler goes through it for search and
	 * index changes.
	 */
	private IndexManager getIndexManager() {
		IndexManager indexingFwkManager = DevelopmentServer.getInstance().getRuntime().getIndexManager();
		return indexingFwkManager;
	}
}
