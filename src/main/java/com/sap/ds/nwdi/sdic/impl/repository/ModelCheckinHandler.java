/*
 * Checks a model's files into a versioned repository inside one activity, and edits the activity's
 * development component (dependencies, properties, public parts) along the way. The activity, its
 * elements, its resources and the development component are looked up lazily by init() and cached
 * in fields shared by all steps. A run compares local files with the activity's resources through
 * a Comparator, applies its create, update and delete lists, checks in, resolves collisions by
 * repeated check-in, and can then request activation. DiException from the repository layer is
 * passed to ExceptionMapper or wrapped in a NwdiGenericException, and most public steps are
 * wrapped in Monitor start and end calls keyed by componentId.
 */
package com.sap.ds.nwdi.sdic.impl.repository;

import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.build.DiActivationOptions;
import com.sap.di.sdic.build.DiActivationRequest;
import com.sap.di.sdic.component.DiComponentProperty;
import com.sap.di.sdic.component.DiDevelopmentComponent;
import com.sap.di.sdic.component.DiEntitySubTypeEnum;
import com.sap.di.sdic.component.DiEntityTypeEnum;
import com.sap.di.sdic.component.DiPublicPart;
import com.sap.di.sdic.component.DiPublicPartPurposeEnum;
import com.sap.di.sdic.component.DiSWComponent;
import com.sap.di.sdic.configuration.DiSourceCompartment;
import com.sap.di.sdic.exception.DiDuplicateNameException;
import com.sap.di.sdic.exception.DiException;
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
import com.sap.ds.env.repository.exceptions.ActivationFailedException;
import com.sap.ds.env.repository.exceptions.NwdiAuthenticationFailure;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.env.repository.exceptions.NwdiNotAuthorisedException;
import com.sap.ds.env.repository.exceptions.NwdiServerDown;
import com.sap.ds.env.repository.exceptions.PackageNameReservationFailed;
import com.sap.ds.env.repository.repositoryaccessor.databinders.PublicPartInfo;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.DcDefFileAlreadyCheckedOutException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.ResourceAlreadyExistsException;
import com.sap.ds.env.repository.services.ActivationDetails;
import com.sap.ds.env.repository.services.Activity;
import com.sap.ds.env.repository.services.Dependency;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.localization.Messages;
import com.sap.ds.nwdi.repository.IModelCheckinHandler;
import com.sap.ds.nwdi.repository.IRepositoryHandler;
import com.sap.ds.nwdi.sdic.exceptions.ExceptionMapper;
import com.sap.ds.nwdi.sdic.impl.DsNwdiManagerFactoryImpl;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.state.ModelState;
import com.sap.ds.nwdi.sdic.impl.state.StateStoreManagerFactory;
import com.sap.ds.nwdi.sdic.impl.util.SdicHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.naming.NamingException;

/**
 * This class is a checkin handler responsible for checking in model to NWDI
 * repository.
 * 
 */
