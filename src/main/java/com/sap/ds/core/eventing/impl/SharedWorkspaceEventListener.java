/*
 * Keeps the current user's client workspace and the index framework in step with repository
 * events: sync, DC and package name reservation, check-in, check-out and SC folder property
 * updates. handleEvent picks a private handler by event name. Each handler acts only when the
 * event's "AccessorKey" property equals "SW_RA" and otherwise does nothing. Pre-event handlers
 * create projects, index objects and associations, and some write values back into the event's
 * Properties (SyncToPath, activity-id, DestinationPathForTransformation). Post-event handlers roll
 * back after a failed reservation, or save settings and remove index entries. The workspace is
 * resolved on each call from the current request's user principal, and checked failures are logged
 * and rethrown as EventException.
 */
package com.sap.ds.core.eventing.impl;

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
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.project.Language;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.dummy.transformers.conv.DummyTransformerConvImpl;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.repository.exceptions.PackageAlreadyExistsException;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryReader;
import com.sap.ds.env.repository.repositoryaccessor.comp.impl.RepositoryUtilConv;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.SCInfo;
import com.sap.tc.logging.Location;

import java.util.ArrayList;
import java.util.Properties;

/**
 * The only fields are static (a logging location and a path prefix), so no per-instance state
 * exists; each call gets its user from the current service request.
 */
public class SharedWorkspaceEventListener implements IEventListener {

	private static Location location = Location.getLocation(SharedWorkspaceEventListener.class.getName());
	/**
	 * Prefix of client workspace paths. preSync builds SyncToPath as this prefix + client name +
	 * "/" + DC path + "/gen/metadata/", and postSync splits SyncedToPath on this prefix + client
	 * name + "/" to get the workspace-relative folder. Both must agree on this value.
	 */
	private static final String _root = "ClientWorkspaces/";

	/**
	 * Event names are matched with case-sensitive equals against a fixed set. Handlers get the
	 * Properties object returned by getParameters, and several pre-event handlers set properties
	 * on it for the caller to read afterwards.
	 */
	public void handleEvent(final IEvent event) throws EventException,
			WarningException {
		Logger.simpleTrace(100, location,
		"Event received by the handler:SharedWorkspaceEventListener", "", (Object[]) null);

		Properties properties = event.getParameters();
		if (event.getName().equals("SyncStartEvent")) {
			preSync(properties);
		} else if (event.getName().equals("SyncCompletedEvent")) {
			postSync(properties);
		} else if (event.getName().equals(
				"ReserveDCNameStartEvent")) {
			preReserveDCName(properties);
		} else if (event.getName().equals(
				"ReserveDCNameCompletedEvent")) {
			postReserveDCName(properties);
		} else if (event.getName().equals(
				"ReservePackageNameStartEvent")) {
			preReservePackageName(properties);
		} else if (event.getName().equals(
				"ReservePackageNameCompletedEvent")) {
			postReservePackageName(properties);
		} else if (event.getName().equals(
				"CheckInStartEvent")) {
			preCheckin(properties);
		} else if (event.getName().equals(
				"CheckInCompletedEvent")) {
			postCheckin(properties);
		} else if (event.getName().equals(
				"CheckOutCompletedEvent")) {
			postCheckout(properties);
		} else if (event.getName().equals(
				"UpdateSCFolderProperties")) {
			updateSCProperties(properties);
		} else if (event.getName().equals(
				"CheckInOfaDCCompletedEvent")) {
			postCheckinDC(properties);
		} else {
			// Unrecognised event names are ignored without an exception, so new events pass
			// through silently until a branch is added here.
			return;
		}
	}

	/**
	 * This method retrieves the index objects associated to a criteria object
	 * passed.
	 * @param indexManager
	 *            The reference to the runtime's Index Manager Object
	 * @param sourceType
	 *            The Source Type.
	 * @param associationName
	 *            The Association Name
	 * @param tgtType
	 *            The Type of the target Index object
	 * @param repModelName
	 *            Name of the target Index Object.
	 * @return The list of Index Objects retrieved
	 * @throws GenericException            
	 */
	private IndexObject[] getTargets(final IndexManager indexManager,
			final String sourceType, final String associationName,
			final String tgtType, final String repModelName)
			throws GenericException {
		// The criteria name the source type, association name, target type and target name. The
		// search then returns the source-type objects linked to that target. postCheckin reads
		// element [0] of the result only after checking its length.
		AssociationCriteria assocCriteria = indexManager
				.getSearchCriteriaFactory().newAssociationCriteria(sourceType,
						associationName, tgtType, repModelName);
		IndexObject[] uwIndexObjects = indexManager.getSearchService().search(
				assocCriteria);
		return uwIndexObjects;
	}

	/**
	 * This method returns the Runtime's Index Manager Object
	 * @return IndexManager
	 */
	private IndexManager getIndexManager() {
		// Fetched from the runtime singleton on every call rather than cached, so each handler
		// uses whatever index manager the runtime holds at that moment.
		IndexManager indexingFwkManager = DevelopmentServer.getInstance()
				.getRuntime().getIndexManager();
		return indexingFwkManager;
	}

	/**
	 * This method updates the SC folder properties
	 * @param properties
	 *            Properties object
	 * @throws EventException
	 *             for an invalid operation on the server.
	 */
	private void updateSCProperties(Properties properties)
			throws EventException {
		String key = properties
				.getProperty("AccessorKey");
		if ("SW_RA"
				.equals(key)) {
			try {

				String scVendor = properties.getProperty("sc-vendor");
				String scName = properties.getProperty("sc-name");
				// The default local SC has no repository entry to copy from, so its folder
				// properties are left untouched.
				if (!RepositoryUtilConv.isDefaultLocalSC(scName, scVendor)) {

					IComponentRepositoryReader swReader = RepositoryUtilConv
							.getComponentReader(key);
					// A null SCInfo means the reader does not know this SC. In that case nothing
					// is written and no error is raised.
					SCInfo scInfo = swReader.getSoftwareComponent(scVendor,
							scName);
					if (scInfo != null) {
						// The development configuration is put into the same Properties before
						// setSCFolderProperties, so that call writes it with the other folder
						// values.
						properties.setProperty(
								DCInfo.developmentConfiguration,
								scInfo.getDevelopmentConfiguration());

						RepositoryUtilConv.setSCFolderProperties(properties);
					}
				}
			} catch (ServiceException e) {

				Logger.simpleTrace(500, location,
						"ServiceException occurred Reason:{0}", "", "DS.vds_core.000038", new Object[] { e.getMessage() });
				// The ServiceException is logged with its message and then wrapped, so callers
				// only ever see EventException from this handler.
				throw new EventException(e);
			}
		}
	}

