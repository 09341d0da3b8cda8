/*
 * Runs a conventional check-in of several projects against the NWDI repository as a fixed sequence
 * of step commands. The constructor resolves one ResourceInfo and one check-in handler per
 * project, and all of them share one ResourceProvider and the target activity.
 * checkinAllProjectSyncronously executes the steps from getSyncProcessStepsForAllProjects in
 * order. The inner command classes share state through the outer instance's arrays, so each step
 * depends on what earlier steps stored: transformed metamodels, gathered files and the
 * per-activity check-in cache. A failure at or after the dependency step undoes dcdef checkouts in
 * reverse order, and success returns each project's check-in properties.
 */
package com.sap.ds.nwdi.services.impl;

import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiActivity;
import com.sap.di.sdic.repository.DiVersionedFolder;
import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.DevserverResourceAccessor;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.extension.IRepositoryExtension;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.dummy.transformers.DummyMetaModelRootManager;
import com.sap.ds.dummy.transformers.conv.TargetModelProviderConv;
import com.sap.ds.env.metamodel.MetamodelRootManager;
import com.sap.ds.env.model.ModelProvider;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.model.dependency.DependencyCalcManager;
import com.sap.ds.env.model.dependency.IDependencyCalculator;
import com.sap.ds.env.process.IAsyncProcessCallBack;
import com.sap.ds.env.process.StepCommand;
import com.sap.ds.env.process.StepMarker;
import com.sap.ds.env.process.exceptions.RegistrationFailed;
import com.sap.ds.env.repository.exceptions.CheckInCollisionException;
import com.sap.ds.env.repository.exceptions.DependencyCalculationFailed;
import com.sap.ds.env.repository.exceptions.NwdiAuthenticationFailure;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.env.repository.exceptions.NwdiNotAuthorisedException;
import com.sap.ds.env.repository.exceptions.NwdiServerDown;
import com.sap.ds.env.repository.exceptions.PackageNameReservationFailed;
import com.sap.ds.env.repository.exceptions.TransformationFailedException;
import com.sap.ds.env.repository.repositoryaccessor.comp.IDependencyProvider;
import com.sap.ds.env.repository.repositoryaccessor.comp.impl.DependencyProvider;
import com.sap.ds.env.repository.repositoryaccessor.comp.impl.RepositoryUtilConv;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.PublicPartInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.DcDefFileAlreadyCheckedOutException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.NoResourceFoundException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.ResourceAlreadyExistsException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.nwdi.NWDIConnectionException;
import com.sap.ds.env.repository.services.Activity;
import com.sap.ds.env.repository.services.Dependency;
import com.sap.ds.nwdi.repository.IModelCheckinHandler;
import com.sap.ds.nwdi.repository.IRepositoryHandler;
import com.sap.ds.nwdi.repository.IResourceProvider;
import com.sap.ds.nwdi.sdic.impl.DsNwdiManagerFactoryImpl;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.repository.ImprovedTransientResource;
import com.sap.ds.nwdi.sdic.impl.repository.ResourceCheckinHandler;
import com.sap.ds.nwdi.sdic.impl.repository.ResourceProvider;
import com.sap.ds.nwdi.sdic.impl.repository.cache.CheckinCacheHandler;
import com.sap.ds.nwdi.sdic.impl.util.SdicHelper;
import com.sap.tc.logging.Location;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.naming.NamingException;

/**
 * This class encapsulates the checkin steps provided by NWDI repository plugin for a conventional Granule type.
 */
public class CheckinHelperConv {
    private Project project;
    /**
     * Projects to check in; every per-project array below is indexed in this same order.
     */
    private Project[] projects;
    /**
     * User of the current service request, captured once in the constructor to look up that user's
     * NWDI manager.
     */
    private Principal _principal;


    private ResourceInfo resourceInfo;
    /**
     * Validated check-in inputs, one per project, filled by populateResourceInfos before the
     * provider and handlers are built from them.
     */
    private ResourceInfo[] resourceInfos;

    private MetamodelRootManager metamodelRootManager;
    /**
     * Filled by the transform step; the calculator path of the dependency step reads each entry
     * and then shuts it down.
     */
    private MetamodelRootManager[] metamodelRootManagers;