public class ModelCheckinHandler implements
		IModelCheckinHandler {

	/**
	 * True once the development component is checked out for edit in this activity, either because
	 * init found it among the activity elements or after checkoutForEdit; modifyDependencies and
	 * setLocalizationProperty test it so the component is checked out at most once, and
	 * getDcDefFile resets it when .dcdef is not among the activity resources.
	 */
	private boolean isDcEditable = false;
	private IRepositoryHandler repositoryHandler;

	/**
	 * Matched case-insensitively against the whole absolute remote path: any prefix, an
	 * underscore, two word characters, any one character, then "xlf", so "/src/model_de.xlf"
	 * matches and "/src/model.xlf" does not.
	 */
	public static final String FILE_EXCLUSION_PATTERN = ".*_\\w\\w.xlf";
	private RepositoryModel repositoryModel;
	private Activity activity;
	private DiManager diManager;
	/**
	 * diActivity, activityElements, versionedResources and developmentComponent are filled on
	 * first use by init() and cleared only by reinitialise(), so every later step works on the
	 * same activity snapshot.
	 */
	private DiActivity diActivity;
	private DiVersionedResource[] versionedResources;
	private DiActivityElement[] activityElements;
	private DiDevelopmentComponent developmentComponent;
	/**
	 * Result of the last checkIn; handleCollisions reads it, so submitActivity must run before
	 * collisions can be handled.
	 */
	private DiCheckInCollision[] collisions;
	/**
	 * Set to true once a check-in returns no collisions and the activity's models are marked
	 * checked in.
	 */
	private boolean stateStoreUpdated = false;
	private  SdicHelper _sdicHelper;
	/**
	 * Built by compareWithActivityResources; createResources, updateResources and deleteResources
	 * do nothing while it is null, so the comparison must run first.
	 */
	private Comparator comparator;
	private PackagReservationHandler packagReservationHandler;
	private DependencyHandlerImpl dependencyHandlerImpl;
	/**
	 * Kept from compareWithActivityResources so reattemptCheckin can repeat the comparison and
	 * makeTransientResourceObjects can hang the generated folder's children under the package
	 * folder.
	 */
	private IPersistent rootGenFolder;
	private VirtualFile[] localFiles;
	private DiVersionedFolder root;
	private static RepositoryLogger logger = new RepositoryLogger(
			ModelCheckinHandler.class.getName());

	/**
	 * Each monitored method appends its own name to this prefix, e.g. the prefix plus
	 * "updateResources", so start and end calls of one step use the same key.
	 */
	private static final String componentId = MonitoringConstants.REPOSITORY
			+ ":" + ModelCheckinHandler.class.getName() + ":";

	/**
	 * Constructor for ModelCheckinHandler
	 * 
	 * @param repositoryHandler
	 * @param diManager
	 * @param repository_Model
	 * @param activity
	 */
	public ModelCheckinHandler(IRepositoryHandler repositoryHandler,
			DiManager diManager, RepositoryModel repository_Model,
			Activity activity) {
		this.repositoryHandler = repositoryHandler;
		this.repositoryModel = repository_Model;
		this.activity = activity;
		this.diManager = diManager;
		// The helper and both handlers are built over the same DiManager as this class.
		_sdicHelper = new SdicHelper(diManager);
		packagReservationHandler = new PackagReservationHandler(diManager);
		dependencyHandlerImpl = new DependencyHandlerImpl(diManager);
	}

	/**
	 * Accepts the dependencies and returns without any repository call.
	 */
	public void removeDependenciesFromRepository(Dependency[] dependencies)
			throws NwdiServerDown, NwdiAuthenticationFailure,
			NwdiNotAuthorisedException, NwdiGenericException,
			DcDefFileAlreadyCheckedOutException {
	}

	public void compareWithActivityResources(IPersistent rootGenFolder, VirtualFile[] localFiles) throws NwdiAuthenticationFailure,
			NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {
		this.rootGenFolder = rootGenFolder;
		this.localFiles = localFiles;
		Monitor.startComponent(componentId
				+ "compareWithActivityResources");
		try {
			this.logDebug("Comparing localfiles and activity files");
			// Must run before the Comparator is built, because versionedResources and
			// developmentComponent come from it.
			init();
			comparator = new Comparator(localFiles,
					versionedResources, developmentComponent.getType());
			// Creates the master file when the comparator finds none among the activity resources.
			handleMasterFile();
		} catch (DiException e) {
			// The DiException is handed to ExceptionMapper with the class logger; the same
			// handling repeats in the other public steps.
			ExceptionMapper.mapExecptions(e, logger);
		} finally {
			Monitor.endComponent(componentId
					+ "compareWithActivityResources");
		}

	}

	/**
	 * Uploads changed files for every resource in the comparator's update list; unlike the other
	 * steps it does not call init and relies on the caches filled by compareWithActivityResources.
	 */
	public void updateResources() throws NwdiAuthenticationFailure,
			NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {
		// update versioned resources
		Monitor.startComponent(componentId
				+ "updateResources");
		try {
			this.logDebug("Upload contents");
			// Without a prior comparison there is nothing to update and the method returns with no
			// change.
			if (comparator != null) {
				Resource[] resources = comparator.getUpdatedResources();
				// A null or empty list returns early; the finally block still ends the monitor.
				if (resources == null || resources.length<=0) {
				this.logDebug("no updation of versioned resources created");
				return;
				}
				for (int i = 0; i < resources.length; i++) {
					this.updateResource(resources[i]);
				}
			}
		} catch (DiException e) {
			ExceptionMapper.mapExecptions(e, logger);
		} finally {
			Monitor.endComponent(componentId
					+ "updateResources");
		}
	}

	public void deleteResources() throws NwdiGenericException,
			NwdiAuthenticationFailure, NwdiServerDown,
			NwdiNotAuthorisedException {
		Monitor.startComponent(componentId
				+ "deleteResources");
		try {

			this.logDebug("Deleting versioned resources: ");
			// Refreshes nothing already cached; init only fills fields that are still null.
			init();
			if(comparator != null ){
			Resource[] resources = comparator.getDeletedResources();
			if (resources == null ||resources.length<=0) {
			this.logDebug("No resource needs to be deleted.");
			return;
			}
			for (int i = 0; i < resources.length; i++) {
					this.deleteResource(resources[i]);
			}
			}
		} catch (DiException e) {
			ExceptionMapper.mapExecptions(e, logger);
		} finally {
			Monitor.endComponent(componentId
					+ "deleteResources");
		}
	}

	public void reservePackageNames(String[] packageNames)
			throws NwdiAuthenticationFailure, NwdiServerDown,
			NwdiNotAuthorisedException, NwdiGenericException,
			PackageNameReservationFailed {
		PackagReservationHandler packageReservationHandler = new PackagReservationHandler(
				diManager);
		try {
			Monitor.startComponent(componentId
					+ "reservePackageNames");
			this.logDebug("reserve packagenames");
			// init supplies the development component and activity that the reservation is made
			// for.
			init();
			packageReservationHandler.reservePackageNames(packageNames,
					this.repositoryModel, developmentComponent,
					this.diActivity);
		} catch (DiException e) {
			ExceptionMapper.mapExecptions(e, logger);
		} finally {
			Monitor.endComponent(componentId
					+ "reservePackageNames");
		}

	}

	public void modifyDependencies(Dependency[] newDependencies)
			throws NwdiServerDown, NwdiAuthenticationFailure,
			NwdiNotAuthorisedException, NwdiGenericException,
			DcDefFileAlreadyCheckedOutException {
		Monitor.startComponent(componentId
				+ "modifyDependencies");
		DependencyHandlerImpl dependencyHandlerImpl = new DependencyHandlerImpl(
				diManager);
		try {
			// A null array leaves the development component untouched.
			if (newDependencies != null) {
				init();
				// The .dcdef file is taken from the activity resources or, failing that, fetched
				// from the repository.
				DiVersionedFile dcdef = getDcDefFile();
				Dependency[] oldDependencies = dependencyHandlerImpl
						.getRepositoryDependencies(developmentComponent,
								dcdef);

				// Orders dependencies by a key built from name, vendor, public part and the four
				// timing flags, compared ignoring case, e.g. "dcavendorxpptruefalsetruefalse".
				java.util.Comparator<Dependency> comparator = new java.util.Comparator<Dependency>() {
					public int compare(Dependency o1, Dependency o2) {
						String oldDepstr = o1.getDcName() + o1.getDcVendor()
								+ o1.getPublicpartName()
								+ o1.isBuildTimeDependency()
								+ o1.isCheckDependency()
								+ o1.isDeployTimeDependency()
								+ o1.isRunTimeDependency();
						String newDepstr = o2.getDcName() + o2.getDcVendor()
								+ o2.getPublicpartName()
								+ o2.isBuildTimeDependency()
								+ o2.isCheckDependency()
								+ o2.isDeployTimeDependency()
								+ o2.isRunTimeDependency();
						return oldDepstr.compareToIgnoreCase(newDepstr);
					}

				};
				// Both arrays are sorted in place, so the caller's newDependencies array is
				// reordered.
				Arrays.sort(oldDependencies, comparator);
				Arrays.sort(newDependencies, comparator);
				// Arrays.equals compares element by element with Dependency.equals after sorting,
				// so a different length or any differing pair leads to a modification.
				if (!Arrays.equals(newDependencies, oldDependencies)) {
					// The component is checked out only once per handler; later edits reuse the
					// checkout.
					if (!isDcEditable) {
						developmentComponent.checkoutForEdit(diActivity);
						isDcEditable = true;
					}
					dependencyHandlerImpl.modifyDependencies(newDependencies,
							developmentComponent, dcdef);
				}
			}
		} catch (DiException e) {
			ExceptionMapper.mapExecptions(e, logger);
		} finally {
			Monitor.endComponent(componentId
					+ "modifyDependencies");
		}
	}

	public void uncheckoutUnchangedFiles() throws NwdiAuthenticationFailure,
			NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {
		try {
			Monitor.startComponent(componentId
					+ "uncheckoutUnchangedFiles");
			this.logDebug("uncheckout unchanged files");
			init();
			// Takes files that were checked out but left unchanged out of the activity before
			// check-in.
			diActivity.uncheckoutUnchangedFiles();
		} catch (DiException e) {
			ExceptionMapper.mapExecptions(e, logger);
		} finally {
			Monitor.endComponent(componentId
					+ "uncheckoutUnchangedFiles");
		}
	}

	public void submitActivity() throws NwdiAuthenticationFailure,
			NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {
		Monitor.startComponent(componentId
				+ "submitActivity");

		try {
			this.logDebug("submit activity");
			init();
			// The collisions returned are stored so handleCollisions can resolve them.
			collisions = diActivity.checkIn();
			// Only a collision-free check-in marks the activity's models as CHECKEDIN in the state
			// store.
			if (!anyCollisions(collisions)) {
				stateStoreUpdated = true;
				updateModelState(activity.getModels(), ModelState.CHECKEDIN);
			}
		} catch (DiException e) {
			ExceptionMapper.mapExecptions(e, logger);
		} finally {
			Monitor.endComponent(componentId
					+ "submitActivity");
		}
	}

	public void handleCollisions(boolean acceptActiveVersion)
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException,
			NwdiServerDown, NwdiGenericException {
		Monitor.startComponent(componentId
				+ "handleCollisions");
		try {
			this.logDebug("handle collisions");
			init();
			// A null or empty collisions field, including when submitActivity never ran, ends the
			// loop.
			if (!anyCollisions(collisions)) {
				return;
			}

			// Resolves every collision, checks in again to get a fresh collisions list, then
			// recurses; recursion stops when a check-in returns no collisions, and each level
			// starts and ends its own monitor entry.
			this.handleEachCollision(acceptActiveVersion);
			this.submitActivity();
			// call collision handler again
			this.handleCollisions(acceptActiveVersion);
		} catch (DiException e) {
			ExceptionMapper.mapExecptions(e, logger);
		} finally {
			Monitor.endComponent(componentId
					+ "handleCollisions");
		}
	}

	/**
	 * true keeps the active version for every collision, false keeps the colliding version for
	 * every collision.
	 */
	private void handleEachCollision(boolean acceptActiveVersion)
			throws DiException {
		if (collisions != null && collisions.length > 0) {
			for (int i = 0; i < collisions.length; i++) {
				if (acceptActiveVersion) {
					collisions[i].acceptActiveVersion();
				} else {
					collisions[i].acceptCollidingVersion();
				}
			}
		}
	}

	/**
	 * Returns the first activity resource named ".dcdef" that is a file; otherwise fetches it from
	 * the repository under the model's name with "//" collapsed to "/", e.g. "a//b" becomes "a/b".
	 */
	private DiVersionedFile getDcDefFile() throws DiException {
		DiVersionedFile dcdefFile = null;
		if (versionedResources != null) {
			for (int i = 0; i < versionedResources.length; i++) {
				if (versionedResources[i].getName().equals(".dcdef")
						&& versionedResources[i].isFile()) {
					dcdefFile = (DiVersionedFile) versionedResources[i];
					break;
				}
			}
		}
		if (dcdefFile == null) {
			String tempDcName = this.repositoryModel.getName();
			tempDcName = tempDcName.replaceAll("//", "/");
			dcdefFile = 
					(DiVersionedFile) diManager
							.location()
							.getVersionedResource(
									this.repositoryModel.getScName(),
									this.repositoryModel.getScVendor(),
									tempDcName,
									this.repositoryModel.getDcVendor(),
									".dcdef");
			// The file was not found among the activity resources, so the component is treated as
			// not yet checked out for edit.
			isDcEditable = false;
		}
		return dcdefFile;
	}

	/**
	 * A null or blank compartment name, e.g. "  ", selects the software component's default
	 * compartment; any other value is looked up by name.
	 */
	private DiSourceCompartment getCompartment(RepositoryModel repositoryModel)
			throws DiException {
		String scName = repositoryModel
				.getProperty(RepositoryModel.SC_NAME);
		String scVendor = repositoryModel
				.getProperty(RepositoryModel.SC_VENDOR);
		String compartmentName = repositoryModel
				.getProperty(RepositoryModel.COMPARTMENT_NAME);
		DiSourceCompartment sourceCompartment = null;
		if (compartmentName == null || compartmentName.trim().equals("")) {
			sourceCompartment = (DiSourceCompartment) diManager
					.getDevConfig().getDefaultCompartmentForSC(scName,
							scVendor);
		} else {
			sourceCompartment = (DiSourceCompartment) diManager
					.getDevConfig().getCompartmentByName(compartmentName);
		}
		return sourceCompartment;

	}

	/**
	 * Uses the resource's path and the bytes of its local file.
	 */
	private void createResource(Resource res) throws DiException,
			NwdiGenericException {
		this.createResource(res.getPath(), res.getLocalFile().getcontents());
	}

	/**
	 * Creates the file at the given path inside the model's development component, adds it to
	 * version control in this activity and uploads the contents.
	 */
	private void createResource(String resourcePath, byte[] contents)
			throws DiException, NwdiGenericException {

		DiFile file = null;
		try {
			file = diManager
					.location()
					.createFile(this.repositoryModel.getScName(),
							this.repositoryModel.getScVendor(),
							this.repositoryModel.getName(),
							this.repositoryModel.getDcVendor(), resourcePath);
			if (file != null) {
				logDebug("Creating resource " + resourcePath);

				DiVersionedResource createVersionedFile = file
						.addToVersionControl(diActivity);
				_sdicHelper.uploadContents(
						(DiVersionedFile) createVersionedFile, contents);
			}
		} catch (DiDuplicateNameException e) {
			DiVersionedResource versionedResource = diManager.location()
					.getActiveVersionedResource(
							this.repositoryModel.getScName(),
							this.repositoryModel.getScVendor(),
							this.repositoryModel.getName(),
							this.repositoryModel.getDcVendor(), resourcePath);
			if (versionedResource instanceof DiVersionedFile) {
				logDebug("creating file. Checking out for edit again"
						+ resourcePath);
				((DiVersionedFile) versionedResource).checkoutForEdit(
						diActivity, true);
				_sdicHelper.uploadContents(
						(DiVersionedFile) versionedResource, contents);
			} else {
				throw new NwdiGenericException(Messages.getString("DS.ds_rep.5", new String[] { resourcePath}));
			}

		}

	}

	/**
	 * Chooses an action from the resource's current state; a null state or any state not listed
	 * below leaves the resource untouched.
	 */
	private void updateResource(Resource res) throws DiException {
		Pattern pattern = Pattern.compile(FILE_EXCLUSION_PATTERN,
				Pattern.CASE_INSENSITIVE);
		DiVersionedResourceStateEnum verState = res.getVersionedFileState();
		if (verState != null) {
			// Files matching the exclusion pattern that are checked out in any of the four ways
			// are unchecked out and never uploaded; matching files in other states fall through to
			// the normal handling.
			if (pattern.matcher(res.getRepositoryFile().getAbsoluteRemotePath()).matches()) {
				if (verState == DiVersionedResourceStateEnum.CHECKED_OUT_FOR_CREATE
						|| verState == DiVersionedResourceStateEnum.CHECKED_OUT_FOR_DELETE
						|| verState == DiVersionedResourceStateEnum.CHECKED_OUT_FOR_EDIT
						|| verState == DiVersionedResourceStateEnum.CHECKED_OUT_FOR_UNDELETE) {
					logDebug("uncheckout language translation: "
							+ res.getPath());
					res.getRepositoryFile().uncheckOut();
					return;

				}
			}
			// Files already checked out for create or edit only need their new contents.
			if (verState == DiVersionedResourceStateEnum.CHECKED_OUT_FOR_EDIT
					|| verState == DiVersionedResourceStateEnum.CHECKED_OUT_FOR_CREATE) {
				logDebug("uploading contents : " + res.getPath());
				_sdicHelper.uploadContents(
						res.getRepositoryFile(), res.getLocalFile().getcontents());
			} else if (verState == DiVersionedResourceStateEnum.CHECKED_OUT_FOR_DELETE
					|| verState == DiVersionedResourceStateEnum.CHECKED_OUT_FOR_UNDELETE) {
				logDebug("versioned resource was checked out for delete/undelete. Checking out for edit again."
						+ res.getPath());
				// A delete or undelete checkout is undone first; if an active version then still
				// exists it is checked out for edit and overwritten, and if none exists nothing
				// more is done.
				res.getRepositoryFile().uncheckOut();
				DiVersionedResource temp = diManager
						.location()
						.getActiveVersionedResource(
								this.repositoryModel.getScName(),
								this.repositoryModel.getScVendor(),
								this.repositoryModel.getName(),
								this.repositoryModel.getDcVendor(),
								res.getPath());
				if (temp != null) { // was not deleted, we need to update the
									// contents
					res.getRepositoryFile().checkoutForEdit(diActivity,
							true);
					_sdicHelper.uploadContents(
							res.getRepositoryFile(), res.getLocalFile().getcontents());
				}
			} else if (verState == DiVersionedResourceStateEnum.CLOSED_VERSION) {
				// do nothing
				logDebug("versioned resource close" + res.getPath());
			}
		}
	}

	/**
	 * Prepares a resource for deletion according to its state; a null state does nothing.
	 */
	private void deleteResource(Resource res) throws DiException {
		DiVersionedResourceStateEnum verState = res.getVersionedFileState();
		if (verState != null) {
			logDebug("delete resource enter" + res.getPath());
			// An edit or undelete checkout is undone and, when an active version still exists,
			// replaced by a delete checkout; an undelete state is handled here before the later
			// branch that also names it.
			if (verState == DiVersionedResourceStateEnum.CHECKED_OUT_FOR_EDIT
					|| verState == DiVersionedResourceStateEnum.CHECKED_OUT_FOR_UNDELETE) {
				logDebug("resource checkedout for edit or undelete. checking out for delete now."
						+ res.getPath());
				res.getRepositoryFile().uncheckOut();
				DiVersionedResource temp = diManager
						.location()
						.getActiveVersionedResource(
								this.repositoryModel.getScName(),
								this.repositoryModel.getScVendor(),
								this.repositoryModel.getName(),
								this.repositoryModel.getDcVendor(),
								res.getPath());
				if (temp != null) { // still present in the active version
					res.getRepositoryFile().checkOutForDelete(diActivity);
				}
			} else if (verState == DiVersionedResourceStateEnum.CHECKED_OUT_FOR_CREATE) {
				logDebug("resource was created. checking out for delete now."
						+ res.getPath());
				res.getRepositoryFile().uncheckOut();
			} else if (verState == DiVersionedResourceStateEnum.CHECKED_OUT_FOR_DELETE
					|| verState == DiVersionedResourceStateEnum.CHECKED_OUT_FOR_UNDELETE) {
				logDebug("resource already checkedout for delete."
						+ res.getPath());
				// do nothing
			} else if (verState == DiVersionedResourceStateEnum.CLOSED_VERSION) {
				logDebug("versioned resource close" + res.getPath());
				// do nothing
			}

		}
	}

	/**
	 * A null or empty array means no collisions.
	 */
	private boolean anyCollisions(DiCheckInCollision[] collisions) {
		if (collisions != null && collisions.length > 0) {
			return true;
		}
		return false;
	}

	private void updateModelState(RepositoryModel[] repositoryModels,
			ModelState state) {
		this.logDebug("updated state store for checkin of model");
		StateStoreManagerFactory.getStateStoreManager().changeState(
				repositoryModels, state);
	}

	/**
	 * Looks the activity up by its id and the model's software component name and vendor, only
	 * when not cached.
	 */
	private void initActivity() throws DiException {
		if (diActivity == null)
			diActivity = _sdicHelper.getActivity(activity.getId(),
					this.repositoryModel.getScName(),
					this.repositoryModel.getScVendor());
	}

	/**
	 * Requires diActivity, so initActivity must run first.
	 */
	private void initActivityElements() throws DiException {
		if (activityElements == null)
			activityElements = diActivity.getElements();
	}

	private void initActivityResources() throws DiException {
		if (versionedResources == null)
			versionedResources = diActivity.getActivityResources();
	}

	/**
	 * Uses the first development component found among the activity elements and marks it
	 * editable, since it is already part of the activity; otherwise looks the component up by
	 * model name and DC_VENDOR in the compartment's inactive software component.
	 */
	private void initDevelopmentComponent() throws DiException {
		DiDevelopmentComponent tempdc = null;
		if (developmentComponent == null) {

			if (activityElements != null) {
				for (int i = 0; i < activityElements.length; i++) {
					if (activityElements[i] instanceof DiDevelopmentComponent) {
						tempdc = (DiDevelopmentComponent) activityElements[i];
						developmentComponent = tempdc;
						isDcEditable = true;
						break;
					}
				}
			}
			if (tempdc == null) { // try to find dc in the NWDI landscape

				DiSWComponent swComponent = null;
				DiSourceCompartment sourceCompartment = getCompartment(repositoryModel);
				swComponent = sourceCompartment
						.getInactiveSoftwareComponent();
				swComponent.getName();
				swComponent.getVendorName();

				String dcName = this.repositoryModel.getName();
				String dcVendor = this.repositoryModel
						.getProperty(RepositoryModel.DC_VENDOR);
				this.developmentComponent = swComponent
						.getTopLevelDevelopmentComponent(dcName, dcVendor);
			}
		}
	}

	/**
	 * Order matters: elements and resources come from the activity, and the component search scans
	 * the elements; each step skips itself when its field is already set.
	 */
	private void init() throws DiException {
		this.initActivity();
		this.initActivityElements();
		this.initActivityResources();
		this.initDevelopmentComponent();
	}

	/**
	 * Prefixes each debug message with the model name and activity name.
	 */
	private void logDebug(String message) {
		logger.simpleDebugT("Checkin of "
				+ this.repositoryModel.getName() + "in activity "
				+ this.activity.getName() + message, null);
	}

	/**
	 * handle the master file
	 * 
	 * @throws NwdiGenericException
	 * @throws DiException
	 */
	private void handleMasterFile() throws NwdiGenericException, DiException {

		// An existing master file is left as is; a missing one is created as ".vcmodelDef" with
		// content derived from the activity.
		DiVersionedFile masterFile = comparator.getMasterFile();
		if (masterFile == null) {
			createResource(".vcmodelDef",
					SdicHelper.getMasterFileContent(diActivity));
		} 

	}

	/**
	 * Builds an activation request for this activity with a fixed option value, starts it, and
	 * stores the request id with log URL "NA" for the model in the state store; any DiException
	 * becomes an ActivationFailedException carrying it as cause.
	 */
	public void activate() throws ActivationFailedException,
			NwdiGenericException {
		DiActivationOptions diActivationOptions = new DiActivationOptions();
		diActivationOptions.setOption((short) 8);

		try {
			String logUrl = "NA";
			DiActivationRequest diActivationRequest = diManager.getDevConfig()
					.getBuildSpace().createActivationRequest();
			diActivationRequest.addPropagatableVSet(diActivity);

			diActivationRequest.activate(diActivationOptions);

			ActivationDetails activationDetails = new ActivationDetails("",
					logUrl, diActivationRequest.getRequestID() + "",
					this.repositoryModel);
			StateStoreManagerFactory.getStateStoreManager()
					.updateActivationDetails(activationDetails);

		} catch (DiException e) {
			throw new ActivationFailedException(logger.getLocation(), e.getMessage(),
					e);
		}
	}

	public IRepositoryHandler getRepositoryHandler() {
		return repositoryHandler;
	}

	/**
	 * Runs the creation step with no reattempt done yet.
	 */
	public void createResources() throws NwdiGenericException,
			NwdiNotAuthorisedException, NwdiServerDown,
			NwdiAuthenticationFailure, ResourceAlreadyExistsException {
		Monitor.startComponent(componentId
				+ "createResources");
		try {
			this.createResources(false);
		} finally {
			Monitor.endComponent(componentId
					+ "createResources");
		}
	}

	/**
	 * Adds all new resources in one mass call under the "/src" folder; on the first failure the
	 * error is logged and reattemptCheckin rebuilds state and calls this with reattempt true, so a
	 * second failure is rethrown to the outer catch and mapped, giving at most one retry.
	 */
	private void createResources(boolean reattempt)
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException,
			NwdiServerDown, NwdiGenericException {
		Monitor.startComponent(componentId
				+ "createResources");
		try {
			this.logDebug("Starting create of versioned resources: ");
			init();
			if (comparator != null) {
				Resource[] resources = comparator.getCreatedResources();
				if (resources != null && resources.length > 0) {
					DiTransientResource transientResource = makeTransientResourceObjects(resources);
					DiVersionedFolder root = (DiVersionedFolder) diManager
							.location()
							.getVersionedResource(
									this.repositoryModel.getScName(),
									this.repositoryModel.getScVendor(),
									this.repositoryModel.getName(),
									this.repositoryModel.getDcVendor(),
									"/src");
					try {
						logger.simpleDebugT("Adding "
								+ transientResource.getName()
								+ " as activity resource", null);
						root.massAddToVersionControl(transientResource,
								diActivity);
					} catch (DiException exception) {
						Object[] parameter = { exception.getMessage() };
						logger.simpleLogError(exception, "DS.ds_rep.000055",
								"DiException occurred while adding resources to source control. Reason: {0}",
								parameter);
						if (!reattempt) {
							reattemptCheckin();
						} else {
							throw exception;
						}
					}
				} else {
					this.logDebug("No new versioned resources created. ");
				}
			}
		} catch (DiException e) {
			ExceptionMapper.mapExecptions(e, logger);
		} finally {
			Monitor.endComponent(componentId
					+ "createResources");
		}
	}

	/**
	 * Builds a folder chain from "/src/packages": removing "/src" gives "/packages", dropping the
	 * first "/" gives "packages", and splitting gives one element, so root is a single "packages"
	 * folder whose children are the generated folder's items; the resources are keyed by path and
	 * wrapped in a TransientResource, or null is returned for a null array.
	 */
	public DiTransientResource makeTransientResourceObjects(
			Resource[] createdResources) throws DiException {
		// Keyed by resource path; a repeated path keeps the last resource.
		HashMap temp = new HashMap<>();
		String packageFolder = "/src/packages";
		packageFolder = packageFolder.replaceAll("/src", "").replaceFirst("/",
				"");
		String[] folders = packageFolder.split("/");
		VirtualFile root = null;
		VirtualFile depthLastParent = root;
		if (folders.length > 0) {
			root = new VirtualFile(folders[0]);
			VirtualFile parent = root;
			depthLastParent = parent;
			// build the folder chain below the root
			for (int i = 1; i < folders.length; i++) {
				VirtualFile child = new VirtualFile(folders[i]);
				parent.setChildren(new IPersistent[] { child });
				child.setParent(parent);
				parent = child;
				depthLastParent = parent;
			}
		}
		depthLastParent.setChildren(rootGenFolder.list());
		if (createdResources != null) {
			for (int i = 0; i < createdResources.length; i++) {
				temp.put(createdResources[i].getPath(), createdResources[i]);
				this.logDebug("Created resource: "
						+ createdResources[i].getPath());
			}
			TransientResource transientResource = new TransientResource(
					temp, root);
			return transientResource;
		}
		return null;
	}

	/**
	 * Drops and reloads the caches, checks out all resources under /src again, rebuilds the
	 * comparator and retries creation once.
	 */
	private void reattemptCheckin() throws DiException,
			NwdiAuthenticationFailure, NwdiNotAuthorisedException,
			NwdiServerDown, NwdiGenericException {
		reinitialise();
		recheckout();
		compareWithActivityResources(rootGenFolder, localFiles);
		createResources(true);
	}

	/**
	 * Checks out every versioned resource under /src for edit in the refreshed activity; a failure
	 * on one resource is logged and the loop continues with the next.
	 */
	private void recheckout() throws DiException {
		init();
		DiVersionedResource[] versionedResources = getVersionedResources(developmentComponent);
		if (versionedResources != null) {
			for (int i = 0; i < versionedResources.length; i++) {
				try {
					versionedResources[i].checkoutForEdit(diActivity, true);
					logger.simpleDebugT("Checkout of resource "
							+ versionedResources[i].getName()
							+ "done succesfully", null);
				} catch (DiException e) {
					Object[] parameter = { e.getMessage() };
					logger.simpleLogError(e, "DS.ds_rep.000056",
							"DiException occurred while checkout of dedef file. Reason: {0}",
							parameter);
					logger.simpleDebugT("Attempting to checkout resouce "
							+ versionedResources[i].getName() + " failed",
							null);
				}
			}
		}
	}

	/**
	 * Clears the four cached lookups so init fetches the activity, elements, resources and
	 * component again.
	 */
	private void reinitialise() throws DiException {
		activityElements = null;
		versionedResources = null;
		diActivity = null;
		developmentComponent = null;
		init();
	}

	/**
	 * Collects the "/src" folder and everything below it from the model's development component.
	 */
	private DiVersionedResource[] getVersionedResources(
			DiDevelopmentComponent developmentComponent) throws DiException {
		DiVersionedFolder packageFolderRoot = (DiVersionedFolder) diManager
				.location()
				.getVersionedResource(
						this.repositoryModel.getScName(),
						this.repositoryModel.getScVendor(),
						this.repositoryModel.getName(),
						this.repositoryModel.getDcVendor(), "/src");
		ArrayList resList = getAllResForDc(packageFolderRoot,
				new ArrayList<>());
		return (DiVersionedResource[]) resList
				.toArray(new DiVersionedResource[0]);
	}

	/**
	 * Walks depth-first, adding each resource before the items of a folder; a null resource is
	 * skipped and the same list is returned.
	 */
	private ArrayList getAllResForDc(DiVersionedResource res, ArrayList list)
			throws DiException {
		if (res != null) {
			list.add(res);
			if (res instanceof DiVersionedFolder) {
				DiVersionedResource[] temp = ((DiVersionedFolder) res)
						.getVersionedFolderItems();
				if (temp != null) {
					for (int i = 0; i < temp.length; i++) {
						getAllResForDc(temp[i], list);
					}
				}
			}
		}
		return list;
	}

	/**
	 * Returns the first property whose name matches ignoring case, or null when none does.
	 */
	private DiComponentProperty getDCProperty(DiDevelopmentComponent dcdef,
			String propertyName) throws DiException {
		DiComponentProperty[] dcProperties = dcdef.getProperties();
		for (int i = 0; i < dcProperties.length; i++) {
			if (dcProperties[i].getName().equalsIgnoreCase(propertyName)) {
				return dcProperties[i];
			}
		}
		return null;
	}

	/**
	 * Adds a localization property only when the component has none; an existing one is left
	 * unchanged, and the component is checked out first if needed.
	 */
	public void setLocalizationProperty() throws NwdiGenericException,
			DcDefFileAlreadyCheckedOutException {
		try {
			init();
			DiComponentProperty localizationProperty = getDCProperty(
					developmentComponent, "localization");
			if (localizationProperty == null) {
				if (!isDcEditable) {
					developmentComponent.checkoutForEdit(diActivity);
					isDcEditable = true;
				}
				localizationProperty = getLocalizationPropertyFromProject("localization");
				developmentComponent.addProperty(localizationProperty);
			}
		} catch (DiException e) {
			Object[] parameter = { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000057",
					"DiException occurred while updating dcdef file with localization properties. Reason: {0}",
					parameter);
			throw new NwdiGenericException(logger.getLocation(),
					Messages.getString("DS.ds_rep.6", new String[] { Constants.NWDI.ERR_NWDI_PROPERTY_SETTING_FAILED }), e);
		} catch (NamingException e) {
			Object[] parameter = { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000058",
					"Name Space registration for DC Property failed. Reason: {0}",
					parameter);
			throw new NwdiGenericException(logger.getLocation(),
					Messages.getString("DS.ds_rep.6", new String[] { Constants.NWDI.ERR_NWDI_PROPERTY_NAMESPACE_REGISTRATION_FAILED }), e);
		}
	}

	/**
	 * Chooses the compartment the same way as getCompartment, then returns the top-level component
	 * for the model's name and DC_VENDOR.
	 */
	private DiDevelopmentComponent getDevelopmentComponent()
			throws DiException {
		String dcName = this.repositoryModel.getName();
		String dcVendor = this.repositoryModel
				.getProperty(RepositoryModel.DC_VENDOR);
		String scName = this.repositoryModel
				.getProperty(RepositoryModel.SC_NAME);
		String scVendor = this.repositoryModel
				.getProperty(RepositoryModel.SC_VENDOR);
		String compartmentName = this.repositoryModel
				.getProperty(RepositoryModel.COMPARTMENT_NAME);
		DiSourceCompartment sourceCompartment = null;
		if (compartmentName == null || compartmentName.trim().equals("")) {
			sourceCompartment = (DiSourceCompartment) diManager
					.getDevConfig().getDefaultCompartmentForSC(scName,
							scVendor);
		} else {
			sourceCompartment = (DiSourceCompartment) diManager
					.getDevConfig().getCompartmentByName(compartmentName);
		}
		DiSWComponent swComponent = sourceCompartment
				.getInactiveSoftwareComponent();
		ModelMapping.getVCdcType();
		return swComponent.getTopLevelDevelopmentComponent(dcName, dcVendor);
	}

	/**
	 * Uses the master language id, or the American English id when it is null, and the model's
	 * domain value, or the configured "default.domain" when it is null or empty.
	 */
	private DiComponentProperty getLocalizationPropertyFromProject(
			String propertyName) throws DiException, NamingException {
		String masterLanguage = this.repositoryModel.getMasterLanguage()
				.getLanguageID();
		masterLanguage = masterLanguage == null ? Language.AMERICAN_ENGLISH
				.getLanguageID() : masterLanguage;
		String domain = this.repositoryModel
				.getProperty(RepositoryModel.DOMAIN_SAPINTERNALVALUE);
		domain = domain != null && !domain.equals("") ? domain
				: DsNwdiManagerFactoryImpl.getInstance()
						.getDsNwdiConfiguration().getProperty("default.domain");
		// The property has two children, domain and originalLocale, and is registered through the
		// repository handler, which must be a RepositoryHandlerImpl for the cast to succeed.
		DsDCProperty dcProperty = new DsDCProperty("localization", null,
				"pns0", null, "http://xml.sap.com/2003/06/Localization");
		dcProperty.addChildProperty(new DsDCProperty("domain", domain, null,
				dcProperty, null));
		dcProperty.addChildProperty(new DsDCProperty("originalLocale",
				masterLanguage, null, dcProperty, null));
		return ((RepositoryHandlerImpl) repositoryHandler)
				.addPropertiesRecursive(dcProperty);
	}

	/**
	 * Returns without any repository call.
	 */
	public void unCheckoutDcdef() throws NwdiGenericException {
	}

	/**
	 * Builds a flat property with the given name and value and no children, registered through the
	 * same handler cast.
	 */
	private DiComponentProperty getReusableProperty(String propertyName,
			String masterValue) throws DiException, NamingException {
		DsDCProperty dcProperty = new DsDCProperty(propertyName, masterValue,
				null, null, null);
		return ((RepositoryHandlerImpl) repositoryHandler)
				.addPropertiesRecursive(dcProperty);
	}

	/**
	 * Adds the property when the component lacks it or when its value equals "false" ignoring
	 * case, e.g. "FALSE" leads to adding and "true" leaves it; a NamingException is only logged
	 * and not rethrown.
	 */
	public void updateCustomProperty(String masterKey, String masterValue)
			throws NwdiGenericException, DcDefFileAlreadyCheckedOutException {
		try {
			init();
			DiComponentProperty reUsableProperty = getDCProperty(
					developmentComponent, masterKey);
			// && binds tighter than ||, so the value test applies only when a property was found.
			if (reUsableProperty == null
					|| reUsableProperty.getValue() != null
					&& reUsableProperty.getValue().equalsIgnoreCase("false")) {
				reUsableProperty = getReusableProperty(masterKey, masterValue);
				developmentComponent.addProperty(reUsableProperty);
			}
		} catch (DiException e) {
			Object[] parameter = { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000059",
					"Exception occurred while updating reuserOVS custom property. Reason: {0}",
					parameter);
			throw new NwdiGenericException(logger.getLocation(),
					Messages.getString("DS.ds_rep.6", new String[] { Constants.NWDI.ERR_NWDI_PROPERTY_SETTING_FAILED }), e);
		} catch (NamingException e) {
			Object[] parameter = { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000059",
					"Exception occurred while updating reuserOVS custom property. Reason: {0}",
					parameter);
		}
	}

	/**
	 * A null argument does nothing; otherwise purpose, name and caption are required, description
	 * defaults to "", and an existing public part is reused only if its purpose matches.
	 */
	public void createPublicPart(PublicPartInfo publicPartInfo)
			throws NwdiGenericException {
		Monitor.startComponent(componentId
				+ "createPublicPart");
		if (publicPartInfo != null) {
			String publicPartName = publicPartInfo.getPublicPartName();
			String publicPartPurpose = publicPartInfo.getPurpose();
			DiPublicPartPurposeEnum purpose = null;
			if (publicPartPurpose == null) {
				throw new NwdiGenericException(Messages.getString("DS.ds_rep.7"));
			}
			purpose = getPurpose(publicPartPurpose);
			String caption = publicPartInfo.getCaption();
			String description = publicPartInfo.getDescription();
			if (description == null) {
				description = "";
			}
			if (publicPartName == null || caption == null) {
				throw new NwdiGenericException(Messages.getString("DS.ds_rep.11"));
			}
			DiPublicPart publicPart = null;
			DiPublicPart tempPublicPart = null;
			// A failed lookup is logged and treated as no existing public part, so a new one is
			// created.
			try {
				try {
					tempPublicPart = developmentComponent
							.getPublicPart(publicPartName);
				} catch (DiException e) {
					Object[] parameter = { e.getMessage() };
					logger.simpleLogError(e, "DS.ds_rep.000060",
							"DiException occurred while getting publicparts from the dcdef file. Reason: {0}",
							parameter);
				}
				if (tempPublicPart != null) {
					Object[] parameter = { publicPartName };
					logger.simpleLogInfo(new NwdiGenericException(
							"Public part already exists :: " + publicPartName
									+ " Only entities will be added to it"),
							"DS.ds_rep.000061",
							"PublicPart by name {0} already exists. Only Entities will be added.",
							parameter);
					// The NwdiGenericException here is not a DiException, so it passes the outer
					// catch and reaches the caller directly.
					if (tempPublicPart.getPurpose() != purpose) {
						throw new NwdiGenericException(Messages.getString("DS.ds_rep.8"));
					}
					publicPart = tempPublicPart;
				} else {
					// A new public part is added to version control in this activity; failure
					// there is logged and reported as its own NwdiGenericException.
					publicPart = developmentComponent.createPublicPart(
							publicPartName, purpose, caption, description);
					try {
						publicPart.addToVersionControl(diActivity);
					} catch (DiException e) {
						Object[] parameter = { publicPartName,
								diActivity.getName(), e.getMessage() };
						logger.simpleLogError(e, "DS.ds_rep.000062",
								"DiException occurred while adding publicpart {0} to the activity {1}. Reason: {2}",
								parameter);
						throw new NwdiGenericException(Messages.getString("DS.ds_rep.9"));
					}
				}
			} catch (DiException e) {
				Object[] parameter = { publicPartName, e.getMessage() };
				logger.simpleLogError(e, "DS.ds_rep.000063",
						"DiException occurred while creating a publicpart {0}. Reason: {1}",
						parameter);
				throw new NwdiGenericException(Messages.getString("DS.ds_rep.10"));
			}
		}
		Monitor.endComponent(componentId
				+ "createPublicPart");
	}

	/**
	 * Maps "CLASS" and "SOURCE", ignoring case, to their enum values and returns null for anything
	 * else.
	 */
	private DiEntitySubTypeEnum getEntitySubType(String entitySubType)
			throws NwdiGenericException {
		if (entitySubType.equalsIgnoreCase("CLASS")) {
			return DiEntitySubTypeEnum.CLASS;
		}
		if (entitySubType.equalsIgnoreCase("SOURCE")) {
			return DiEntitySubTypeEnum.SOURCE;
		}
		return null;
	}

	/**
	 * Accepts six labels ignoring case, e.g. "java package" gives JAVA_PACKAGE; any other label
	 * raises a NwdiGenericException.
	 */
	private DiEntityTypeEnum getEntityType(String entityType)
			throws NwdiGenericException {
		if (entityType.equalsIgnoreCase("Java Class")) {
			return DiEntityTypeEnum.JAVA_CLASS;
		}
		if (entityType.equalsIgnoreCase("Java Package")) {
			return DiEntityTypeEnum.JAVA_PACKAGE;
		}
		if (entityType.equalsIgnoreCase("Java Package Tree")) {
			return DiEntityTypeEnum.JAVA_PACKAGE_TREE;
		}
		if (entityType.equalsIgnoreCase("File")) {
			return DiEntityTypeEnum.FILE;
		}
		if (entityType.equalsIgnoreCase("Folder")) {
			return DiEntityTypeEnum.FOLDER;
		}
		if (entityType.equalsIgnoreCase("Folder Tree")) {
			return DiEntityTypeEnum.FOLDER_TREE;
		}
		throw new NwdiGenericException(Messages.getString("DS.ds_rep.12"));
	}

	/**
	 * Accepts "ASSEMBLY", "COMPILATION" and "INFRASTRUCTURE" ignoring case, e.g. "compilation"
	 * gives COMPILATION; anything else raises a NwdiGenericException.
	 */
	private DiPublicPartPurposeEnum getPurpose(String publicPartPurpose)
			throws NwdiGenericException {
		if (publicPartPurpose.equalsIgnoreCase("ASSEMBLY")) {
			return DiPublicPartPurposeEnum.ASSEMBLY;
		}
		if (publicPartPurpose.equalsIgnoreCase("COMPILATION")) {
			return DiPublicPartPurposeEnum.COMPILATION;
		}
		if (publicPartPurpose.equalsIgnoreCase("INFRASTRUCTURE")) {
			return DiPublicPartPurposeEnum.INFRASTRUCTURE;
		}
		throw new NwdiGenericException(Messages.getString("DS.ds_rep.13"));
	}

	/**
	 * Returns false without any repository call.
	 */
	public boolean transferActivity(Activity temporaryActivity)
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException,
			NwdiServerDown, NwdiGenericException {
		return false;
	}

	/**
	 * Returns false without any repository call.
	 */
	public boolean reverseTransferActivity(Activity temporaryActivity)
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException,
			NwdiServerDown, NwdiGenericException {
		return false;
	}
}