	/**
	 * This method handles the event executed just after the checkout operation
	 * gets completed.
	 * @param properties
	 *            Properties Object containing various event related settings.
	 * @throws EventException
	 *             for an invalid operation on the server.
	 */
	private void postCheckout(final Properties properties)
			throws EventException {
		String key = properties
				.getProperty("AccessorKey");
		if ("SW_RA"
				.equals(key)) {
			/**
			 * get property check out folder properties
			 */
			Logger.simpleTrace(100, location,
					"START: handle event: POST_CHECK_OUT", "",(Object[]) null);
			IWorkSpace userWorkspace = getUserWorkSpace();
			// The project path is the DC path from getPrjPath, then "/", then the component name
			// built from package-prefix and ComponentName. This is the same shape as componentPath
			// in the package reservation handlers. For example, DC path P and component name C
			// give "P/C".
			String prjPath = getPrjPath(properties)
					+ "/"
					+ RepositoryUtilConv.getComponentName(properties
							.getProperty("package-prefix"), properties
							.getProperty("ComponentName"));
			String dcType = properties.getProperty("project-nature");
			Project prj = userWorkspace.getProject(prjPath, dcType);
			Properties prjprops = prj.getProjectSettings();
			// Passes true as the fourth argument, in the position where postSync passes its
			// IsCheckOut flag, and false as the last argument, which postCheckinDC sets to true.
			prjprops = RepositoryUtilConv.updateSyncProperties(properties,
					false, prjprops, true, false);
			try {
				prj.setProjectSettings(prjprops);
			} catch (InvalidSettingsException e) {
				Object[] parameter = new Object[]{e.getMessage()};
				Logger.simpleTrace(500, location,
						"Properties can't be set Reason :{0}", "", "DS.vds_core.000010", parameter);
				throw new EventException(e);
			}
			Logger.simpleTrace(100, location,
					"END: handle event: POST_CHECK_OUT", "",(Object[]) null);
		}

	}

	/**
	 * This method handles the event executed just after the checkin operation
	 * gets completed.
	 * @param properties
	 *            Properties Object containing various event related settings.
	 * @throws EventException
	 *             for an invalid operation on the server.
	 */
	private void postCheckin(final Properties properties)
			throws EventException {
		String key = properties
				.getProperty("AccessorKey");
		if ("SW_RA"
				.equals(key)) {

			Logger.simpleTrace(100, location,
					"START: handle event: POST_CHECK_IN", "",(Object[]) null);
			IWorkSpace userWorkspace = getUserWorkSpace();
			// The DC name and resource path are built with the same calls as getPrjPath. dcPath
			// therefore names the same RepositoryDevelopmentComponent that preReservePackageName
			// indexed under prjPath.
			String dcName = RepositoryUtilConv.getDCName(properties
					.getProperty("vendor"), properties.getProperty("dc-prefix"),
					properties.getProperty("dc-name"));
			String dcPath = RepositoryUtilConv.getResourcePath(properties
					.getProperty("sc-vendor"), properties
					.getProperty("sc-name"), dcName);
			String componentPath = properties
					.getProperty("PathOfTheProjectToBeChecked-in");
			// The package name is the last path segment. For example, "a/b/pkg" gives "pkg". With
			// no "/" in the path, lastIndexOf returns -1 and the whole string is used.
			String packageName = componentPath.substring(componentPath
					.lastIndexOf("/") + 1);
			// A null sub-project only skips the settings update below. The index cleanup still
			// runs.
			Project subPrj = userWorkspace.getProject(componentPath, properties
					.getProperty("project-nature"));
			IndexManager indexManager = getIndexManager();

			/**
			 * get property check out folder properties
			 */
			if (subPrj != null) {
				Properties prjProperties = subPrj.getProjectSettings();
				prjProperties = RepositoryUtilConv.updateSyncProperties(
						properties, false, prjProperties, false, false);

				try {
					subPrj.setProjectSettings(prjProperties);
				} catch (InvalidSettingsException e) {
					Logger.simpleTrace(500,
							location,
							"Properties can't be set Reason :{0}", "", "DS.vds_core.000010",
							new Object[] { e.getMessage() });
					throw new EventException(e);
				}
			}

			try {
				// If no Component is indexed under the package name, no index entry is removed and
				// the handler only logs its end.
				IndexObject io = indexManager.getSearchService().getIndexObject(
						"Component", packageName);
				if (io != null) {
					// Finds the LocalComponent linked to this Component through OriginalModel,
					// which is the association preReservePackageName adds for a local copy.
					IndexObject[] uwIndexObject = getTargets(indexManager,
							"LocalComponent",
							"OriginalModel",
							"Component", packageName);

					if (uwIndexObject.length <= 0) {
						// This EventException is not a GenericException, so it leaves the method
						// directly instead of going through the catch below.
						throw new EventException("index object not found");
					}

					// The owning LocalDevelopmentComponent is looked up through ModelBelongsToDC
					// before the local component's index entry is deleted.
					IndexObject[] uwDC = getTargets(indexManager,
							"LocalDevelopmentComponent",
							"ModelBelongsToDC",
							"LocalComponent",
							uwIndexObject[0].getName());

					/**
					 * delete them from indexing framework
					 */
					indexManager.getIndexingService().deleteIndex(
							uwIndexObject[0].getType(),
							uwIndexObject[0].getName());
					// The repository Component entry is removed after the local component, so both
					// sides of the OriginalModel association are gone.
					indexManager.getIndexingService().deleteIndex(
							"Component", packageName);

					if (uwDC.length > 0 && uwDC != null) {
						// Only the first LocalDevelopmentComponent returned is removed.
						indexManager.getIndexingService().deleteIndex(
								uwDC[0].getType(), uwDC[0].getName());
					}

					// Checks for Components still linked through DCContainsModels to the
					// repository DC. When none remain, the repository DC entry is deleted too, so
					// it lives only as long as at least one of its components is indexed.
					IndexObject[] repIndexObjects = getTargets(indexManager,
							"Component",
							"DCContainsModels",
							"RepositoryDevelopmentComponent", dcPath);
					if (repIndexObjects.length == 0) {
						indexManager.getIndexingService()
								.deleteIndex("RepositoryDevelopmentComponent", dcPath);
					}
				}
			} catch (GenericException e) {
				Logger.simpleLog(500, location,
						"Database Operation Failed Reason {0}", "", "DS.vds_core.000013", e, new Object[]{ e.getMessage() });
				throw new EventException(e);
			}
			Logger.simpleTrace(100, location,
					"END: handle event: POST_CHECK_IN", "",(Object[]) null);
		}
	}