    private IModelCheckinHandler resourceCheckinHandler;
    private IResourceProvider resourceProvider = null;
    /**
     * One handler per project. Submit, collision handling and activation go only through index 0,
     * and the check-in cache is cleared by the activity id of index 0.
     */
    private IModelCheckinHandler[] resourceCheckinHandlers;
    /**
     * Overwritten for each project by the compare step, so afterwards it holds only the last
     * project's files.
     */
    private VirtualFile[] targetFiles;



    /**
     * Writes message-keyed info and error entries when a check-in step fails.
     */
    private static final RepositoryLogger logger = new RepositoryLogger(CheckinHelperConv.class.getName());
    // runtime property that switches dependency calculation to the DependencyProvider.
    public static final String USE_DEPENDENCY_PROVIDER = "temp.dependencyProvider.use";

    private Activity sourceActivity = null;
    private Activity[] sourceActivities = null;
    private Activity targetActivity = null;
    private String masterPropertyKey = "";
    private String[] masterPropertyKeys;
    private String masterPropertyValue = "";
    private String[] masterPropertyValues;
    /**
     * Count of projects whose dependency handling has started; the undo loop in
     * checkinAllProjectSyncronously reverts dcdef checkouts for handlers 0 up to this count minus
     * one.
     */
    private int nthModifyDependency = 0;

    /**
     * One Object[] of model resources per project, appended in project order by the gather step
     * and read back in that order by the compare step.
     */
    private ArrayList _targetFilesTemp = new ArrayList();
    private PublicPartInfo publicPartInfo = null;
    private boolean publicPartFlag = false;
    /**
     * When false, the activate step does nothing.
     */
    private boolean _activate;

    private Activity _temporaryActivity = null;

    // Location for tracing this class.
    private static Location location = Location.getLocation(CheckinHelperConv.class.getName());

    /**
     * Sizes every per-project array to projects.length, then builds state in a required order.
     * Resource infos come first because both the ResourceProvider and each handler are created
     * from them. The provider comes before the handlers because every handler receives it.
     */
    public CheckinHelperConv(Project[] projects, Activity activityToBeCheckedIn,
                             boolean activate) throws NwdiGenericException, NoResourceFoundException {
        this.projects = projects;
        this.resourceInfos = new ResourceInfo[projects.length];
        this.metamodelRootManagers = new MetamodelRootManager[projects.length];
        this.resourceCheckinHandlers = new IModelCheckinHandler[projects.length];
        this.masterPropertyKeys = new String[projects.length];
        this.masterPropertyValues = new String[projects.length];
        this._activate = activate;
        this.targetActivity = activityToBeCheckedIn;
        // The principal of the current request selects which user's repository manager is used
        // below.
        this._principal = ServiceRequestBinder.getCurrentRequest().getUserPrincipal();
        IRepositoryHandler repositoryHandler = DsNwdiManagerFactoryImpl.getInstance().getDsNwdiManager(this._principal)
                .getRepositoryManager();
        populateResourceInfos();
        getResourceProvider();
        getResourceCheckInHandlers(repositoryHandler);

    }

    /**
     * Asks the repository manager for one check-in handler per project, pairing that project's own
     * source activity with the common target activity and the shared resource provider.
     */
    private void getResourceCheckInHandlers(IRepositoryHandler repositoryHandler) {
        for (int i = 0; i < projects.length; i++) {
            resourceCheckinHandlers[i] = repositoryHandler.getResourceCheckinHandler(resourceInfos[i],
                    resourceInfos[i].getActivity(),
                    targetActivity,
                    resourceProvider);
        }
    }


    /**
     * Builds one ResourceProvider over all resource infos and the target activity; connection,
     * naming and DI failures are all rewrapped as NwdiGenericException, so the constructor
     * surfaces a single failure type for them.
     */
    private void getResourceProvider() throws NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiGenericException, NoResourceFoundException {
        try {

            resourceProvider = new ResourceProvider(resourceInfos, targetActivity);
        } catch (NWDIConnectionException e1) {
            throw new NwdiGenericException(e1);
        } catch (NamingException e1) {
            throw new NwdiGenericException(e1);
        } catch (DiException e1) {
            throw new NwdiGenericException(e1);
        }

    }

    /**
     * Stores one validated ResourceInfo per project at the same index as the project.
     */
    private void populateResourceInfos() {
        for (int i = 0; i < projects.length; i++) {
            this.resourceInfos[i] = RepositoryUtility.validateCheckinResourceInputs(projects[i]);
        }
    }

