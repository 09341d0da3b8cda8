/*
 * Checks a project's model into the repository by running a fixed sequence of step commands,
 * either in turn on the calling thread or as a registered asynchronous process. The constructor
 * resolves the repository model and a checkin handler bound to the current request's user; every
 * step then calls that handler. The steps are inner classes that share this helper's fields: the
 * transform step sets the metamodel root manager, the gather step turns its repository objects
 * into target files, and later steps read both, so the steps only work in the order built by
 * getSyncProcessSteps.
 */
package com.sap.ds.nwdi.services.impl;

import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.DevserverResourceAccessor;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.ServiceNotFoundException;
import com.sap.ds.core.exceptions.ServiceReferenceException;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.extension.IRepositoryExtension;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.env.metamodel.MMRepositoryObject;
import com.sap.ds.env.metamodel.MetamodelRootManager;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.model.dependency.DependencyCalcManager;
import com.sap.ds.env.model.dependency.IDependencyCalculator;
import com.sap.ds.env.process.IAsyncProcessCallBack;
import com.sap.ds.env.process.IAsyncProcessManager;
import com.sap.ds.env.process.IAsyncProcessTask;
import com.sap.ds.env.process.ProcessStep;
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
import com.sap.ds.env.repository.repositoryaccessor.databinders.PublicPartInfo;
import com.sap.ds.env.repository.services.Dependency;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.nwdi.repository.IModelCheckinHandler;
import com.sap.ds.nwdi.repository.IRepositoryHandler;
import com.sap.ds.nwdi.sdic.impl.DsNwdiManagerFactoryImpl;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;

import java.util.Properties;

public class CheckinHelper {

	/**
	 * Project being checked in; also supplies the paths, nature and custom properties that the
	 * steps read.
	 */
	private Project project;

	private RepositoryModel repositoryModel;

	/**
	 * Null until TransformCommand runs; GatherLocalFilesCommand and ModifyDependenciesCommand read
	 * it, so they need the transform to have run first.
	 */
	private MetamodelRootManager metamodelRootManager;

	/**
	 * Set once in the constructor and reused by every step, so all steps act on the same
	 * repository model and activity.
	 */
	private IModelCheckinHandler modelCheckinHandler;

	/**
	 * Filled by GatherLocalFilesCommand and read by CompareFilesCommand; null until the gather
	 * step has run.
	 */
	private VirtualFile[] targetFiles;

	private static final RepositoryLogger logger = new RepositoryLogger(CheckinHelper.class.getName());

	/**
	 * Flag to switch on test run
	 */

	public static boolean isTestRun = false;

	public CheckinHelper(Project project) throws NwdiGenericException {
		this.project = project;
		// Validates the project and yields the repository model; its activity is used to obtain
		// the checkin handler below.
		repositoryModel = RepositoryUtility.validateCheckinRepositoryModelInputs(project);
		// The handler is looked up for the user principal of the current request, so the helper
		// must be created on a thread bound to a request.
		IRepositoryHandler repositoryHandler = DsNwdiManagerFactoryImpl.getInstance()
				.getDsNwdiManager(ServiceRequestBinder.getCurrentRequest().getUserPrincipal()).getRepositoryManager();
		modelCheckinHandler = repositoryHandler.getModelCheckinHandler(repositoryModel, repositoryModel.getActivity());
	}