	/**
	 * This method handles the event executed just after the dc checkin
	 * operation gets completed.
	 * @param properties
	 *            Properties Object containing various event related settings.
	 * @throws EventException
	 *             for an invalid operation on the server.
	 */
	private void postCheckinDC(final Properties properties)
			throws EventException {
		String key = properties
				.getProperty("AccessorKey");
		if ("SW_RA"
				.equals(key)) {

			Logger.simpleTrace(100, location,
					"START: handle event: POST_CHECK_IN_DC", "",(Object[]) null);
			// Runs only when isDcCheckedIn is exactly "true". A missing or other value skips
			// everything, including the END trace.
			if ("true".equals(properties.getProperty("isDcCheckedIn"))) {
				IWorkSpace userWorkspace = getUserWorkSpace();
				String dcName = RepositoryUtilConv.getDCName(properties
						.getProperty("vendor"), properties
						.getProperty("dc-prefix"), properties
						.getProperty("dc-name"));
				String dcPath = RepositoryUtilConv.getResourcePath(properties
						.getProperty("sc-vendor"), properties
						.getProperty("sc-name"), dcName);

				// The project is looked up at the DC path itself, not at a sub-project. A null
				// result leaves settings untouched without an error.
				Project prj = userWorkspace.getProject(dcPath, properties
						.getProperty("project-nature"));
				/**
				 * get property check out folder properties
				 */
				if (prj != null) {
					Properties prjProperties = prj.getProjectSettings();
					// The last argument is true here and false in postCheckin, which is what
					// separates a DC-level check-in from a package check-in in the saved settings.
					prjProperties = RepositoryUtilConv.updateSyncProperties(
							properties, false, prjProperties, false, true);

					try {
						prj.setProjectSettings(prjProperties);
					} catch (InvalidSettingsException e) {
						Logger.simpleTrace(500,
								location,
								"Properties can't be set Reason :{0}", "", "DS.vds_core.000010",
								new Object[] { e.getMessage() });
						throw new EventException(e);
					}
				}
				Logger.simpleTrace(100, location,
						"END: handle event: POST_CHECK_IN_DC", "",(Object[]) null);
			}
		}
	}

	/**
	 * This method handles the event executed just before the dc checkin
	 * operation is initiated.
	 * @param properties
	 *            Properties Object containing various event related settings.
	 * @throws EventException
	 *             for an invalid operation on the server.
	 */
	private void preCheckin(final Properties properties) throws EventException {
		String key = properties
				.getProperty("AccessorKey");
		if ("SW_RA"
				.equals(key)) {

			Logger.simpleTrace(100, location,
					"START: handle event: PRE_CHECK_IN", "",(Object[]) null);
			// The destination is read before the transform and rewritten only after the transform
			// succeeds, so the transform sees the original value.
			final String destinationPath = properties
					.getProperty("DestinationPathForTransformation");

			DummyTransformerConvImpl dummyTransformerImpl = new DummyTransformerConvImpl();
			String projectPath = properties
					.getProperty("PathOfTheProjectToBeChecked-in");
			// Collapses runs of slashes into one. For example, "a//b///c" becomes "a/b/c".
			projectPath = projectPath.replaceAll("/+", "/");
			try {
				// Forward transform: the source model type comes from project-nature and the
				// target type argument is null. postSync calls the same transform the other way
				// round, with a null source type and the model type as the third argument.
				dummyTransformerImpl.transform(projectPath, ModelType
						.getModelType(properties.getProperty("project-nature")),
						null, destinationPath);
			} catch (ServiceException e) {
				Logger.simpleTrace(500,
						location,
						"Model can't be transfered to target type Reason:{0}", "", "DS.vds_core.000014",
						 new Object[] {e.getMessage()});
				throw new EventException(e);
			}

			String userWorkspacePath = getUserWorkSpace().getPath();
			Logger.simpleTrace(100, location,
					"END: handle event: PRE_CHECK_IN", "",(Object[]) null);
			// After this line the caller reads the destination prefixed with the user workspace
			// path and "/". For example, workspace W and destination D give "W/D".
			properties.setProperty("DestinationPathForTransformation",
					userWorkspacePath + "/"
							+ destinationPath);
		}
	}