    private Activity getTargetActivity(Activity sourceActivity) {
        Activity activityToReturn = new Activity(System.currentTimeMillis() + "", sourceActivity.getName(), sourceActivity.getDescription());
        activityToReturn.setScName(sourceActivity.getScName());
        activityToReturn.setScVendor(sourceActivity.getScVendor());
        activityToReturn.setCompartmentName(sourceActivity.getCompartmentName());
        return activityToReturn;
    }


    /**
     * Runs every step in the order given by getSyncProcessStepsForAllProjects and, once all have
     * finished, returns one Properties per project in project order. Each failure is logged under
     * the same message key and rethrown. The declared repository exceptions keep their type;
     * anything else is wrapped in NwdiGenericException.
     */
    public ArrayList checkinAllProjectSyncronously() throws NwdiServerDown,
                                                            NwdiAuthenticationFailure, NwdiNotAuthorisedException,
                                                            TransformationFailedException, CheckInCollisionException,
                                                            PackageNameReservationFailed, NwdiGenericException, DcDefFileAlreadyCheckedOutException, ResourceAlreadyExistsException {
        boolean exceptionFlag = false;
        ArrayList<Properties> propertiesOfAllProjects = new ArrayList<Properties>();
        CheckinStep[] checkinSteps = getSyncProcessStepsForAllProjects();
        // Index of the running step; because it is set before execute, it still names the failing
        // step when an exception leaves the loop.
        int lastCount = 0;
        try {
            for (int i = 0; i < checkinSteps.length; i++) {
                long start = System.currentTimeMillis();
                // Remember the current step index for compensation in case of exception.
                lastCount = i;
                // A null marker is passed; none of the step commands in this class read it.
                checkinSteps[i].getStepCommand().execute(null);
                long end = System.currentTimeMillis();
                logger.debugT("Check-In Step num. " + i + " - " + checkinSteps[i].getStepCommand().toString() + " - took: " + (end - start) + "ms");
            } // End for all steps.
        } catch (NwdiServerDown e) {
            Object[] parameter = {e.getMessage()};
            logger.simpleLogInfo(e, "DS.ds_rep.000104", "Exception occurred during checkin. Reason: {0}", parameter);
            exceptionFlag = true;
            throw e;
        } catch (NwdiAuthenticationFailure e) {
            Object[] parameter = {e.getMessage()};
            logger.simpleLogInfo(e, "DS.ds_rep.000104", "Exception occurred during checkin. Reason: {0}", parameter);
            exceptionFlag = true;
            throw e;
        } catch (NwdiNotAuthorisedException e) {
            Object[] parameter = {e.getMessage()};
            logger.simpleLogInfo(e, "DS.ds_rep.000104", "Exception occurred during checkin. Reason: {0}", parameter);
            exceptionFlag = true;
            throw e;
        } catch (TransformationFailedException e) {
            Object[] parameter = {e.getMessage()};
            logger.simpleLogInfo(e, "DS.ds_rep.000104", "Exception occurred during checkin. Reason: {0}", parameter);
            exceptionFlag = true;
            throw e;
        } catch (CheckInCollisionException e) {
            Object[] parameter = {e.getMessage()};
            logger.simpleLogInfo(e, "DS.ds_rep.000104", "Exception occurred during checkin. Reason: {0}", parameter);
            exceptionFlag = true;
            throw e;
        } catch (PackageNameReservationFailed e) {
            Object[] parameter = {e.getMessage()};
            logger.simpleLogInfo(e, "DS.ds_rep.000104", "Exception occurred during checkin. Reason: {0}", parameter);
            exceptionFlag = true;
            throw e;
        } catch (ServiceException e) {
            if (e instanceof DcDefFileAlreadyCheckedOutException) {
                exceptionFlag = true;
                Object[] parameter = {e.getMessage()};
                logger.simpleLogInfo(e, "DS.ds_rep.000104", "Exception occurred during checkin. Reason: {0}", parameter);
                throw (DcDefFileAlreadyCheckedOutException) e;
            } else if (e instanceof ResourceAlreadyExistsException) {
                exceptionFlag = true;
                Object[] parameter = {e.getMessage()};
                logger.simpleLogInfo(e, "DS.ds_rep.000104", "Exception occurred during checkin. Reason: {0}", parameter);
                throw (ResourceAlreadyExistsException) e;
            } else {
                exceptionFlag = true;
                Object[] parameter = {e.getMessage()};
                logger.simpleLogInfo(e, "DS.ds_rep.000104", "Exception occurred during checkin. Reason: {0}", parameter);
                throw new NwdiGenericException(e);
            }


        } catch (Exception e) {
            exceptionFlag = true;
            Object[] parameter = {e.getMessage()};
            logger.simpleLogInfo(e, "DS.ds_rep.000104", "Exception occurred during checkin. Reason: {0}", parameter);
            throw new NwdiGenericException(e);
        } finally {
            // If an exception is thrown at or after modify dependencies, unCheckout changed dcdef files.

            if (exceptionFlag == true && (lastCount >= 6)) {

                try {

                    for (int i = nthModifyDependency - 1; i >= 0; i--) {

                        resourceCheckinHandlers[i].unCheckoutDcdef();

                    }
                } catch (NwdiGenericException e) {
                    Object[] parameter = {e.getMessage()};
                    logger.simpleLogInfo(e, "DS.ds_rep.000104", "Exception occurred during checkin. Reason: {0}", parameter);
                }

            }

        }

        // Reached only when every step succeeded; each project's check-in properties are read back
        // after the check-in.
        for (int i = 0; i < projects.length; i++) {
            propertiesOfAllProjects.add(RepositoryUtility.getCheckinResourceProperties(projects[i]));
        }

        return propertiesOfAllProjects;
    }