	/**
	 * perform checkin synchronously
	 * 
	 * @return
	 * @throws NwdiServerDown
	 * @throws NwdiAuthenticationFailure
	 * @throws NwdiNotAuthorisedException
	 * @throws TransformationFailedException
	 * @throws CheckInCollisionException
	 * @throws NwdiGenericException
	 * @throws PackageNameReservationFailed
	 */
	public Properties checkinSyncronous() throws NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException,
			TransformationFailedException, CheckInCollisionException, PackageNameReservationFailed,
			NwdiGenericException {

		// Steps run one after another; the first one that throws stops the loop, so none of the
		// steps after it run.
		CheckinStep[] checkinSteps = getSyncProcessSteps();
		try {
			for (int i = 0; i < checkinSteps.length; i++) {
				// A null StepMarker is passed because no process manager tracks progress in this
				// mode.
				checkinSteps[i].getStepCommand().execute(null);
			}
		} catch (NwdiServerDown e) {
			throw e;
		} catch (NwdiAuthenticationFailure e) {
			throw e;
		} catch (NwdiNotAuthorisedException e) {
			throw e;
		} catch (TransformationFailedException e) {
			throw e;
		} catch (CheckInCollisionException e) {
			throw e;
		} catch (PackageNameReservationFailed e) {
			throw e;
		} catch (ServiceException e) {
			Object[] parameters = { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000004", "ServiceException Occured: Reason: {0}", parameters);
			throw new NwdiGenericException(e);
		}

		// Reached only when every step completed without throwing.
		return RepositoryUtility.getCheckinModelProperties(repositoryModel, project);
	}

	/**
	 * perform checkin asynchronously
	 * 
	 * @return
	 * @throws RegistrationFailed
	 */
	public String checkinAsyncronous(IAsyncProcessCallBack checkinProcessCallback) throws RegistrationFailed {

		// The steps are built before the manager lookup, and their commands share this helper's
		// fields, so the running task changes this instance's state.
		IAsyncProcessTask checkinAsynchronous = new CheckinAsync(project, repositoryModel, getAsyncProcessSteps());
		try {
			IAsyncProcessManager asynProcessManager = (IAsyncProcessManager) DevelopmentServer.getInstance().getRuntime()
					.getServiceLocator().getService("AsyncProcessManager");
			// The key is vendor, underscore, model name: vendor "v" and name "n" give "v_n". The
			// caller uses the same key to identify the process.
			String regKey = repositoryModel.getDcVendor() + "_" + repositoryModel.getName();

			// The task and callback are registered under the key before the process is started;
			// RegistrationFailed from these calls propagates to the caller.
			asynProcessManager.register(regKey, checkinAsynchronous);
			asynProcessManager.registerCallBack(regKey, checkinProcessCallback);
			asynProcessManager.startProcess(regKey);
			return regKey;

		} catch (ServiceReferenceException e) {
			Object[] parameter = { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000102", "ServiceReferenceException occurred. Reason: {0}", parameter);
		} catch (ServiceNotFoundException e) {
			Object[] parameter = { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000101", "ServiceNotFoundException occurred. Reason: {0}", parameter);
		} catch (ServiceException e) {
			Object[] parameters = { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000004", "ServiceException Occured: Reason: {0}", parameters);
		}

		// Reached only when one of the service exceptions above was logged, so a null result means
		// the process was not started.
		return null;
	}

	/**
	 * Transformation step
	 */
	public class TransformCommand implements StepCommand {

		public void execute(StepMarker stepMarker) throws TransformationFailedException {

			// Runs the project's "forward-transform" and keeps the resulting root manager for the
			// later steps.
			metamodelRootManager = RepositoryUtility.transform(project, "forward-transform");

			// A null root manager would make the gather and dependency steps fail, so it is
			// reported here as a transformation failure.
			if (metamodelRootManager == null) {
				throw new TransformationFailedException(logger.getLocation(),
						Constants.NWDI.ERR_NWDI_TRANSFORMATION_FAILED);
			}
		}
	}

	/**
	 * Gather local file step
	 */
	public class GatherLocalFilesCommand implements StepCommand {

		public void execute(StepMarker stepMarker) {

			// Collects every repository object under the normalised project path from the
			// transformed metamodel.
			MMRepositoryObject[] files = metamodelRootManager
					.getAllRepositoryObjects(RepositoryUtility.normaliseProjectPath(project));
			targetFiles = new VirtualFile[files.length];
			for (int i = 0; i < files.length; i++) {
				// Each object's file must be a VirtualFile; any other type raises
				// ClassCastException from this cast.
				targetFiles[i] = (VirtualFile) files[i].getFile();
			}
		}
	}

	/**
	 * Compare server files with local files step
	 */
	public class CompareFilesCommand implements StepCommand {

		public void execute(StepMarker stepMarker)
				throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {

			IWorkSpace workSpace = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager()
					.getClientWorkspace(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
			// Consecutive slashes are collapsed next. For example, workspace "/ws", project path
			// "p/" and name "m" give "/ws/p//m//gen/metadata", which becomes
			// "/ws/p/m/gen/metadata".
			String genFolder = workSpace.getPath() + "/" + project.getProjectPath() + "/" + project.getName() + "/"
					+ "/gen/metadata";
			genFolder = genFolder.replaceAll("/+", "/");
			IFileSystem fileSystem = DevelopmentServer.getInstance().getRuntime().getPersistencyManager()
					.getFileSystem(genFolder);
			try {
				// Reads the contents of the root of the generated metadata folder and compares
				// them with the gathered target files.
				IPersistent genFolderTemp = fileSystem.getContents("");
				modelCheckinHandler.compareWithActivityResources(genFolderTemp, targetFiles);
			} catch (PersistencyException e){
				Object[] paramters = { e.getMessage() };
				logger.simpleLogError(e, "DS.ds_rep.000000",
						"PersistencyException Occured : Reason : {0}", paramters );
				throw new NwdiGenericException(e);
			}

		}

	}

	/**
	 * Create New files step
	 */
	public class CreateFilesCommand implements StepCommand {

		public void execute(StepMarker stepMarker)
				throws NwdiGenericException, NwdiNotAuthorisedException, NwdiServerDown, NwdiAuthenticationFailure,
				ServiceException {

			modelCheckinHandler.createResources();

		}

	};

	/**
	 * Update / upload New contents step
	 */
	public class UpdateFilesCommand implements StepCommand {

		public void execute(StepMarker stepMarker)
				throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {

			modelCheckinHandler.updateResources();
		}

	}

	/**
	 * Delete step
	 */
	public class DeleteFilesCommand implements StepCommand {

		public void execute(StepMarker stepMarker)
				throws NwdiGenericException, NwdiAuthenticationFailure, NwdiServerDown, NwdiNotAuthorisedException {

			modelCheckinHandler.deleteResources();
		}

	}

	/**
	 * Update customProperty on the work item step
	 */

	public class UpdateCustomPropertyCommand implements StepCommand {

		public void execute(StepMarker stepMarker)
				throws NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiGenericException,
				DependencyCalculationFailed, ServiceException {

			Properties props = project.getCustomProperties();
			String hasReusable = props.getProperty("has-reusables");
			// Only a value equal to "true" in any case enables this; "TRUE" qualifies, while
			// "yes", an empty value or a missing value only produce a debug message.
			if (hasReusable != null && hasReusable.length() > 0 && hasReusable.equalsIgnoreCase("true"))
				modelCheckinHandler.updateCustomProperty("reusable", "true");
			else
				logger.simpleDebugT("has-reusablesproperty is missing. VC core is responsible for setting this property",
						null);

		}
	}

	/**
	 * Create a public part step
	 */

	public class CreatePublicPartCommand implements StepCommand {

		public void execute(StepMarker stepMarker)
				throws NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiGenericException,
				DependencyCalculationFailed, ServiceException {

			Properties props = project.getCustomProperties();
			String hasReusable = props.getProperty("has-reusables");
			// Uses the same has-reusables test as UpdateCustomPropertyCommand. When it passes, a
			// public part named "api" of type "COMPILATION" is created.
			if (hasReusable != null && hasReusable.length() > 0 && hasReusable.equalsIgnoreCase("true")) {
				PublicPartInfo ppi = new PublicPartInfo("api", "COMPILATION", "", "");
				modelCheckinHandler.createPublicPart(ppi);
			} else
				logger.simpleDebugT("has-reusablesproperty is missing. VC core is responsible for setting this property",
						null);
		}

	}

	/**
	 * Modify dependency step
	 */

	public class ModifyDependenciesCommand implements StepCommand {

		public void execute(StepMarker trace)
				throws NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiGenericException,
				DependencyCalculationFailed, ServiceException {

			// When dependency handling is off, this step does nothing, and the metamodel root is
			// not shut down here either.
			if (shouldHandleDependencies()) {

				DependencyCalcManager dependencyCalcManager = (DependencyCalcManager) DevelopmentServer.getInstance()
						.getRuntime().getServiceLocator().getService("DependencyCalcManager");
				// The calculator is chosen by the model type derived from the project's nature.
				IDependencyCalculator dependencyCalculator = dependencyCalcManager.getDependencyCalculator(
						ModelType.getModelType(project.getProjectNature()));

				// Dependencies are computed from the transformed metamodel before it is shut down
				// on the next line, so the two calls cannot be swapped.
				Dependency[] dependencies = dependencyCalculator.getDependencies(
						RepositoryUtility.normaliseProjectPath(project), metamodelRootManager);
				metamodelRootManager.shutdown(RepositoryUtility.normaliseProjectPath(project));

				modelCheckinHandler.modifyDependencies(dependencies);

			}

		}
	}

	/**
	 * 
	 * Uncheckout unchanged files step
	 */
	public class UncheckoutUnchangedFilesCommand implements StepCommand {

		public void execute(StepMarker stepMarker)
				throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {

			modelCheckinHandler.uncheckoutUnchangedFiles();

		}

	}

	/**
	 * Update DC properties
	 */

	public class UpdateDCProperties implements StepCommand {

		public void execute(StepMarker stepMarker) throws NwdiGenericException, ServiceException {

			modelCheckinHandler.setLocalizationProperty();

		}

	}

	/**
	 * Submit Activity step
	 */

	/*
	 * Submitting can be switched off with the property test.submitactivity
	 */
	public class SubmitActivityCommand implements StepCommand {

		public void execute(StepMarker stepMarker) throws ServiceException {

			if (shouldSubmitActivity()) {
				modelCheckinHandler.submitActivity();
			} else {
				// When submission is switched off, this step fails on purpose, so the collision
				// handling and activation steps that follow never run.
				ServiceException e = new ServiceException("Submission of activity switched off");
				Object[] parameter = { e.getMessage() };
				logger.simpleLogError(e, "DS.ds_rep.000103",
						"ServiceException occurred while submiting an Activity: Reason: {0}", parameter);
				throw e;
			}

		}
	}

	/**
	 * Handle Collisions step
	 */

	public class HandleCollisionsCommand implements StepCommand {
		public void execute(StepMarker stepMarker)
				throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {

			modelCheckinHandler.handleCollisions(false);
		}

	}

	/**
	 * Activate step
	 */

	public class Activate implements StepCommand {

		public void execute(StepMarker stepMarker) throws ServiceException {

			modelCheckinHandler.activate();

		}
	}

	/**
	 * Pairs a localized step name with its command so that the same list can drive both
	 * synchronous runs and asynchronous ProcessSteps.
	 */
	private class CheckinStep {

		private String stepName;

		private StepCommand stepCommand;

		CheckinStep(String stepName, StepCommand stepCommand) {
			this.stepName = stepName;
			this.stepCommand = stepCommand;
		}

		StepCommand getStepCommand() {
			return this.stepCommand;
		}

		String getStepName() {
			return this.stepName;
		}
	}

	/**
	 * Builds process steps required for asynchronous execution
	 * 
	 * @return
	 */
	private ProcessStep[] getAsyncProcessSteps() {

		// Creates new command instances on each call. They still share this helper's fields, so
		// two runs on one helper would overwrite each other's state.
		CheckinStep[] checkinSteps = getSyncProcessSteps();
		ProcessStep processSteps[] = new ProcessStep[checkinSteps.length];

		// Keeps the synchronous order, so asynchronous steps run in the same sequence.
		for (int i = 0; i < processSteps.length; i++) {
			processSteps[i] = new ProcessStep(checkinSteps[i].getStepName(), checkinSteps[i].getStepCommand());
		}

		return processSteps;

	}

	/**
	 * Builds process steps required for synchronous execution
	 * 
	 * @return
	 */
	private CheckinStep[] getSyncProcessSteps() {

		// The order is part of the contract: transform, gather, compare, then create, public part,
		// upload and delete, then dependencies, custom property, DC properties, submission,
		// collision handling and activation.
		CheckinStep[] checkinSteps = { new CheckinStep(DevserverResourceAccessor
				.getlocalizedString(Constants.NWDI.MSG_NWDI_TRANSFORMATION), new TransformCommand()),
				new CheckinStep(DevserverResourceAccessor.getlocalizedString(Constants.NWDI.MSG_NWDI_GET_LOCAL_FILES),
						new GatherLocalFilesCommand()),
				new CheckinStep(DevserverResourceAccessor.getlocalizedString(Constants.NWDI.MSG_NWDI_COMPARE_FILES),
						new CompareFilesCommand()),
				new CheckinStep(DevserverResourceAccessor
						.getlocalizedString(Constants.NWDI.MSG_NWDI_CREATE_NEW_VERSIONEDFILES), new CreateFilesCommand()),
				new CheckinStep(DevserverResourceAccessor
						.getlocalizedString(Constants.NWDI.MSG_NWDI_CREATE_PUBLIC_PART), new CreatePublicPartCommand()),
				new CheckinStep(DevserverResourceAccessor.getlocalizedString(Constants.NWDI.MSG_NWDI_UPLOAD_CONTENTS),
						new UpdateFilesCommand()),
				new CheckinStep(DevserverResourceAccessor.getlocalizedString(Constants.NWDI.MSG_NWDI_DELETE_FILES),
						new DeleteFilesCommand()),
				new CheckinStep(DevserverResourceAccessor.getlocalizedString(Constants.NWDI.MSG_NWDI_MODIFY_DEPENDENCIES),
						new ModifyDependenciesCommand()),
				new CheckinStep(
						DevserverResourceAccessor
								.getlocalizedString(Constants.NWDI.MSG_NWDI_UPDATE_CUSTOM_PROPERTY),
						new UpdateCustomPropertyCommand()),
				new CheckinStep(DevserverResourceAccessor.getlocalizedString(Constants.NWDI.MSG_NWDI_UPDATE_DC_PROPERTIES),
						new UpdateDCProperties()),
				new CheckinStep(DevserverResourceAccessor.getlocalizedString(Constants.NWDI.MSG_NWDI_SUBMIT_ACTIVITY),
						new SubmitActivityCommand()),
				new CheckinStep(DevserverResourceAccessor
						.getlocalizedString(Constants.NWDI.MSG_NWDI_HANDLE_CHECKIN_COLLISIONS), new HandleCollisionsCommand()),
				new CheckinStep("Activate", new Activate()) };
		return checkinSteps;
	}

	/**
	 * toggle to switch on / off the dependency calculations
	 * 
	 * @return
	 */

	private boolean shouldHandleDependencies() {

		// The switch comes from the properties of the "NWDIRepository" extension and is read on
		// each call.
		IRepositoryExtension repositoryExtension = DevelopmentServer.getInstance().getRuntime()
				.getRepositoryExtension("NWDIRepository");

		boolean shouldHandleDependencies = true;
		// The dependency.handler property must be present, and only the exact lowercase value
		// "off" turns handling off; setting the static test-run flag also turns it off.
		if (repositoryExtension.getProperties().getProperty("dependency.handler").equals("off") || isTestRun()) {
			shouldHandleDependencies = false;
		}

		return shouldHandleDependencies;

	}

	/**
	 * toggle to switch on off the activity submission
	 * 
	 * @return
	 */

	private boolean shouldSubmitActivity() {

		IRepositoryExtension repositoryExtension = DevelopmentServer.getInstance().getRuntime()
				.getRepositoryExtension("NWDIRepository");

		boolean shouldSubmitActivity = true;
		// The test.submitactivity property must be present; only the exact value "off" turns
		// submission off.
		if (repositoryExtension.getProperties().getProperty("test.submitactivity").equals("off"))
			shouldSubmitActivity = false;

		return shouldSubmitActivity;

	}

	/**
	 * 
	 * @return whether the run is test run. For testing perspective set to true
	 */
	public static boolean isTestRun() {
		return isTestRun;
	}

	/**
	 * Set to true if only the steps are to be tested,dependency calculation is
	 * to be ignored
	 * 
	 * @param isTestRun
	 */
	public static void setTestRun(boolean isTestRun) {
		// Changes the shared static flag, so dependency calculation is skipped for every helper
		// until it is reset.
		CheckinHelper.isTestRun = isTestRun;
	}

}