	/**
	 * This method handles the event executed just after the package(Shared
	 * Workspace) name is reserved against the dc passed.
	 * @param properties
	 *            Properties Object containing various event related settings.
	 * @throws EventException
	 *             for an invalid operation on the server.
	 */
	private void postReservePackageName(final Properties properties)
			throws EventException {
		String key = properties
				.getProperty("AccessorKey");
		if ("SW_RA"
				.equals(key)) {

			Logger.simpleTrace(100, location,
					"START: handle event: POST_RESERVE_PACKAGE_NAME", "",(Object[]) null);

			IWorkSpace userWorkspace = getUserWorkSpace();
			String packageName = properties.getProperty("PackageName");
			packageName = RepositoryUtilConv.getComponentName(properties
					.getProperty("package-prefix"), packageName);
			// componentPath uses the same formula as subPrjPath in preReservePackageName, so it
			// points at the sub-project created there.
			String prjPath = getPrjPath(properties);
			String nature = properties.getProperty("project-nature");
			String componentPath = prjPath + "/"
					+ packageName;

			// Only the exact string "true" counts as success. A missing property is treated as a
			// failed reservation.
			boolean isReservationSuccess = "true".equals(properties
					.getProperty("IsReservationSuccesfullyDone"));
			try {
				if (isReservationSuccess == false) {

					/**
					 * The reservation failed: delete the sub-project created
					 * in the pre-event if it has no state yet
					 */

					Project subPrj = userWorkspace.getProject(componentPath,
							nature);

					// The sub-project is deleted only when its "state" setting is empty or absent.
					// A sub-project that already carries a state is kept even though the
					// reservation failed.
					String state = subPrj.getProjectSettings().getProperty(
							"state");
					if ("".equals(state) || state == null) {
						Logger
								.simpleTrace(
										100,
												location,
										"deleting sub-project created in pre-event as reservation failed",
										"",(Object[]) null);
						userWorkspace.deleteProject(componentPath);
					}

					// Removes the two index entries preReservePackageName creates for a local
					// copy: the Component under the package name and the LocalComponent under the
					// last segment of LocalComponentPath. Each is deleted only if found. The
					// repository DC and LocalDevelopmentComponent entries are left in place.
					if ("true".equals(properties
							.getProperty("IsLocalCopyOfTheComponentExists"))) {
						String localCompPath = properties
								.getProperty("LocalComponentPath");

						IndexManager indexManager = getIndexManager();

						try {
							IndexObject io_REP_MODEL = indexManager
									.getSearchService().getIndexObject(
											"Component",
											packageName);

							/**
							 * If the IndexObject exists in the framework, then
							 * delete it.
							 */
							if (io_REP_MODEL != null) {
								indexManager.getIndexingService().deleteIndex(
										io_REP_MODEL.getType(),
										io_REP_MODEL.getName());
							}

							IndexObject io_UW_MODEL = indexManager
									.getSearchService().getIndexObject(
											"LocalComponent",
											localCompPath.substring(localCompPath
													.lastIndexOf("/") + 1));
							if (io_UW_MODEL != null) {

								indexManager.getIndexingService().deleteIndex(
										io_UW_MODEL.getType(),
										io_UW_MODEL.getName());
							}
						} catch (GenericException e) {
							Object[] parameter =  new Object[] { e.getMessage() };
							Logger
									.simpleTrace(
											500,
											location,
											"GenericException occurred in Indexing Framework: Reason: {0}",
											"", "DS.ds_rep.000029", parameter);
							throw new EventException(e);
						}
					}
				} else {

					if ("true".equals(properties
							.getProperty("IsLocalCopyOfTheComponentExists"))) {
						String localComponentPath = properties
								.getProperty("LocalComponentPath");

						Logger.simpleTrace(
								100,
										location,
										"copying the local copy:"
										+ localComponentPath
										+ " to the newly reserved:"
										+ componentPath, "",(Object[]) null);
						// On success, the local copy's contents are copied into the newly reserved
						// component path before its properties are carried over.
						userWorkspace.copyProject(localComponentPath,
								componentPath, true);

						Logger.simpleTrace(100, location,
								"copying custom properties", "",(Object[]) null);
						// Custom properties are read from the local project and written to the
						// reserved project. A null set is skipped, so the reserved project keeps
						// its own.
						Project localProject = userWorkspace
								.getProject(localComponentPath);
						localProject.getProjectNature();
						Properties localCustomProps = localProject
								.getCustomProperties();
						Project reservedProject = userWorkspace
								.getProject(componentPath);
						if (localCustomProps != null) {
							reservedProject.setCustomProperties(localCustomProps);
						}
						Properties reservedPrjSettigns = reservedProject
								.getProjectSettings();
						// The reserved project's nature is forced to the event's project-nature,
						// whatever nature the copied local project had.
						reservedPrjSettigns.setProperty("project-nature",
								nature);
						// publicPartName is stored only for nature "vc-cu" and only when
						// ShouldCreatePublicPart equals "true" ignoring case.
						if (nature
								.equals("vc-cu")
								&& properties
										.getProperty("ShouldCreatePublicPart").equalsIgnoreCase("true")) {
							reservedPrjSettigns.setProperty("publicPartName",
									properties.getProperty("publicPartName"));
						}
						reservedProject.setProjectSettings(reservedPrjSettigns);


						// The local copy is deleted only when KeepLocalCopy is exactly "false". A
						// missing value keeps it.
						if ("false".equals(properties
								.getProperty("KeepLocalCopy"))) {
							Logger
									.simpleTrace(100, location,
											"deleting local copy of the sub-project", "",(Object[]) null);
							userWorkspace.deleteProject(localComponentPath);
						}
					}
					/**
					 * Updating SC folder and reserved name properties
					 */
					RepositoryUtilConv.setSCFolderProperties(properties);
					RepositoryUtilConv.updateReserveNameProperty(properties,
							componentPath, false);
				}

			} catch (PersistencyException e) {
				Logger.simpleTrace(500, location,
						"PersistencyException occurred Reason {0}", "", "DS.vds_core.000019", new Object[] {  e.getMessage() });
				throw new EventException(e);
			} catch (InvalidSettingsException e) {
				Logger.simpleTrace(500, location,
						"Properties can't be set Reason :{0}", "", "DS.vds_core.000010", new Object[]{e.getMessage() });
				throw new EventException(e);
			}
			Logger.simpleTrace(100, location,
					"END: handle event: POST_RESERVE_PACKAGE_NAME", "",(Object[]) null);
		}
	}