    public String checkinAsyncronous(IAsyncProcessCallBack checkinProcessCallback)
          throws RegistrationFailed {

        return null;
    }

    /**
     * Step 0: forward-transforms each project and stores its metamodel root manager. A null result
     * is replaced by a DummyMetaModelRootManager, so the dependency step always has an object to
     * query and shut down.
     */
    public class TransformCommandForAllProjects implements StepCommand {
        public void execute(StepMarker stepMarker) throws TransformationFailedException {
            for (int i = 0; i < projects.length; i++) {
                metamodelRootManagers[i] = RepositoryUtility.transformConv(projects[i], "forward-transform");
                if (metamodelRootManagers[i] == null) {
                    metamodelRootManagers[i] =
                          new DummyMetaModelRootManager();
                }

            }
        }
    }

    /**
     * Step 1: for each project, builds a path from the sc-vendor, sc-name and DC name settings via
     * RepositoryUtilConv, appends the project name, and stores the model resources found there.
     * Entries are appended, so the list order matches the project order the compare step relies
     * on.
     */
    public class GatherLocalFilesCommandForAllProjects implements StepCommand {
        public void execute(StepMarker stepMarker) {

                ModelProvider sourceModelProvider = new TargetModelProviderConv();
                for (int i = 0; i < projects.length; i++) {
                    Properties props = projects[i].getProjectSettings();
                    String path = RepositoryUtilConv.getResourcePath(props.getProperty("sc-vendor"), props.getProperty("sc-name"), RepositoryUtilConv.getDCName(projects[i].getProjectSettings()));
                    path = path + "/" + projects[i].getName();
                    Object[] files = sourceModelProvider.getModelResourceProvider().getModelResources(path);
                    _targetFilesTemp.add(files);
                }
        }
    }

    /**
     * Step 2: walks the gathered file arrays alongside the projects and compares each project's
     * gen/metadata folder with its files through the matching handler. When a project has no
     * master file yet, it also adds a vcmodelDef transient resource under the cached versioned
     * folder, ready for the create step.
     */
    public class CompareFilesCommandForAllProjects implements StepCommand {
        public void execute(StepMarker stepMarker)
              throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {
            // Project index kept in step with the iterator over _targetFilesTemp; it advances only
            // after a project has completed.
            int count = 0;

            IWorkSpace workSpace = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
            for (Iterator iterator = _targetFilesTemp.iterator(); iterator.hasNext(); ) {

                Object[] files = (Object[]) iterator.next();
                // Each element is cast to VirtualFile, because the gather step stores the
                // provider's resources as plain objects.
                targetFiles = new VirtualFile[files.length];
                for (int j = 0; j < files.length; j++) {
                    targetFiles[j] = (VirtualFile) files[j];
                }

                // For a workspace path /ws, project path p and name A this gives
                // /ws/p/A/gen/metadata; replaceAll collapses doubled slashes, so /ws//p becomes
                // /ws/p.
                String genFolder = workSpace.getPath() + "/" + projects[count].getProjectPath() + "/" + projects[count].getName() + "/gen/metadata";
                genFolder = genFolder.replaceAll("/+", "/");
                IFileSystem fileSystem = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(genFolder);
                try {
                    IPersistent genFolderTemp = fileSystem.getContents("");
                    resourceCheckinHandlers[count].compareWithActivityResources(genFolderTemp, targetFiles);
                   
                    //Creating DeltaResource for master files
                    //If no master file exists yet, its vcModelDef file has to be created and added separately.

                    DiManager diManager = ((ResourceCheckinHandler) resourceCheckinHandlers[count]).getDiManager();
                    Properties prop = projects[count].getAllProperties();

                    String dcName = prop.getProperty("dc-name");
                    String scName = prop.getProperty("sc-name");
                    String scVendor = prop.getProperty("sc-vendor");
                    String dcVendor = prop.getProperty("vendor");

                    // The resource name is the folder just above /gen/metadata: a path
                    // /ws/p/A/gen/metadata is cut to /ws/p/A and then to A, which gives
                    // A.vcmodelDef below.
                    String resourceName = genFolderTemp.getPath();
                    resourceName = resourceName.substring(0, resourceName.lastIndexOf("/gen/metadata"));
                    resourceName = resourceName.substring(resourceName.lastIndexOf("/") + 1);

                    boolean isMasterFileExists = ((ResourceCheckinHandler) resourceCheckinHandlers[count]).isMasterFileExists(resourceName);
                    // When a master file already exists in the repository, nothing extra is added
                    // for this project.
                    if(isMasterFileExists) {   //Going to next Project in CheckIn
 
                    }else{

                        CheckinCacheHandler checkinCacheHandler = CheckinCacheHandler.getInstance();
                        DiActivity diActivity = ((ResourceCheckinHandler) resourceCheckinHandlers[count]).getDiActivity();
                        String activityId = diActivity.getResourceID();

                        // The versioned folder and its root transient resource come from the
                        // check-in cache, keyed by SC, DC and activity id. The create step fetches
                        // the same cache entries by activity id and mass-adds them to version
                        // control.
                        DiVersionedFolder diVersionedFolder = checkinCacheHandler.getCachedDiVersionedFolder(scName, scVendor, dcName, dcVendor, activityId, diManager);
                        ImprovedTransientResource rootTransientResource = checkinCacheHandler.getTransientResource(diVersionedFolder, activityId);

                        byte[] content = SdicHelper.getMasterFileContent(diActivity);

                        ImprovedTransientResource transientResourceFile = new ImprovedTransientResource(resourceName + ".vcmodelDef", content, true);
                        rootTransientResource.addChild(transientResourceFile);

                       
                    // End creating DeltaResource for master files
                    }

                } catch (PersistencyException e) {

                    // Either failure clears the cached folders and resources of the first
                    // handler's activity before rethrowing, so cache entries built for this
                    // check-in do not remain after it fails.
                    Object[] paramters = {e.getMessage()};
                    logger.simpleLogError(e, "DS.ds_rep.000000", "PersistencyException Occured : Reason : {0}", paramters);
                    DiActivity diActivity = ((ResourceCheckinHandler) resourceCheckinHandlers[0]).getDiActivity();
                    String activityId = diActivity.getResourceID();
                    CheckinCacheHandler.getInstance().clearCacheOfActivity(activityId);

                    throw new NwdiGenericException(e);

                } catch (DiException e) {
                    Object[] paramters = {e.getMessage()};
                    logger.simpleLogError(e, "DS.ds_rep.000000", "DiException Occured : Reason : {0}", paramters);
                    DiActivity diActivity = ((ResourceCheckinHandler) resourceCheckinHandlers[0]).getDiActivity();
                    String activityId = diActivity.getResourceID();
                    CheckinCacheHandler.getInstance().clearCacheOfActivity(activityId);

                    throw new NwdiGenericException(e);

                }
                count++;


            }

        }


    }