	/**
	 * This method handles the event executed just before the package(Shared
	 * Workspace) name is reserved against the dc passed.
	 * @param properties
	 *            Properties Object containing various event related settings.
	 * @throws EventException
	 *             for an invalid operation on the server.
	 */
	private void preReservePackageName(final Properties properties)
			throws EventException {
		String key = properties
				.getProperty("AccessorKey");
		if ("SW_RA"
				.equals(key)) {

			Logger.simpleTrace(100, location,
					"START: handle event: PRE_RESERVE_PACKAGE_NAME", "",(Object[]) null);
			IWorkSpace userWorkspace = getUserWorkSpace();
			String packageName = properties.getProperty("PackageName");
			packageName = RepositoryUtilConv.getComponentName(properties
					.getProperty("package-prefix"), packageName);
			String language = properties.getProperty("language");
			String dcType = properties.getProperty("project-nature");
			String prjPath = getPrjPath(properties);
			// An existing DC is reused here. preReserveDCName instead refuses to continue when the
			// DC already exists.
			Project prj = userWorkspace.getProject(prjPath, dcType);

			/**
			 * If the project doesn't exist in the file system, create the DC
			 * folder.
			 */
			try {
				if (prj == null) {
					Logger.simpleTrace(100, location,
							"creating DC as it does not exist", "",
							(Object[]) null);
					// The language falls back to AMERICAN_ENGLISH when the "language" property is
					// null or empty. preSync and preReserveDCName use the same rule.
					prj = userWorkspace
							.createNewProject(
									prjPath,
									dcType,
									(language != null && !"".equals(language) ? Language
											.getLanguage(language)
											: Language.AMERICAN_ENGLISH));
					/**
					 * Adding properties
					 */
					Properties projProp = prj.getAllProperties();
					// The minimum properties are applied to getAllProperties and saved as project
					// settings, but only for a DC created in this call.
					RepositoryUtilConv.setMinPrjProperties(properties,
							projProp, true);
					prj.setProjectSettings(projProp);
				} else {
					// An existing DC's activity-id is copied into the event properties for the
					// caller. When it is null, the event's own value is left as it is.
					String activityID = prj.getProjectSettings().getProperty(
							"activity-id");
					Logger.simpleTrace(100, location,
							"ActivityID from existing DC: " + activityID, "",
							(Object[]) null);
					if (activityID != null) {
						properties.setProperty("activity-id", activityID);
					}
				}

				String subPrjPath = getPrjPath(properties)
						+ "/" + packageName;

				// The sub-project is named after the prefixed package name under the DC.
				Project subPrj = prj.getSubProject(packageName);
				if (subPrj == null) {
					Logger.simpleTrace(100, location,
							"creating sub-project:" + subPrjPath, "",
							(Object[]) null);
					subPrj = userWorkspace
							.createNewProject(
									subPrjPath,
									dcType,
									(language != null && !"".equals(language) ? Language
											.getLanguage(language)
											: Language.AMERICAN_ENGLISH));

				} else {
					Logger.simpleTrace(100, location,
							"package already exists", "", (Object[]) null);
					// An existing package aborts the reservation with a wrapped
					// PackageAlreadyExistsException before any index objects are created.
					PackageAlreadyExistsException exception = new PackageAlreadyExistsException(
							location,
							Constants.Persistency.ERR_PERSISTENCY_PROJECT_EXISTS);
					Logger.simpleTrace(500, location,
							"Properties can't be set Reason :{0}", "",
							"DS.ds_core.000005", exception, new Object[]{
									Constants.Persistency.ERR_PERSISTENCY_PROJECT_EXISTS});
					throw new EventException(exception);

				}

				if ("true".equals(properties
						.getProperty("IsLocalCopyOfTheComponentExists"))) {
					String localCompPath = properties
							.getProperty("LocalComponentPath");

					IndexManager indexManager = getIndexManager();
					// LocalComponentPath is split at its last "/". For example, "x/y/comp" gives
					// the local DC index name "x/y" and the local component index name "comp".
					// Both names are used for the objects and associations below.
					String localIndexObjectName = localCompPath.substring(0,
							localCompPath.lastIndexOf("/"));
					IndexObject repDC = null;
					IndexObject uwDC = null;

					repDC = indexManager.getSearchService().getIndexObject(
							"RepositoryDevelopmentComponent", prjPath);

					// The repository DC entry is created once per DC path and records the local DC
					// name as an attribute. Later packages in the same DC reuse it.
					if (repDC == null) {
						Attribute[] attributes = new Attribute[1];
						attributes[0] = new Attribute(
								"LocalDevelopmentComponentName",
								localIndexObjectName);
						createIO("RepositoryDevelopmentComponent", prjPath, indexManager,
								attributes);
					}

					// The Component is created with no attributes, so createIO gives it the dummy
					// attribute. It is then linked to the repository DC through DCContainsModels,
					// the association postCheckin searches.
					createIO("Component", packageName,
							indexManager, null);
					indexManager.getIndexingService().addAssociation(
							"Component", packageName,
							"DCContainsModels",
							"RepositoryDevelopmentComponent", prjPath);

					// The LocalComponent stores the repository and local package prefixes, and is
					// linked to the Component through OriginalModel.
					Attribute[] uwComponentAttributes = new Attribute[2];
					uwComponentAttributes[0] = new Attribute(
							"PackagePrefix",
							properties.getProperty("package-prefix"));
					uwComponentAttributes[1] = new Attribute(
							"LocalDevelopmentPackagePrefix",
							properties.getProperty("LocalPackage-Prefix"));
					createIO("LocalComponent", localCompPath
							.substring(localCompPath.lastIndexOf("/") + 1),
							indexManager, uwComponentAttributes);
					indexManager.getIndexingService().addAssociation(
							"LocalComponent",
							localCompPath
									.substring(localCompPath.lastIndexOf("/") + 1),
							"OriginalModel",
							"Component", packageName);
					uwDC = indexManager.getSearchService().getIndexObject(
							"LocalDevelopmentComponent", localIndexObjectName);

					// A LocalDevelopmentComponent entry is created only if none exists yet under
					// the local DC name. Several local components of one DC therefore share it.
					if (uwDC == null) {
						ArrayList<Attribute> attributesList = new ArrayList<Attribute>();
						attributesList
								.add(new Attribute(
										"SCVendor",
										properties.getProperty("LocalScVendor")));
						attributesList.add(new Attribute(
								"SCName", properties
										.getProperty("LocalSCName")));
						attributesList.add(new Attribute(
								"DCName", properties
										.getProperty("LocalDcName")));
						attributesList
								.add(new Attribute(
										"vendor",
										properties.getProperty("LocalDcVendor")));
						String dcPrefix = properties
								.getProperty("LocalDcPrefix");
						// The prefix attribute is added only when LocalDcPrefix is not blank after
						// trimming. The value must not be null, because trim is called on it
						// directly.
						if (dcPrefix.trim().length() > 0) {
							attributesList
									.add(new Attribute(
											"prefix",
											dcPrefix));

						}

						Attribute[] attributes = attributesList
								.toArray(new Attribute[0]);

						createIO("LocalDevelopmentComponent",
								localIndexObjectName, indexManager, attributes);
					}

					// The ModelBelongsToDC link is added after both of its ends have been created
					// or found above.
					indexManager.getIndexingService().addAssociation(
							"LocalDevelopmentComponent",
							localCompPath.substring(0,
									localCompPath.lastIndexOf("/")),
							"ModelBelongsToDC",
							"LocalComponent",
							localCompPath.substring(localCompPath
									.lastIndexOf("/") + 1));
				}

			} catch (PersistencyException e) {
				Logger.simpleTrace(500, location,
						"PersistencyException occurred Reason {0}", "", "DS.vds_core.000019", new Object[]{e.getMessage() });
				throw new EventException(e);
			} catch (GenericException e) {
				Logger.simpleTrace(500, location,
						"Database Operation Failed Reason {0}", "", "DS.vds_core.000013", e,
						new Object[] { e.getMessage() });
				throw new EventException(e);
			} catch (AlreadyIndexedException e) {
				Logger.simpleTrace(500, location,
						"Index object already indexed Reason {0}", "", "DS.vds_core.000024",
						new Object[] { e.getMessage() });
				throw new EventException(e);
			} catch (InvalidStateException e) {
				Logger.simpleTrace(500, location,
						"Invalid Action Performed on Index Reason {0}", "", "DS.vds_core.000025",
						new Object[] { e.getMessage() });
				throw new EventException(e);
			} catch (IndexObjectNotFound e) {
				Logger.simpleTrace(500, location,
						"IndexObject not found Reason {0}", "", "DS.vds_core.000026",
						new Object[] { e.getMessage() });
				throw new EventException(e);
			} catch (InvalidSettingsException e) {
				Logger.simpleTrace(500, location,
						"Properties can't be set Reason :{0}", "", "DS.vds_core.000010",
						new Object[] { e.getMessage() });
				throw new EventException(e);
			}
			Logger.simpleTrace(100, location,
					"END: handle event: PRE_RESERVE_PACKAGE_NAME", "",(Object[]) null);
		}
	}