    /**
     * Step 3: creates new resources through every handler, then mass-adds each cached transient
     * resource tree to its versioned folder under the first handler's activity. The finally block
     * clears that activity's cache on every exit, including the early return when nothing was
     * cached and any failure.
     */
    public class CreateFilesCommandForAllProjects implements StepCommand {
        public void execute(StepMarker stepMarker)
              throws NwdiGenericException, NwdiNotAuthorisedException, NwdiServerDown, NwdiAuthenticationFailure, ResourceAlreadyExistsException {

            CheckinCacheHandler checkinCacheHandler = CheckinCacheHandler.getInstance();
            try {
                for (int i = 0; i < resourceCheckinHandlers.length; i++) {
                    resourceCheckinHandlers[i].createResources();
                }


                DiActivity diActivity = ((ResourceCheckinHandler) resourceCheckinHandlers[0]).getDiActivity();
                String activityId = diActivity.getResourceID();
                List<DiVersionedFolder> diVersionedFolderList = checkinCacheHandler.getDiVersionedFolderList(activityId);
                if(diVersionedFolderList == null)
                {
                    return;
                }
                for(DiVersionedFolder diVersionedFolder : diVersionedFolderList)
                {
                    ImprovedTransientResource improvedTransientResource = checkinCacheHandler.getTransientResource(diVersionedFolder,activityId);
                    try{
                    diVersionedFolder.massAddToVersionControl(improvedTransientResource, diActivity);
                    }
                    catch (DiException e)
                    {
                        // Logs which folder and activity failed; the loop stops at the first
                        // failing folder.
                        logger.simpleLogError(e, "An error occured during massAddToVersionControl for the following folder: "+ diVersionedFolder.getPath()+ " , and Activity: " + diActivity.getName(), null);
                        throw new NwdiGenericException(e);
                    }
                }
            } finally {
                DiActivity diActivity = ((ResourceCheckinHandler) resourceCheckinHandlers[0]).getDiActivity();
                String activityId = diActivity.getResourceID();
                CheckinCacheHandler.getInstance().clearCacheOfActivity(activityId);
            }
        }
    }

    /**
     * Step 4 (upload contents): calls updateResources on each handler in project order.
     */
    public class UpdateFilesCommandForAllProjects implements StepCommand {
        public void execute(StepMarker stepMarker)
              throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {
            for (int i = 0; i < resourceCheckinHandlers.length; i++) {
                resourceCheckinHandlers[i].updateResources();
                
            }
        }
    }

    /**
     * Step 5 (delete files): calls deleteResources on each handler in project order.
     */
    public class DeleteFilesCommandForAllProjects implements StepCommand {
        public void execute(StepMarker stepMarker) throws NwdiGenericException,
                                                          NwdiAuthenticationFailure, NwdiServerDown, NwdiNotAuthorisedException {
            for (int i = 0; i < resourceCheckinHandlers.length; i++) {

            resourceCheckinHandlers[i].deleteResources();
                
            }
        }
    }


    public class UpdateCustomPropertyCommandForAllProjects implements StepCommand {
        public void execute(StepMarker stepMarker) throws NwdiServerDown,
                                                          NwdiAuthenticationFailure, NwdiNotAuthorisedException,
                                                          NwdiGenericException, DependencyCalculationFailed, ServiceException {
            try {
                    for (int i = 0; i < resourceCheckinHandlers.length; i++) {
                          resourceCheckinHandlers[i].updateCustomProperty(masterPropertyKeys[i], masterPropertyValues[i]);
                    }

            } finally {

                        DiActivity diActivity = ((ResourceCheckinHandler) resourceCheckinHandlers[0]).getDiActivity();
                        CheckinCacheHandler.getInstance().clearActivityResourcesCache(diActivity);

            }
        }
    }


    public class CreatePublicPartCommandForAllProjects implements StepCommand {
        public void execute(final StepMarker stepMarker) throws NwdiServerDown,
                                                                 NwdiAuthenticationFailure, NwdiNotAuthorisedException,
                                                                 NwdiGenericException, DependencyCalculationFailed, ServiceException {
           
            resourceCheckinHandler.createPublicPart(publicPartInfo);
        }
    }

    /**
     * Step 6: runs only when shouldHandleDependencies allows it. It raises nthModifyDependency
     * before touching each project, so a failure partway through a project still has that
     * project's dcdef checkout undone. The runtime property USE_DEPENDENCY_PROVIDER, compared
     * case-insensitively to true, chooses between the DependencyProvider service and the
     * model-type dependency calculator.
     */
    public class ModifyDependenciesCommandForAllProjects implements StepCommand {
        public void execute(StepMarker stepMarker) throws NwdiServerDown,
                                                          NwdiAuthenticationFailure, NwdiNotAuthorisedException,
                                                          NwdiGenericException, DependencyCalculationFailed, ServiceException {

            if (shouldHandleDependencies()) {

                String canUseDependencyProvider = DevelopmentServer.getInstance().getRuntime().getRuntimeProperties().getProperty(USE_DEPENDENCY_PROVIDER);
                if (canUseDependencyProvider != null && canUseDependencyProvider.equalsIgnoreCase("true")) {
                    //Use the dependencyProvider TEMPORARILY

                    for (int i = 0; i < projects.length; i++) {


                        nthModifyDependency++;
                        Dependency[] dependencies = null;
                        IDependencyProvider dependencyProvider = (IDependencyProvider) DevelopmentServer.getInstance().getRuntime().getServiceLocator().getService("DependencyProvider");
                        DCInfo dcInfo = RepositoryUtilConv.getDCInfo(projects[i]);
                        dependencies = dependencyProvider.getDependencies(dcInfo);
                        //get the dependencies to be removed.

                        Dependency[] remDependencies = ((DependencyProvider) dependencyProvider).getRemovedDependencies(dcInfo);
                        // Removal runs before modifyDependencies writes the new set; a null result
                        // means there is nothing to remove.
                        if (remDependencies != null) {
                            resourceCheckinHandlers[i].removeDependenciesFromRepository(remDependencies);
                        }

                        resourceCheckinHandlers[i].modifyDependencies(dependencies); 


                    }

                } else {

                  
                    for (int i = 0; i < projects.length; i++) {


                        nthModifyDependency++;
                        Dependency[] dependencies = null;
                        DependencyCalcManager dependencyCalcManager = ((DependencyCalcManager) DevelopmentServer.getInstance().getRuntime().getServiceLocator().getService("" +
                              "DependencyCalcManager"));
                        // The calculator is chosen by the model type of the project's nature and
                        // reads the metamodel stored by the transform step, which is shut down for
                        // the normalised project path once the dependencies are computed.
                        IDependencyCalculator dependencyCalculator = dependencyCalcManager.getDependencyCalculator(ModelType.getModelType(projects[i].getProjectNature()));
                        dependencies = dependencyCalculator.getDependencies(RepositoryUtility.normaliseProjectPath(projects[i]), metamodelRootManagers[i]);
                        metamodelRootManagers[i].shutdown(RepositoryUtility.normaliseProjectPath(projects[i]));

                        resourceCheckinHandlers[i].modifyDependencies(dependencies);  

                    }

                }
            }
        }
    }

    public class UncheckoutUnchangedFilesCommandForAllProjects implements StepCommand {
        public void execute(StepMarker stepMarker)
              throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {
            for (int i = 0; i < resourceCheckinHandlers.length; i++) {
                resourceCheckinHandlers[i].uncheckoutUnchangedFiles();
            }
        }
    }

    /**
     * Step 7 (update DC properties): sets the localization property through each handler in
     * project order.
     */
    public class UpdateDCPropertiesForAllProjects implements StepCommand {
        public void execute(StepMarker stepMarker) throws NwdiGenericException, ServiceException {
            for (int i = 0; i < resourceCheckinHandlers.length; i++) {
                resourceCheckinHandlers[i].setLocalizationProperty();
            }
        }
    }

    /**
     * Step 8: submits the activity once through the first handler. When the test.submitactivity
     * switch is off, it logs and throws a ServiceException. checkinAllProjectSyncronously wraps
     * that exception in NwdiGenericException, and because the step lies past index 6 it also
     * triggers the dcdef undo.
     */
    public class SubmitActivityCommandForAllProjects implements StepCommand {
        public void execute(StepMarker stepMarker) throws ServiceException {

            if (shouldSubmitActivity()) {
                resourceCheckinHandlers[0].submitActivity();

            } else {
                ServiceException e = new ServiceException("Submission of activity switched off");
                Object[] parameter = {e.getMessage()};
                logger.simpleLogError(e, "DS.ds_rep.000103", "ServiceException occurred while submiting an Activity: Reason: {0}", parameter);
                throw e;
            }

        }
    }

    /**
     * Step 9: resolves check-in collisions once through the first handler, passing false to
     * handleCollisions.
     */
    public class HandleCollisionsCommandForAllProjects implements StepCommand {
        public void execute(StepMarker stepMarker)
              throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {
     
                resourceCheckinHandlers[0].handleCollisions(false);

        }
    }

    /**
     * Step 10: activates through the first handler only when the constructor's activate flag was
     * true; otherwise the step succeeds without doing anything.
     */
    public class ActivateForAllProjects implements StepCommand {
        public void execute(StepMarker stepMarker) throws ServiceException {
            if (_activate) {
                resourceCheckinHandlers[0].activate();
            }
        }
    }