	/**
	 * Creates an index object of the given type and name and indexes it. A
	 * dummy attribute is used when no attributes are given.
	 * @throws AlreadyIndexedException
	 * @throws InvalidStateException
	 * @throws GenericException
	 */
	private void createIO(final String srcType, final String srcName,
			final IndexManager indexManager, Attribute[] attrs)
			throws AlreadyIndexedException, InvalidStateException,
			GenericException {
		// Callers pass null for Component objects.
		if (attrs == null) {
			attrs = new Attribute[1];
			attrs[0] = new Attribute("DummyAttr", "DummyValue");
		}
		IndexObject repDC = indexManager.getIndexObjectFactory()
				.newIndexObject(srcType, srcName, attrs);
		// The new object is handed straight to createIndex. The failures declared by this method
		// are left to the caller's catch blocks.
		indexManager.getIndexingService().createIndex(repDC);
	}

	/**
	 * This method handles the event executed just after the dc name is reserved
	 * against the dc passed.
	 * @param properties
	 *            Properties Object containing various event related settings.
	 * @throws EventException
	 *             for an invalid operation on the server.
	 */
	private void postReserveDCName(final Properties properties)
			throws EventException {
		String key = properties
				.getProperty("AccessorKey");
		if ("SW_RA"
				.equals(key)) {

			Logger.simpleTrace(100, location,
					"START: handle event: POST_RESERVE_DC_NAME", "",(Object[]) null);

			IWorkSpace userWorkspace = getUserWorkSpace();
			// Only the exact string "true" counts as success, and a missing value takes the
			// rollback branch.
			boolean isReservationSuccess = "true".equals(properties
					.getProperty("IsReservationSuccesfullyDone"));
			try {
				if (isReservationSuccess == false) {
					/**
					 * The reservation failed: delete the DC created in the
					 * pre-event if it has no state yet
					 */

					Project prj = userWorkspace.getProject(getPrjPath(properties),
							properties.getProperty("project-nature"));

					// The DC created by preReserveDCName is deleted only when its "state" setting
					// is empty or absent.
					String state = prj.getProjectSettings()
							.getProperty("state");
					if ("".equals(state) || state == null) {
						Logger
								.simpleTrace(100, location,
										"deleting DC created in pre-event as reservation failed", "",(Object[])
										null);
						userWorkspace.deleteProject(getPrjPath(properties));
					}
				} else {
					Logger.simpleTrace(100, location,
							"updating dc properties", "",(Object[]) null);
					// The true flag marks a DC reservation, unlike the false flag passed for
					// packages. The SC folder properties are written after the reserved-name
					// update.
					RepositoryUtilConv.updateReserveNameProperty(properties,
							getPrjPath(properties), true);

					/**
					 * Updating SC folder properties
					 */
					RepositoryUtilConv.setSCFolderProperties(properties);
				}

			} catch (PersistencyException e) {
				Logger.simpleTrace(500, location,
						"PersistencyException occurred Reason {0}", "", "DS.vds_core.000019", new Object[]{ e.getMessage() });
				throw new EventException(e);
			} catch (InvalidSettingsException e) {
				Logger.simpleTrace(500, location,
						"Properties can't be set Reason :{0}", "", "DS.vds_core.000010",
						new Object[]{ e.getMessage() });
				throw new EventException(e);
			}
			Logger.simpleTrace(100, location,
					"END: handle event: POST_RESERVE_DC_NAME", "",(Object[]) null);
		}
	}