    /**
     * Internal class to identify the checkin steps and the associated StepCommand
     */

    private class CheckinStep {
        private String stepName;
        private StepCommand stepCommand;

        CheckinStep(String stepName, StepCommand stepCommand) {
            this.stepName = stepName;
            this.stepCommand = stepCommand;
        }

        StepCommand getStepCommand() {
            return stepCommand;
        }

        String getStepName() {
            return stepName;
        }

    }



    /**
     * Builds eleven steps in the fixed order they must run: transform, gather, compare, create,
     * upload, delete, modify dependencies, DC properties, submit, collisions, activate. Later
     * steps read state stored by earlier ones. The undo check in checkinAllProjectSyncronously
     * assumes modify dependencies sits at index 6, so reordering or inserting steps changes which
     * failures trigger it.
     */
    private CheckinStep[] getSyncProcessStepsForAllProjects() {
        CheckinStep[] checkinSteps = {new CheckinStep(DevserverResourceAccessor.getlocalizedString(Constants.NWDI.MSG_NWDI_TRANSFORMATION),

              new TransformCommandForAllProjects())

              , new CheckinStep(DevserverResourceAccessor.getlocalizedString(Constants.NWDI.MSG_NWDI_GET_LOCAL_FILES),

              new GatherLocalFilesCommandForAllProjects())

              , new CheckinStep(DevserverResourceAccessor.getlocalizedString(Constants.NWDI.MSG_NWDI_COMPARE_FILES),

              new CompareFilesCommandForAllProjects())

              , new CheckinStep(DevserverResourceAccessor.getlocalizedString(Constants.NWDI.MSG_NWDI_CREATE_NEW_VERSIONEDFILES),

              new CreateFilesCommandForAllProjects())

              , new CheckinStep(DevserverResourceAccessor.getlocalizedString(Constants.NWDI.MSG_NWDI_UPLOAD_CONTENTS),

              new UpdateFilesCommandForAllProjects())

              , new CheckinStep(DevserverResourceAccessor.getlocalizedString(Constants.NWDI.MSG_NWDI_DELETE_FILES),

              new DeleteFilesCommandForAllProjects())

              , new CheckinStep(DevserverResourceAccessor.getlocalizedString(Constants.NWDI.MSG_NWDI_MODIFY_DEPENDENCIES),

              new ModifyDependenciesCommandForAllProjects())


              , new CheckinStep(DevserverResourceAccessor.getlocalizedString(Constants.NWDI.MSG_NWDI_UPDATE_DC_PROPERTIES),

              new UpdateDCPropertiesForAllProjects())


              , new CheckinStep(DevserverResourceAccessor.getlocalizedString(Constants.NWDI.MSG_NWDI_SUBMIT_ACTIVITY),

              new SubmitActivityCommandForAllProjects())


              , new CheckinStep(DevserverResourceAccessor.getlocalizedString(Constants.NWDI.MSG_NWDI_HANDLE_CHECKIN_COLLISIONS),
              new HandleCollisionsCommandForAllProjects())


              , new CheckinStep(DevserverResourceAccessor.getlocalizedString(Constants.NWDI.MSG_NWDI_ACTIVATE_ACTIVITY),

              new ActivateForAllProjects())


        };

        return checkinSteps;
    }

    /**
     * Dependency handling is on unless the NWDIRepository extension's dependency.handler property
     * equals off exactly; the comparison is case-sensitive.
     */
    private boolean shouldHandleDependencies() {
        IRepositoryExtension repositoryExtension = DevelopmentServer.getInstance().getRuntime().getRepositoryExtension("NWDIRepository");
        boolean shouldHandleDependencies = true;
        if (repositoryExtension.getProperties().getProperty("dependency.handler").equals("off")) {
            shouldHandleDependencies = false;

        }
        return shouldHandleDependencies;
    }

    /**
     * Submission is on unless the NWDIRepository extension's test.submitactivity property equals
     * off exactly; the comparison is case-sensitive.
     */
    private boolean shouldSubmitActivity() {
        IRepositoryExtension repositoryExtension = DevelopmentServer.getInstance().getRuntime().getRepositoryExtension("NWDIRepository");
        boolean shouldSubmitActivity = true;
        if (repositoryExtension.getProperties().getProperty("test.submitactivity").equals("off")) {
            shouldSubmitActivity = false;

        }
        return shouldSubmitActivity;
    }

}