	/**
	 * This method handles the event executed just before the dc name is
	 * reserved against the dc passed.
	 * @param properties
	 *            Properties Object containing various event related settings.
	 * @throws EventException
	 *             for an invalid operation on the server.
	 */
	private void preReserveDCName(final Properties properties)
			throws EventException {
		String key = properties
				.getProperty("AccessorKey");
		if ("SW_RA"
				.equals(key)) {

			Logger.simpleTrace(100, location,
					"START: handle event: PRE_RESERVE_DC_NAME", "",(Object[]) null);

			IWorkSpace userWorkspace = getUserWorkSpace();
			String prjPath = getPrjPath(properties);
			String language = properties.getProperty("language");
			String dcType = properties.getProperty("project-nature");
			Project prj = userWorkspace.getProject(prjPath, dcType);
			// An existing DC aborts the reservation, so this handler only ever creates a fresh
			// project.
			if (prj != null) {
				Logger.simpleTrace(100, location, "DC already exists", "",(Object[]) null);
				throw new EventException("DC already exists");
			}
			Logger.simpleTrace(100, location,
					"Creating DC as it doesn ot exist", "",(Object[]) null);

			try {
				// Unlike preSync and preReservePackageName, no minimum project properties are
				// written to the new DC here.
				prj = userWorkspace
						.createNewProject(
								prjPath,
								dcType,
								(language != null && !"".equals(language) ? Language
										.getLanguage(language)
										: Language.AMERICAN_ENGLISH));

			} catch (PersistencyException e) {
				Logger.simpleTrace(500, location,
						"PersistencyException occurred Reason {0}", "", "DS.vds_core.000019", new Object[]{e.getMessage() });
				throw new EventException(e);
			}

			Logger.simpleTrace(100, location,
					"END: handle event: PRE_RESERVE_DC_NAME", "",(Object[]) null);
		}
	}

	/**
	 * This method handles the event executed after the sync operation is
	 * completed.
	 * @param properties
	 *            Properties Object containing various event related settings.
	 * @throws EventException
	 *             for an invalid operation on the server.
	 */
	private void postSync(final Properties properties) throws EventException {
		String key = properties
				.getProperty("AccessorKey");
		if ("SW_RA"
				.equals(key)) {

			Logger.simpleTrace(100, location,
					"START: handle event: POST_SYNC", "",(Object[]) null);

			// Each flag is true only when its property is exactly "true", so missing properties
			// read as false.
			boolean isUpdateProperties = "true".equals(properties
					.getProperty("IsUpdateProperties"));
			String path = properties.getProperty("SyncedToPath");
			boolean isDCSync = "true".equals(properties.getProperty("IsDCSync"));
			boolean isCheckOut = "true".equals(properties
					.getProperty("IsCheckOut"));
			DevelopmentServer.getInstance()
					.getRuntime().getIndexManager();
			// The reverse transform runs only for component syncs, with a null source type, the
			// model type from project-nature and an empty destination.
			if (!isDCSync) {
				DummyTransformerConvImpl dummyTransformerImpl = new DummyTransformerConvImpl();
				Logger.simpleTrace(100, location,
						"Transforming(reverse) component:" + path, "",(Object[]) null);
				try {
					dummyTransformerImpl.transform(path, null, ModelType
							.getModelType(properties
									.getProperty("project-nature")), "");
				} catch (ServiceException e) {
					Logger.simpleTrace(500, location,
							"Model can't be transfered to target type Reason:{0}", "", "DS.vds_core.000014",
							new Object[]{e.getMessage() });
					throw new EventException(e);
				}
			}

			IWorkSpace userWorkspace = getUserWorkSpace();
			String prjPath = getPrjPath(properties);
			if (isCheckOut != true) {
				// if this is not a checkout operation, delete the synced
				// folder from the user's workspace
				try {
					// SyncedToPath must contain the root prefix, the client name and "/",
					// otherwise split yields one element and index [1] throws
					// ArrayIndexOutOfBoundsException. For example, with client "u1",
					// "ClientWorkspaces/u1/A/B" gives "A/B".
					String folderPath = path.split(_root
							+ userWorkspace.getClient().getName()
							+ "/")[1];
					userWorkspace.deleteFolder(folderPath);
				} catch (PersistencyException e) {
					Logger.simpleTrace(500, location,
							"Error in deletion of folder at specified path Reason {0}",
									"", "DS.vds_core.000028", new Object[]{ e.getMessage() });
					throw new EventException(e);
				}
			}
			// Runs on every SW_RA sync, checkout or not, before any project settings are updated.
			RepositoryUtilConv.setSCFolderProperties(properties);
			/**
			 * get property check out folder properties
			 */
			if (isUpdateProperties) {
				Logger.simpleTrace(100, location,
						"setting project properties", "",(Object[]) null);
				Project prj = userWorkspace.getProject(prjPath, properties
						.getProperty("project-nature"));
				if (prj != null) {
					try {
						// For a component sync, the settings belong to the sub-project named by
						// the last segment of the synced path, not to the DC.
						if (!isDCSync) {
							prj = prj
									.getSubProject(getComponentName(path));
						}
						Properties projProp = prj.getProjectSettings();
						projProp = RepositoryUtilConv.updateSyncProperties(
								properties, isDCSync, projProp, isCheckOut,
								false);
						prj.setProjectSettings(projProp);

						if (!isDCSync) {
							try {
								// These two keys are added after setProjectSettings, so that save
								// did not include them. They are set on projProp for the
								// custom-properties event.
								projProp.setProperty("ComponentName",
										getComponentName(path));
								projProp.setProperty(
										"AccessorKey",
										"SW_RA");
								RepositoryUtilConv
										.fireSetCustomPropertiesEventEvent(projProp);
							} catch (Exception e1) {
								// Failure to fire the custom-properties event is only logged. The
								// sync still completes without an exception.
								Logger.simpleTrace(500,location, "Event for setting" +
								"customProperties can't be fired. Reason :{0}", "", "DS.vds_core.000008",
								new Object[]{e1.getMessage() });
							}
						}
					} catch (InvalidSettingsException e) {
						Logger.simpleTrace(500, location,
								"Properties can't be set Reason :{0}", "", "DS.vds_core.000010",
								new Object[]{e.getMessage() });
						throw new EventException(e);
					}
				}
			}

			Logger.simpleTrace(100, location,
					"END: handle event: POST_SYNC", "",(Object[]) null);
		}
	}

	/**
	 * This method handles the event executed just before the sync operation is
	 * initiated.
	 * @param properties
	 *            Properties Object containing various event related settings.
	 * @throws EventException
	 *             for an invalid operation on the server.
	 */
	private void preSync(final Properties properties) throws EventException {
		String key = properties
				.getProperty("AccessorKey");
		if ("SW_RA"
				.equals(key)) {

			Logger.simpleTrace(100, location,
					"START: handle event: PRE_SYNC", "",(Object[]) null);

			IWorkSpace userWorkspace = getUserWorkSpace();
			String prjPath = getPrjPath(properties);
			String language = properties.getProperty("language");
			String dcType = properties.getProperty("project-nature");
			String isDCSync = properties.getProperty("IsDCSync");
			Project prj = userWorkspace.getProject(prjPath, dcType);

			try {
				if (prj != null && "true".equals(isDCSync)) {
				}
				// The DC is created and given the minimum properties only on the first sync. An
				// existing DC is used as it is.
				if (prj == null) {
					Logger.simpleTrace(100, location, "creating DC:", prjPath,
							(Object[]) null);
					prj = userWorkspace
							.createNewProject(
									prjPath,
									dcType,
									(language != null && !"".equals(language) ? Language
											.getLanguage(language)
											: Language.AMERICAN_ENGLISH));

					Logger
							.simpleTrace(100, location,
									"Setting DC properties as it is being created for the first time",
									"",(Object[]) null);
					Properties prjprops = prj.getProjectSettings();
					prjprops = RepositoryUtilConv.setMinPrjProperties(
							properties, prjprops, true);
					prj.setProjectSettings(prjprops);
				}
			} catch (PersistencyException e) {
				Logger.simpleTrace(500, location,
						"PersistencyException occurred Reason {0}", "", "DS.vds_core.000019",
						new Object[]{e.getMessage() });
				throw new EventException(e);
			} catch (InvalidSettingsException e) {
				Logger.simpleTrace(500, location,
						"Properties can't be set Reason :{0}", "", "DS.vds_core.000010",
						new Object[]{e.getMessage() });
				throw new EventException(e);
			}

			/**
			 * setting the target path of the sync
			 */
			String path = _root + userWorkspace.getClient().getName()
					+ "/"
					+ prjPath
					+ "/"
					+ "gen/metadata/";
			properties.setProperty("SyncToPath", path);

			Logger.simpleTrace(100, location,
					"END: handle event: PRE_SYNC", "",(Object[]) null);
		}
	}

	/**
	 * This method returns the Dc Path
	 * @param properties
	 *            The general properties object
	 * @return Resource Path for this dc
	 */
	private String getPrjPath(final Properties properties) {
		// The DC name comes from vendor, dc-prefix and dc-name, and the resource path from
		// sc-vendor, sc-name and that DC name. postCheckin and postCheckinDC build the same value
		// inline.
		String dcName = RepositoryUtilConv.getDCName(properties
				.getProperty("vendor"),
				properties
						.getProperty("dc-prefix"),
				properties
						.getProperty("dc-name"));
		return RepositoryUtilConv.getResourcePath(properties
				.getProperty("sc-vendor"),
				properties
						.getProperty("sc-name"),
				dcName);
	}

	/**
	 * This method returns the component name from the path passed.
	 * @param path
	 *            Path of the component
	 * @return Name of the component (Un-qualified name)
	 */
	private String getComponentName(final String path) {
		// Returns the text after the last "/". For example, "a/b/c" gives "c", a path without "/"
		// is returned whole, and a trailing "/" gives "".
		return path.substring(path.lastIndexOf("/") + 1);
	}

	/**
	 * This method returns the user's workspace
	 * @return IWorkSpace object
	 */
	private IWorkSpace getUserWorkSpace() {
		// The client is resolved from the current request's user principal, so this works only
		// while a service request is bound to the calling thread.
		IClient userClient = DevelopmentServer.getInstance().getRuntime()
				.getClientManager().getClient(
						ServiceRequestBinder.getCurrentRequest()
								.getUserPrincipal());
		return DevelopmentServer.getInstance().getRuntime()
				.getWorkspaceManager().getClientWorkspace(userClient);
	}
}
