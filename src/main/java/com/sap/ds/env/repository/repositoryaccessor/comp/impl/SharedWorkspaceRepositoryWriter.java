/*
 * Implements the component repository writer for a shared workspace. It reserves DC and
 * sub-project names in the index, and it hands check-out, check-in, sync, revert and unreservation
 * of sub-projects to the WorkspaceHelper singleton. It also writes and deletes .pp public part
 * files under the def directory of each DC folder. Two workspaces are involved: the shared one
 * belongs to the environment client, and the user workspace belongs to the principal of the
 * current service request; public part files written during package reservation go to the user
 * workspace and reach the shared one when the sub-project is checked in. A sub-project name can
 * only be reserved once its DC name is reserved or indexed, and DC check-in and deletion require
 * the ADDED_TO_DTR_DC state. Exports, moves and some deletions go through the readers and writers
 * registered under the SW_RA and UW_RA keys or through fired events, and most service failures are
 * logged and rethrown wrapped in GenericWriterException.
 */
package com.sap.ds.env.repository.repositoryaccessor.comp.impl;

import com.sap.cms.tcs.tcspra.api.SCAHandlerException;
import com.sap.ds.core.client.IClient;
import com.sap.ds.core.client.impl.Client;
import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.EventException;
import com.sap.ds.core.exceptions.InvalidSettingsException;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.index.IndexManager;
import com.sap.ds.core.index.datamodel.Attribute;
import com.sap.ds.core.index.datamodel.IndexObject;
import com.sap.ds.core.index.exceptions.AlreadyIndexedException;
import com.sap.ds.core.index.exceptions.GenericException;
import com.sap.ds.core.index.exceptions.IndexObjectNotFound;
import com.sap.ds.core.index.exceptions.InvalidParameterException;
import com.sap.ds.core.index.exceptions.InvalidStateException;
import com.sap.ds.core.index.exceptions.WriteAcessDeniedException;
import com.sap.ds.core.index.search.AssociationCriteria;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.monitor.exceptions.ProjectNotFoundException;
import com.sap.ds.core.monitoring.Monitor;
import com.sap.ds.core.monitoring.MonitoringConstants;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.project.MultipleToSinglePropertyConverter;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.ProjectState;
import com.sap.ds.core.project.exportimport.exceptions.ModelExportException;
import com.sap.ds.core.project.exportimport.exceptions.ModelImportException;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.shellcommands.SharedWorkspaceCommandHelper;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.core.workspace.impl.AttributeNotFound;
import com.sap.ds.core.workspace.impl.WorkspaceHelper;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.repository.exceptions.ActivationFailedException;
import com.sap.ds.env.repository.exceptions.InvalidDCNameException;
import com.sap.ds.env.repository.exceptions.NameAlreadyExists;
import com.sap.ds.env.repository.exceptions.NameReservedByOthersException;
import com.sap.ds.env.repository.exceptions.ProjectAlreadyExistsInAddedToSourceControlStateException;
import com.sap.ds.env.repository.exceptions.ProjectAlreadyExistsInSourceControlException;
import com.sap.ds.env.repository.repositoryaccessor.RepositoryAccessor;
import com.sap.ds.env.repository.repositoryaccessor.RepositoryManager;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryReader;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter;
import com.sap.ds.env.repository.repositoryaccessor.databinders.Activity;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DependencyInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.PublicPartInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.SCInfo;
import com.sap.ds.env.repository.repositoryaccessor.events.MoveResourcesToLocalEvent;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.CheckOutFailedException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.CheckinFailedException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.ComponentCheckedOutException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.ComponentNotCheckedOut;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.DCAlreadyExists;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericBrowseException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericConnectionException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericRepositoryException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericWriterException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.NoResourceFoundException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.RevertFailedException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.SyncFailureException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.sw.InvalidSCException;
import com.sap.tc.complib.provider.ProviderException;
import com.sap.tc.logging.Location;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

/**
 * Repository writer implementation for NWDI's shared workspace
 */
public class SharedWorkspaceRepositoryWriter implements IComponentRepositoryWriter {
	/**
	 * Singleton shared by every method here. It performs name reservation, index lookups, and
	 * check-out, check-in, sync and revert of sub-projects, so those rules live in the helper
	 * rather than in this class.
	 */
	private WorkspaceHelper helper = WorkspaceHelper.getInstance();
	/**
	 * Prefix for monitor labels: the repository constant, the class name, and a colon on each
	 * side. Each method appends its own operation name to it, for example "createDC".
	 */
	private static final String componentId = MonitoringConstants.REPOSITORY + ":"
			+ SharedWorkspaceRepositoryWriter.class.getName() + ":";

	/**
	 * Each public method builds its label here and passes the same string to both
	 * Monitor.startComponent and Monitor.endComponent.
	 */
	private String getMonitorMessage(String message) {
		return (componentId + message);
	}

	/**
	 * One static logging location, used for every trace and log call in the class and as the
	 * context argument of the exceptions it creates.
	 */
	private static Location location = Location
			.getLocation(SharedWorkspaceRepositoryWriter.class.getName());

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#createDC(com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo)
	 */
	@Override
	public DCInfo createDC(DCInfo dcInfo) 
			throws ServiceException {
		// The monitor is opened before input validation, so a call rejected by validateInputs has
		// already started the component.
		Monitor.startComponent(getMonitorMessage("createDC"));
		Logger.simpleTrace(100, location, "START:Reserve DC name", dcInfo.getDcName(), null);
		// Validation runs before any index write, so invalid input is rejected before the default
		// SC can be registered or a name can be reserved.
		RepositoryUtilConv.validateInputs(dcInfo);
		try {
			// register the default SC in the index if it is not indexed yet
			if (this.isDefaultSC(dcInfo)
					&& !this.helper.isResourceExists("softwareComponent",
							dcInfo.getScVendor() + "_" + dcInfo.getScName())) {
				// Reached only for the default build-system SC when no softwareComponent entry
				// exists for it yet. The entry key is vendor and name joined by an underscore; for
				// example, vendor "vnd" and SC "SC1" give "vnd_SC1".
				IndexManager indexManager = DevelopmentServer.getInstance()
						.getRuntime().getIndexManager();
				String defaultDevConfig = "SWDevelopmentConfiguration";
				// Only null falls back to the default here; an empty configuration name is indexed
				// as empty, while setDevelopmentConfiguration at the end of this method replaces
				// both null and empty on the DCInfo itself.
				String devConfigName = dcInfo.getDevelopmentConfiguration() == null ? defaultDevConfig
						: dcInfo.getDevelopmentConfiguration();
				// The two attributes mark the entry as the default SC and record its development
				// configuration. createSC indexes an SC with the configuration attribute only.
				Attribute[] attributes = {
						new Attribute("IsDefault", "true"),
						new Attribute("DevelopmentConfigName", devConfigName) };
				IndexObject io = indexManager.getIndexObjectFactory().newIndexObject(
						"softwareComponent", dcInfo.getScVendor() + "_" + dcInfo.getScName(),
						attributes);
				// If the SC became indexed after the existence check above, createIndex throws
				// AlreadyIndexedException, which the catch below turns into a
				// GenericWriterException.
				indexManager.getIndexingService().createIndex(io);
			}
			// The same DC name derivation is used by the later sub-project reservations, so the
			// reserved "project" name here is the one their isNameReserved checks look up.
			String dcName = RepositoryUtilConv.getDCName(dcInfo);
			// Reserves the DC itself as a "project". The empty last argument stands where the
			// sub-project reservations pass their package prefix.
			this.helper.reserveName("project", dcName, dcInfo, "");
			Logger.simpleTrace(100, location, "DC name reservation successful", dcName,
					null);
		} catch (GenericException e1) {
			// Index failures all log the same message id and are wrapped. NameAlreadyExists,
			// handled last, is rethrown unchanged so that callers can tell a taken name from other
			// failures.
			Logger.simpleTrace(500, location,
					"Name couldn't be reserved Reason :{0}", "",
					"DS.vds_core.000070", new Object[] { e1.getMessage() });
			throw new GenericWriterException(e1);
		} catch (AlreadyIndexedException e1) {
			Logger.simpleTrace(500, location,
					"Name couldn't be reserved Reason :{0}", "",
					"DS.vds_core.000070", new Object[] { e1.getMessage() });
			throw new GenericWriterException(e1);
		} catch (InvalidStateException e1) {
			Logger.simpleTrace(500, location,
					"Name couldn't be reserved Reason :{0}", "",
					"DS.vds_core.000070", new Object[] { e1.getMessage() });
			throw new GenericWriterException(e1);
		} catch (NameAlreadyExists e) {
			Logger.simpleTrace(500, location,
					"Name couldn't be reserved Reason :{0}", "",
					"DS.vds_core.000070", new Object[] { e.getMessage() });
			// Rethrown as is, without wrapping, unlike the three index failures above.
			throw e;
		}

		Monitor.endComponent(getMonitorMessage("createDC"));
		// a newly created DC is in the added-to-DTR state
		dcInfo.setDCState(ProjectState.ADDED_TO_DTR_DC.toString());
		// Fills in "SWDevelopmentConfiguration" when the caller left the configuration null or
		// empty, so the returned DCInfo always carries a configuration name.
		this.setDevelopmentConfiguration(dcInfo);
		return dcInfo;
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#reservePackageName(com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo,
	 *      String packageName)
	 */
	public ResourceInfo reservePackageName(DCInfo dcInfo, String packageName)
			throws GenericWriterException {
		// On this writer, package names are reserved only through the overloads that also take a
		// package prefix.
		throw new UnsupportedOperationException(
				"reservePackageName(DCInfo dcInfo, String packageName) not supported on Shared workspace Accessor");

	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#reservePackageName(com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo,
	 *      String packageName, Project localProject, boolean keepLocal)
	 */
	public ResourceInfo reservePackageName(DCInfo dcInfo, String packageName,
			Project localProject, boolean keepLocal) throws GenericWriterException {
		// Same restriction as the two-argument overload: callers must use a variant that passes a
		// package prefix.
		throw new UnsupportedOperationException(
				"reservePackageName(DCInfo dcInfo, String packageName,Project localProject, boolean keepLocal) not supported on Shared workspace Accessor");
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#checkInActivity(com.sap.ds.env.repository.repositoryaccessor.databinders.Activity)
	 */
	@Override
	public void checkInActivity(Activity activity) throws ServiceException {
		// Activities cannot be checked in here. Check-in goes through checkInResource or
		// checkInResources, which take projects instead.
		throw new UnsupportedOperationException(
				"Activity concept not supported on Shared workspace");
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#checkInResource(com.sap.ds.core.project.Project)
	 */
	@Override
	public void checkInResource(Project project) throws GenericWriterException {
		// Check-in happens in two steps. The helper checks the sub-project in, and then the
		// matching .pp file is copied from the user workspace DC folder into the shared one.
		Monitor.startComponent(getMonitorMessage("checkInResource"));
		try {
			Logger.simpleTrace(100, location, "START:check-in resource", project.getName(),
					null);
			// Runs before the public part copy, so a failed check-in writes no .pp file to the
			// shared workspace.
			this.helper.checkinSubProject(project);
			// Reads every .pp file under def in the user workspace copy of the DC. The result is
			// an empty array, not null, when that folder does not exist.
			PublicPartInfo[] publicPartInfo = this.getExistingPublicParts(project);
			this.checkInPublicPart(project, publicPartInfo);
			Logger.simpleTrace(100, location, "EXIT: check-in resource", project.getName(),
					null);
		} catch (ProjectNotFoundException e) {
			// All six helper failures log message id 000034 and are wrapped. The monitor end below
			// is reached only when the check-in and the copy both succeed.
			Logger.simpleTrace(500, location,
					"Sub project couldn't be checked in Reason:{0}", "",
					"DS.vds_core.000034", new Object[] { e.getMessage() });
			throw new GenericWriterException(e);

		} catch (ComponentNotCheckedOut e) {
			Logger.simpleTrace(500, location,
					"Sub project couldn't be checked in Reason:{0}", "",
					"DS.vds_core.000034", new Object[] { e.getMessage() });
			throw new GenericWriterException(e);

		} catch (ComponentCheckedOutException e) {
			Logger.simpleTrace(500, location,
					"Sub project couldn't be checked in Reason:{0}", "",
					"DS.vds_core.000034", new Object[] { e.getMessage() });
			throw new GenericWriterException(e);

		} catch (CheckinFailedException e) {
			Logger.simpleTrace(500, location,
					"Sub project couldn't be checked in Reason:{0}", "",
					"DS.vds_core.000034", new Object[] { e.getMessage() });
			throw new GenericWriterException(e);

		} catch (NameAlreadyExists e) {
			Logger.simpleTrace(500, location,
					"Sub project couldn't be checked in Reason:{0}", "",
					"DS.vds_core.000034", new Object[] { e.getMessage() });
			throw new GenericWriterException(e);
		} catch (InvalidDCNameException e) {
			Logger.simpleTrace(500, location,
					"Sub project couldn't be checked in Reason:{0}", "",
					"DS.vds_core.000034", new Object[] { e.getMessage() });
			throw new GenericWriterException(e);

		}
		Monitor.endComponent(getMonitorMessage("checkInResource"));
	}

	/**
	 * Writes the .pp file of the public part whose name matches the public
	 * part name of the checked-in project into the DC folder of the shared
	 * workspace
	 * 
	 * @param project
	 * @param publicPartInfo
	 * @throws GenericWriterException 
	 */
	private void checkInPublicPart(Project project, PublicPartInfo[] publicPartInfo) throws GenericWriterException {
		// The project properties supply every key used below: publicPartName, dc-name, vendor,
		// dc-prefix, sc-vendor and sc-name.
		Properties properties = project.getAllProperties();
		// Looks for the first public part whose name matches the project's publicPartName,
		// ignoring case. Only that part is written, then the loop breaks; with no match, nothing
		// is written.
		for (int i = 0; i < publicPartInfo.length; i++) {
			// equalsIgnoreCase returns false for a null argument, so a project without a
			// publicPartName property never matches and nothing is written.
			String projPublicPartName = properties.getProperty("publicPartName");
			boolean condition = (publicPartInfo[i].getPublicPartName()
					.equalsIgnoreCase(projPublicPartName));
			if (!condition) {
				continue;
			}
			byte[] fileContents = null;
			// The target is the shared workspace, while getExistingPublicParts read from the user
			// workspace; this is what moves the part between the two.
			IWorkSpace workspace = this.getSharedWorkSpace();
			String dcName = properties.getProperty("dc-name");
			// The full DC name is rebuilt from vendor, dc-prefix and dc-name. The SC vendor and
			// name then place the DC folder inside the workspace.
			dcName = RepositoryUtilConv.getDCName(properties.getProperty("vendor"),
					properties.getProperty("dc-prefix"), dcName);
			String path = RepositoryUtilConv.getResourcePath(
					properties.getProperty("sc-vendor"), properties.getProperty("sc-name"), dcName);
			// The file system is rooted at the DC folder, that is, the workspace path plus "/"
			// plus the DC path, so the relative def/ path below resolves inside that DC.
			IFileSystem fileSystem = DevelopmentServer.getInstance()
					.getRuntime().getPersistencyManager().getFileSystem(
							workspace.getPath() + 
							"/" + path);
			// For example, a public part named "api" is stored as def/api.pp.
			String absResPath = "def/" + publicPartInfo[i].getPublicPartName() + ".pp";
			try {
				// A new file is serialized from the PublicPartInfo alone. When a file already
				// exists, it is handed to the serializer as well, and the result is written back
				// to the same path.
				if (!fileSystem.exists(absResPath)) {
					fileContents = Archiver.serializePublicPart(publicPartInfo[i], null);
				} else {
					VirtualFile vf = (VirtualFile) fileSystem.getFile(absResPath);
					fileContents = Archiver.serializePublicPart(publicPartInfo[i], vf);
				}
				ByteArrayInputStream bis = new ByteArrayInputStream(fileContents);
				fileSystem.createFile(absResPath, bis, true);
				// Both exceptions from the file system and from closing the stream are logged and
				// rethrown as GenericWriterException with this location.
				bis.close();
			} catch (PersistencyException e) {
				Logger
				.simpleLog(500, location, "PersistencyException Occurred while reading the .pp file Reason {0}", "",
						"DS.vds_core.000104", e, new Object[] { e.getMessage() });
				throw new GenericWriterException(location,
						"Persistency Exception Occurred while creating the .pp file", e);
			} catch (GenericException e) {
				Logger
				.simpleLog(500, location, "GenericException occurred Reason {0}", "", "DS.vds_core.000072",
						e, new Object[] { e.getMessage() });
				throw new GenericWriterException(location,
						"GenericException occured.",
						e);
			} catch (IOException e) {
				Logger
				.simpleLog(500, location, "IOException occurred while closing the sream Reason :{0}", "",
						"DS.vds_core.000048", e, new Object[] { e.getMessage() });
				throw new GenericWriterException(location,
						"IOException occured while closing the sream.", e);

			}
			// Stops after writing the first match; any other entries with a case-insensitive equal
			// name are ignored.
			break;
		}

	}

	/**
	 * Given a project get all public parts stored for its DC in the user
	 * workspace
	 * 
	 * @param project
	 * @return
	 * @throws GenericWriterException
	 */
	private PublicPartInfo[] getExistingPublicParts(Project project) throws GenericWriterException {
		// The counterpart of checkInPublicPart. It reads the DC folder of the user workspace,
		// using the same path derivation from project properties.
		PublicPartInfo[] publicPartInfo = null;
		try {
			IPersistent[] persistency = null;
			// Resolves the workspace of the current request's principal. If no workspace exists, a
			// RuntimeException is thrown, not a GenericWriterException.
			IWorkSpace workspace = this.getUserWorkspace();
			Properties properties = project.getAllProperties();
			String dcName = properties.getProperty("dc-name");
			dcName = RepositoryUtilConv.getDCName(properties.getProperty("vendor"),
					properties.getProperty("dc-prefix"), dcName);
			String path = RepositoryUtilConv.getResourcePath(
					properties.getProperty("sc-vendor"), properties.getProperty("sc-name"), dcName);
			IFileSystem fileSystem = DevelopmentServer.getInstance()
					.getRuntime().getPersistencyManager().getFileSystem(
							workspace.getPath() +
							"/" + path);
			String ppPath = "def";

			// A DC without a def folder yields an empty array, so the caller's loop runs zero
			// times and nothing is copied.
			if (fileSystem.exists(ppPath)) {
				// The array has one slot per listed entry, in listing order, each filled by
				// Archiver.getPublicPart from the entry's VirtualFile.
				persistency = fileSystem.getContents(ppPath).list();
				publicPartInfo = new PublicPartInfo[persistency.length];
				for (int i = 0; i < persistency.length; i++) {
					VirtualFile virtualFile = null;
					if (persistency[i] instanceof VirtualFile) {
						virtualFile = (VirtualFile) persistency[i];
					}
					publicPartInfo[i] = Archiver.getPublicPart(virtualFile);
				}
				return (publicPartInfo);
			} else {
				return (new ArrayList<PublicPartInfo>()
						.toArray(new PublicPartInfo[] {}));
			}

		} catch (PersistencyException e) {
			// Read failures are wrapped in GenericWriterException. The checkInResource that called
			// this method rethrows it, after the helper has already checked the sub-project in.
			Logger
			.simpleLog(500, location, "PersistencyException Occurred while reading the .pp file Reason {0}", "",
					"DS.vds_core.000104", e, new Object[] { e.getMessage() });
			throw new GenericWriterException(location,
					"Persistency Exception Occurred while reading the .pp file", e);
		} catch (GenericException e) {
			Logger
			.simpleLog(500, location, "GenericException Exception Occurred while reading the .pp file", "",
					"DS.vds_core.000106", e, new Object[] { e.getMessage() });
			throw new GenericWriterException(location,
					"GenericException Exception Occurred while reading the .pp file", e);
		}
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#checkOutResource(com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo)
	 */
	@Override
	public void checkOutResource(ResourceInfo resourceInfo) throws GenericWriterException {
		// Check-out is a single helper call; this method adds the monitor, tracing and wrapping of
		// the helper's two failure types.
		Monitor.startComponent(getMonitorMessage("checkOutResource"));
		Logger.simpleTrace(100, location, "START:check-out resource", resourceInfo
				.getResourceName(), null);
		// The input is validated before the helper is called, so an invalid ResourceInfo never
		// reaches the check-out.
		RepositoryUtilConv.validateInputs(resourceInfo);
		try {
			// Both ComponentCheckedOutException and CheckOutFailedException are logged with
			// message id 000051 and wrapped in GenericWriterException.
			this.helper.checkoutSubProject(resourceInfo);
			Logger.simpleTrace(100, location, "EXIT: check-out resource", resourceInfo
					.getResourceName(), null);
		} catch (ComponentCheckedOutException e) {
			Logger.simpleTrace(500, location,
					"Component Checked out by other user Reason:{0}", "",
					"DS.vds_core.000051", new Object[] { e.getMessage() });
			throw new GenericWriterException(e);

		} catch (CheckOutFailedException e) {
			Logger.simpleTrace(500, location,
					"Component Checked out by other user Reason:{0}", "",
					"DS.vds_core.000051", new Object[] { e.getMessage() });
			throw new GenericWriterException(e);

		}
		Monitor.endComponent(getMonitorMessage("checkOutResource"));
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#syncDC
	 */
	@Override
	public ResourceInfo[] syncDC(DCInfo dcInfo, ModelType targetModelType, boolean isForcedSync)
			throws GenericWriterException {
		// targetModelType and isForcedSync are not used
		Monitor.startComponent(getMonitorMessage("syncDC"));
		// The DCInfo passed in is also updated: its development configuration is defaulted before
		// the helper runs.
		Logger.simpleTrace(100, location, "START:Sync DC", dcInfo.getDcName(), null);
		// Done before syncDC so that the helper always sees a non-empty development configuration
		// name on the DCInfo.
		this.setDevelopmentConfiguration(dcInfo);
		// The helper's resource list is returned unchanged.
		ResourceInfo[] resourceInfos = this.helper.syncDC(dcInfo);
		Logger.simpleTrace(100, location, "EXIT: Sync DC", dcInfo.getDcName(), null);
		Monitor.endComponent(getMonitorMessage("syncDC"));
		return (resourceInfos);
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#syncResource(com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo, com.sap.ds.env.model.ModelType, boolean)
	 */
	public void syncResource(ResourceInfo resourceInfo, ModelType targetModelType, boolean isForceSync)
			throws GenericWriterException {
		// Unlike syncDC, the development configuration default is applied only after the helper
		// sync succeeds.
		Monitor.startComponent(getMonitorMessage("syncResource"));
		resourceInfo.getScName();
		resourceInfo.getScVendor();
		Logger.simpleTrace(100, location, "START:Sync resource", resourceInfo
				.getResourceName(), null);
		try {
			// A failed sync is logged with message id 000076 and wrapped, and the configuration
			// default below is then not applied.
			this.helper.syncSubProject(resourceInfo);
			Logger.simpleTrace(100, location, "EXIT: Sync resource", resourceInfo.getResourceName(), null);
		} catch (ComponentCheckedOutException e) {
			Logger.simpleTrace(500, location,
					"Couldn't Sync Sub projects Reason{0}", "",
					"DS.vds_core.000076", new Object[] { e.getMessage() });
			throw new GenericWriterException(e);
		} catch (SyncFailureException e) {
			Logger.simpleTrace(500, location,
					"Couldn't Sync Sub projects Reason{0}", "",
					"DS.vds_core.000076", new Object[] { e.getMessage() });
			throw new GenericWriterException(e);

		}
		// ResourceInfo is accepted where a DCInfo is expected, so the same null-or-empty default
		// also applies to resources.
		this.setDevelopmentConfiguration(resourceInfo);
		Monitor.endComponent(getMonitorMessage("syncResource"));
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#deleteResource(com.sap.ds.core.project.Project)
	 */
	public void deleteResource(Project project) throws ServiceException {
		// A null project returns quietly after the monitor start, without deleting anything.
		Monitor.startComponent(getMonitorMessage("deleteResource"));
		if (project == null) {
			return;
		}
		// The project is deleted from the shared workspace by its path, which is the project's own
		// path followed by its name.
		IWorkSpace workspace = this.getSharedWorkSpace();
		String projPath = project.getProjectPath() + "/" + project.getName();
		workspace.deleteProject(projPath);
		SharedWorkspaceCommandHelper swcHelper = new SharedWorkspaceCommandHelper();
		try {
			// Removes every index object of the sub-project, project and softwareComponent types,
			// not just those of the deleted project, and then calls reIndexAll(null). Deleting the
			// folder before this step means it is gone by the time reIndexAll runs.
			swcHelper.deleteAllIndexes("sub-project");
			swcHelper.deleteAllIndexes("project");
			/* delete All Software Component Index Objects */
			swcHelper.deleteAllIndexes("softwareComponent");
			try {
				// The inner catches handle five specific reIndexAll failures and log them as
				// creation failures, with message id 000050. A GenericException from either
				// deleteAllIndexes or reIndexAll reaches the outer catch and is logged as a delete
				// failure, with message id 000042.
				swcHelper.reIndexAll(null);
			} catch (AlreadyIndexedException e) {
				Object[] parameter = new Object[] { e.getMessage() };
				Logger
				.simpleLog(500, location,
						"Can't create Index objects Reason :{0}", projPath,
						"DS.vds_core.000050", e,
						parameter);
				throw new GenericWriterException(e);
			} catch (InvalidStateException e) {
				Object[] parameter = new Object[] { e.getMessage() };
				Logger
				.simpleLog(500, location,
						"Can't create Index objects Reason :{0}", projPath,
						"DS.vds_core.000050", e,
						parameter);
				throw new GenericWriterException(e);
			} catch (IndexObjectNotFound e) {
				Object[] parameter = new Object[] { e.getMessage() };
				Logger
				.simpleLog(500, location,
						"Can't create Index objects Reason :{0}", projPath,
						"DS.vds_core.000050", e,
						parameter);
				throw new GenericWriterException(e);
			} catch (WriteAcessDeniedException e) {
				Object[] parameter = new Object[] { e.getMessage() };
				Logger
				.simpleLog(500, location,
						"Can't create Index objects Reason :{0}", projPath,
						"DS.vds_core.000050", e,
						parameter);
				throw new GenericWriterException(e);
			} catch (ParseException e) {
				Object[] parameter = new Object[] { e.getMessage() };
				Logger
				.simpleLog(500, location,
						"Can't create Index objects Reason :{0}", projPath,
						"DS.vds_core.000050", e,
						parameter);
				throw new GenericWriterException(e);
			}
		} catch (GenericException e) {
			Object[] parameter = new Object[] { e.getMessage() };
			Logger.simpleLog(500, location,
					"Can't delete Index objects Reason :{0}", projPath,
					"DS.vds_core.000042", e, parameter);
			throw new GenericWriterException(e);
		}
		Monitor.endComponent(getMonitorMessage("deleteResource"));

	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#revert
	 */
	public void revert(ResourceInfo resourceInfo) throws GenericWriterException {
		// Revert is a single helper call. Each failure type is wrapped in GenericWriterException,
		// and all but ComponentNotCheckedOut are first traced with message id 000093.
		Monitor.startComponent(getMonitorMessage("revert"));
		Logger.simpleTrace(100, location, "START:revert resource", resourceInfo.getResourceName(), null);
		try {
			this.helper.revertSubProject(resourceInfo);
			Logger.simpleTrace(100, location, "EXIT: revert resource", resourceInfo.getResourceName(), null);
		} catch (ComponentNotCheckedOut e) {
			throw new GenericWriterException(e);
		} catch (ComponentCheckedOutException e) {
			Object[] parameter = new Object[] { e.getMessage() };
			Logger.simpleTrace(500, location,
					"Error in reverting Reason {0}", "", 
					"DS.vds_core.000093", parameter);
			throw new GenericWriterException(e);
		} catch (RevertFailedException e) {
			Object[] parameter = new Object[] { e.getMessage() };
			Logger.simpleTrace(500, location,
					"Error in reverting Reason {0}", "", 
					"DS.vds_core.000093", parameter);
			throw new GenericWriterException(e);
		} catch (ProjectNotFoundException e) {
			Object[] parameter = new Object[] { e.getMessage() };
			Logger.simpleTrace(500, location,
					"Error in reverting Reason {0}", "",
					"DS.vds_core.000093", parameter);
			throw new GenericWriterException(e);
		} catch (NameReservedByOthersException e) {
			Object[] parameter = new Object[] { e.getMessage() };
			Logger.simpleTrace(500, location,
					"Error in reverting Reason {0}", "",
					"DS.vds_core.000093", parameter);
			throw new GenericWriterException(e);
		}
		Monitor.endComponent(getMonitorMessage("revert"));
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#createResource
	 */
	public Project createResource(ResourceInfo resourceInfo) throws GenericWriterException {
		// Resources are never created directly in the shared workspace by this writer.
		throw new UnsupportedOperationException(
				"Creation of a Component directly on Shared workspace is not allowed");
	}

	/**
	 * compares the incoming sc with default build system SC
	 * 
	 * @param dcInfo DCInfo
	 * @return true if the incoming sc matches the default System SC
	 * @throws InvalidSCException 
	 */
	private boolean isDefaultSC(DCInfo dcInfo) throws InvalidSCException {
		// Guards the overload below: a null DCInfo is rejected with InvalidParameterException
		// before any property lookup.
		if(dcInfo == null) {
			throw new InvalidParameterException(location, "DCInfo cannot be null"); //$NON-NLS-1$
		}
		String scName = dcInfo.getScName();
		String scVendor = dcInfo.getScVendor();
		return this.isDefaultSC(scName, scVendor);
	}

	/**
	 * compares the incoming sc vendor and sc name with default build system SC
	 * 
	 * @param scName SC name
	 * @param scVendor SC vendor
	 * @return true if the incoming sc matches the default System SC
	 * @throws InvalidSCException 
	 */
	private boolean isDefaultSC(String scName, String scVendor) throws InvalidSCException {
		// The default SC name and vendor come from runtime properties. The name is compared first
		// and the vendor only when the names match, both case-sensitively. For example, with
		// defaults "SC1" and "vnd", ("SC1", "vnd") gives true and ("SC1", "other") gives false.
		String defaultSC = this.getDefault("ds.env.sharedworkspace.defaultscname");
		String defaultSCVendor = this.getDefault("ds.env.sharedworkspace.defaultscvendor");
		boolean isDefault = true;
		if(!defaultSC.equals(scName)) {
			isDefault = false;
		} else if(!defaultSCVendor.equals(scVendor)) {
			isDefault = false;
		}
		return isDefault;
	}

	/**
	 * Read the default properties of the build system SC
	 * 
	 * @param property
	 * @return
	 */
	private String getDefault(String property) {
		// Properties.getProperty returns null for a key that is not set.
		return DevelopmentServer.getInstance().getRuntime().getRuntimeProperties().getProperty(property);
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#addDependency(com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo,
	 *      com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo)
	 */
	public DependencyInfo addDependency(DCInfo sourceDCinfo, DCInfo targetDCInfo)
			throws GenericWriterException {
		// Dependencies cannot be edited on this writer, in either direction.
		throw new UnsupportedOperationException("addDependency is not supported on Shared Workspace");
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#removeDependency(com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo,
	 *      com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo)
	 */
	public void removeDependency(DCInfo sourceDCinfo, DCInfo targetDCInfo)
			throws GenericWriterException {
		throw new UnsupportedOperationException(
				"removeDependency is not supported on Shared Workspace");
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#reservePackageName(com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo,
	 * String packageName,String packagePrefix)
	 */
	public ResourceInfo reservePackageName(DCInfo dcInfo, String packageName, String packagePrefix)
			throws GenericWriterException {
		// The monitor, the activity default and the prefix check all run before the DC existence
		// check, so a rejected call may still have modified dcInfo.
		Monitor.startComponent(getMonitorMessage("reservePackageName"));
		Logger.simpleTrace(100, location, "START:Reserve package name"+packagePrefix+"."+packageName, "", null);
		RepositoryUtilConv.validateInputs(dcInfo);
		// Attaches a placeholder activity to the caller's DCInfo when none is set. For example, a
		// DC named "util" gets the activity "activityName_util" with the description
		// "Description:".
		if (dcInfo.getActivity() == null) {
			Logger.simpleTrace(100, location, "Activity is null in dcInfo", "", null);
			com.sap.ds.env.repository.services.Activity activity = new com.sap.ds.env.repository.services.Activity(
					"activityName_" + dcInfo.getDcName(), "Description:");
			dcInfo.setActivity(activity);
		}
		// Only the empty string is rejected here. This check comes after the activity default, so
		// a rejected call still leaves the activity set on dcInfo.
		if("".equals(packagePrefix)) {
			throw new InvalidParameterException(location, "packagePrefix is mandatory");
		}
		try {
			String dcName = RepositoryUtilConv.getDCName(dcInfo);
			// A sub-project can only be reserved under a DC whose name is already reserved, or
			// that already exists as a "project" index entry, as createDC arranges.
			if (this.helper.isNameReserved("project", dcName)
					|| this.helper.isResourceExists("project", dcName)) {
				// The sub-project key is the DC name, a slash, then prefix and package joined by a
				// dot. For example, prefix "com.x" and package "pkg" give "<dc>/com.x.pkg".
				// removeResourcesFromReplication looks entries up with the same key.
				String componentPath = dcName + "/" + packagePrefix + "." + packageName;
				this.helper.reserveName("sub-project", componentPath, dcInfo,packagePrefix);
				// The configuration default is applied to dcInfo only after the reservation
				// succeeds.
				this.setDevelopmentConfiguration(dcInfo);
				Logger.simpleTrace(100, location, "Successfully reserved Component name ", componentPath, null);
			} else {
				// A missing DC is logged with message id 000043 and reported as a
				// GenericWriterException naming the DC.
				Object[] parameter = new Object[]{dcName};
				Logger.simpleLog(500, location, "Given DC{0}does not exist.Create DC in the SharedWorkspace.",
						"DS.vds_core.000043", "",	parameter);
				throw new GenericWriterException("Given DC" + dcName + "does not exists. create DC in the SharedWorkspace.");
			}
		} catch (NameAlreadyExists e) {
			// If the cause of a NameAlreadyExists is one of the two source-control states, that
			// cause is thrown directly, so callers can tell those states apart. Any other cause is
			// wrapped.
			Logger.simpleTrace(500, location,
					"Couldn't Successfully reserved Component name Reason {0}", "",
					"DS.vds_core.000044", new Object[] { e.getMessage() });
			if (e.getCause() instanceof ProjectAlreadyExistsInAddedToSourceControlStateException) {
				throw (ProjectAlreadyExistsInAddedToSourceControlStateException) e.getCause();
			} else if (e.getCause() instanceof ProjectAlreadyExistsInSourceControlException) {
				throw (ProjectAlreadyExistsInSourceControlException) e.getCause();
			} else {
				throw new GenericWriterException(e);
			}
		} catch (GenericException e) {
			Logger.simpleTrace(500, location,
					"Couldn't Successfully reserved Component name Reason {0}", "",
					"DS.vds_core.000044", new Object[] { e.getMessage() });
			throw new GenericWriterException(e);
		}
		Monitor.endComponent(getMonitorMessage("reservePackageName"));
		// The returned ResourceInfo combines the package name and prefix with the now-updated
		// dcInfo.
		return (new ResourceInfo(packageName,packagePrefix, dcInfo));
	}
	
	
	
	
	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#reservePackageName(com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo,
	 * String packageName,String packagePrefix,Project localProject,boolean keepLocal)
	 */
	public ResourceInfo reservePackageName(DCInfo dcInfo, String packageName, String packagePrefix, Project localProject, boolean keepLocal)
			throws GenericWriterException {
		// Same reservation flow as the prefix overload, but with three differences: there is no
		// empty-prefix check, the returned ResourceInfo also takes a master property from the
		// local project, and the configuration default goes on the result rather than on dcInfo.
		Monitor.startComponent(getMonitorMessage("reservePackageName"));
		Logger.simpleTrace(100, location, "START:Reserve package name", packageName, null);
		RepositoryUtilConv.validateInputs(dcInfo);
		if (dcInfo.getActivity() == null) {
			Logger.simpleTrace(100, location, "Activity is null in dcInfo", "", null);
			com.sap.ds.env.repository.services.Activity activity = new com.sap.ds.env.repository.services.Activity(
					"activityName_" + dcInfo.getDcName(), "Description:");
			dcInfo.setActivity(activity);
		}
		// The custom properties are read before the reservation, so localProject must be non-null
		// even when the reservation would fail.
		Properties customProps = localProject.getCustomProperties();
		try {
			String dcName = RepositoryUtilConv.getDCName(dcInfo);
			if (this.helper.isNameReserved("project", dcName)
					|| this.helper.isResourceExists("project", dcName)) {
				// Uses the same sub-project key form as the other overloads: DC name, slash,
				// prefix, dot, package.
				String componentPath = dcName + "/" + packagePrefix + "." + packageName;
				this.helper.reserveName("sub-project", componentPath, dcInfo,packagePrefix);
				Logger.simpleTrace(100, location, "Successfully reserved Component name: ", packagePrefix+"."+packageName, null);
			} else {
				// Unlike the prefix overload, a missing DC is reported without a log entry.
				throw new GenericWriterException("Given DC" + dcName + "does not exists. create DC in the SharedWorkspace.");
			}
		} catch (NameAlreadyExists e) {
			// The NameAlreadyExists handling matches the prefix overload: source-control causes
			// are rethrown as themselves and anything else is wrapped.
			Logger.simpleTrace(500, location,
					"Couldn't Successfully reserved Component name Reason {0}", "",
					"DS.vds_core.000044", new Object[] { e.getMessage() });
			if (e.getCause() instanceof ProjectAlreadyExistsInAddedToSourceControlStateException) {
				throw (ProjectAlreadyExistsInAddedToSourceControlStateException) e.getCause();
			} else if (e.getCause() instanceof ProjectAlreadyExistsInSourceControlException) {
				throw (ProjectAlreadyExistsInSourceControlException) e.getCause();
			} else {
				throw new GenericWriterException(e);
			}
		} catch (GenericException e) {
			Logger.simpleTrace(500, location,
					"Couldn't Successfully reserved Component name Reason {0}", "",
					"DS.vds_core.000044", new Object[] { e.getMessage() });
			throw new GenericWriterException(e);
		}
		ResourceInfo info = new ResourceInfo(packageName, packagePrefix,  dcInfo); 
		// Multi-valued custom properties are first flattened by MultipleToSinglePropertyConverter;
		// only the MASTER_KEY value is then kept, as the result's master property.
		if(customProps != null) {
			customProps = MultipleToSinglePropertyConverter.createSingleProperty(customProps);
			info.setMasterProperty(customProps.getProperty("MASTER_KEY"));
		}
		// Here the null-or-empty configuration default is applied to the returned ResourceInfo,
		// leaving dcInfo's own configuration untouched.
		this.setDevelopmentConfiguration(info);
		Monitor.endComponent(getMonitorMessage("reservePackageName"));
		return info;
	}
	
	
	
	

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#unreserveDCName
	 */
	public void unreserveDCName(DCInfo dcInfo) throws GenericWriterException {
		// Unreservation is delegated to the helper. All six failure types are traced with message
		// id 000045 and wrapped in GenericWriterException.
		Monitor.startComponent(getMonitorMessage("unreserveDCName"));
		try {
			
			this.helper.unreserveDCName(dcInfo);
		} catch (DCAlreadyExists e) {
			Logger.simpleTrace(500, location, "unreserveDCName method fails Reason :{0}",
					"", "DS.vds_core.000045", new Object[] { e.getMessage() });
			throw new GenericWriterException(e);
		} catch (GenericException e) {
			Logger.simpleTrace(500, location, "unreserveDCName method fails Reason :{0}",
					"", "DS.vds_core.000045", new Object[] { e.getMessage() });
			throw new GenericWriterException(e);
		} catch (IndexObjectNotFound e) {
			Logger.simpleTrace(500, location, "unreserveDCName method fails Reason :{0}",
					"", "DS.vds_core.000045", new Object[] { e.getMessage() });
			throw new GenericWriterException(e);
		} catch (AttributeNotFound e) {
			Logger.simpleTrace(500, location, "unreserveDCName method fails Reason :{0}",
					"", "DS.vds_core.000045", new Object[] { e.getMessage() });
			throw new GenericWriterException(e);
		} catch (NameReservedByOthersException e) {
			Logger.simpleTrace(500, location, "unreserveDCName method fails Reason :{0}",
					"", "DS.vds_core.000045", new Object[] { e.getMessage() });
			throw new GenericWriterException(e);
		} catch (PersistencyException e) {
			Logger.simpleTrace(500, location, "unreserveDCName method fails Reason :{0}",
					"", "DS.vds_core.000045", new Object[] { e.getMessage() });
			throw new GenericWriterException(e);
		}
		Monitor.endComponent(getMonitorMessage("unreserveDCName"));

	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#deleteDC(com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo)
	 */
	public void deleteDC(DCInfo dcInfo) throws GenericWriterException {
		// Removes the DC folder from the shared workspace, then runs the same full index reset
		// that deleteResource uses.
		Monitor.startComponent(getMonitorMessage("deleteDC"));
		RepositoryUtilConv.validateInputs(dcInfo);
		IWorkSpace workspace = this.getSharedWorkSpace();
		// The path is derived from dcInfo and its full DC name, the same derivation that
		// createPublicPart and deletePublicPart use.
		String dcPath = RepositoryUtilConv.getResourcePath(dcInfo,RepositoryUtilConv.getDCName(dcInfo));
		try {
			// Unlike deleteResource, a PersistencyException from the folder deletion is caught
			// here and wrapped, and the index reset below is skipped.
			workspace.deleteProject(dcPath);
		} catch (PersistencyException e) {
			Logger.simpleLog(500, location, "Could not delete the project Reason {0}",
					dcPath, "DS.vds_core.000079", e,
					new Object[] { e.getMessage() });
			throw new GenericWriterException(e);
		}
		SharedWorkspaceCommandHelper swcHelper = new SharedWorkspaceCommandHelper();
		try {
			// Clears every sub-project, project and softwareComponent index object for the whole
			// index, then calls reIndexAll(null). Failures are reported as in deleteResource, but
			// with dcPath as the log context.
			swcHelper.deleteAllIndexes("sub-project");
			swcHelper.deleteAllIndexes("project");
			/* delete All Software Component Index Objects */
			swcHelper.deleteAllIndexes("softwareComponent");
			try {
				swcHelper.reIndexAll(null);
			} catch (AlreadyIndexedException e) {
				Logger
				.simpleLog(500, location,
						"Can't create Index objects Reason :{0}", dcPath,
						"DS.vds_core.000050", e,
						new Object[] { e.getMessage() });
				throw new GenericWriterException(e);
			} catch (InvalidStateException e) {
				Logger
				.simpleLog(500, location,
						"Can't create Index objects Reason :{0}", dcPath,
						"DS.vds_core.000050", e,
						new Object[] { e.getMessage() });
				throw new GenericWriterException(e);
			} catch (IndexObjectNotFound e) {
				Logger
				.simpleLog(500, location,
						"Can't create Index objects Reason :{0}", dcPath,
						"DS.vds_core.000050", e,
						new Object[] { e.getMessage() });
				throw new GenericWriterException(e);
			} catch (WriteAcessDeniedException e) {
				Logger
				.simpleLog(500, location,
						"Can't create Index objects Reason :{0}", dcPath,
						"DS.vds_core.000050", e,
						new Object[] { e.getMessage() });
				throw new GenericWriterException(e);
			} catch (ParseException e) {
				Logger
				.simpleLog(500, location,
						"Can't create Index objects Reason :{0}", dcPath,
						"DS.vds_core.000050", e,
						new Object[] { e.getMessage() });
				throw new GenericWriterException(e);
			}
		} catch (GenericException e) {
			Logger.simpleLog(500, location,
					"Can't delete Index objects Reason :{0}", dcPath,
					"DS.vds_core.000042", e,
					new Object[] { e.getMessage() });
			throw new GenericWriterException(e);
		}
		Monitor.endComponent(getMonitorMessage("deleteDC"));
	}

	/**
	 * The shared workspace is the workspace of the environment client, so every caller gets the
	 * same one regardless of the request principal.
	 */
	private IWorkSpace getSharedWorkSpace() {
		return (DevelopmentServer.getInstance().getRuntime()
				.getWorkspaceManager().getClientWorkspace(Client.getEnvironmentClient()));
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#addPublicParts(com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo,
	 *      com.sap.ds.env.repository.repositoryaccessor.databinders.PublicPartInfo[])
	 */
	public boolean addPublicParts(DCInfo dcInfo, PublicPartInfo[] publicPartInfos) {
		// Public parts are handled one at a time here, through createPublicPart and
		// deletePublicPart.
		throw new UnsupportedOperationException("addPublicParts(DCInfo dcInfo, PublicPartInfo[] publicPartInfos) is not supported on Shared workspace");
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#exportContent(com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo)
	 */
	public String exportContent(DCInfo dcInfo) throws ModelExportException {
		// The Converter derives the DC descriptor and sources from dcInfo, and Archiver packs them
		// under the SC name and vendor. The returned string is used as a file path by the SC
		// overload.
		try {
			Converter converter = new Converter(dcInfo);
			return Archiver.archiveDc(dcInfo.getScName(), dcInfo.getScVendor(), converter.getDevelopmentComponent(), converter.getSources());
		} catch (ServiceException e) {
			// All three failure types become a ModelExportException whose text names the DC as
			// vendor~name.
			throw new ModelExportException(location, "Failed to archive DC " + dcInfo.getDcVendor() + "~"
					+ dcInfo.getDcName(), e);
		} catch (IOException e) {
			throw new ModelExportException(location, "Failed to archive DC " + dcInfo.getDcVendor() + "~"
					+ dcInfo.getDcName(), e);
		} catch (ProviderException e) {
			throw new ModelExportException(location, "Failed to archive DC " + dcInfo.getDcVendor() + "~"
					+ dcInfo.getDcName(), e);
		}
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#exportContent(com.sap.ds.env.repository.repositoryaccessor.databinders.SCInfo)
	 */
	public String exportContent(SCInfo scInfo) throws ModelExportException {
		try {
			// Collects the DCs of the SC through the SW_RA reader, covering the "vc-cu" and
			// "vc-cui" types.
			DCInfo[] dcInfos = this.getDcs(scInfo);
			String dcExportPath = null;
			// Each DC is archived in turn, but only the path of the last archive is kept. Its
			// parent directory is what archiveSC packs.
			for (int i = 0; i < dcInfos.length; i++) {
				dcExportPath = this.exportContent(dcInfos[i]);
			}
			// An empty string is returned, without building an SC archive, when no DC was found or
			// the last DC archive file does not exist.
			if (dcExportPath == null) {
				return "";
			}
			File dcarchiveFile = new File(dcExportPath);
			if (!dcarchiveFile.exists()) {
				return "";
			}
			// The SC archive is built from the directory holding the last DC archive, so it
			// includes whatever that directory contains.
			return Archiver.archiveSC(scInfo.getName(), scInfo.getVendor(), dcarchiveFile
					.getParent());
		} catch (ServiceException e) {
			throw new ModelExportException(location, "Failed to archive SC " + scInfo.getVendor() + "~"
					+ scInfo.getName(), e);
		} catch (IOException e) {
			throw new ModelExportException(location, "Failed to archive SC " + scInfo.getVendor() + "~"
					+ scInfo.getName(), e);
		} catch (SCAHandlerException e) {
			throw new ModelExportException(location, "Failed to archive SC " + scInfo.getVendor() + "~"
					+ scInfo.getName(), e);
		}
	}

	@SuppressWarnings("unused")
	private Project getProject(DCInfo dcInfo) {
		String srcName = RepositoryUtilConv.getDCName(dcInfo);
		String srcPath = RepositoryUtilConv.getResourcePath(dcInfo,srcName);
		Project prj = (this.getSharedWorkSpace().getProject(srcPath));
		return (prj);
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#exportContent(com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo)
	 */
	public String exportContent(DCInfo dcInfo, String exportSourceFormat,
			String exportStructureFormat) throws ModelExportException {
		return (null);
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryReader#exportContent(com.sap.ds.env.repository.repositoryaccessor.databinders.SCInfo,
	 *      java.lang.String, java.lang.String)
	 */
	public String exportContent(SCInfo scInfo, String exportSourceFormat,
			String exportStructureFormat) throws ModelExportException {
		// Not supported
		return (null);
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryReader#importContent(com.sap.ds.env.repository.repositoryaccessor.databinders.SCInfo,
	 *      java.lang.String, java.lang.String)
	 */
	public void importContent(SCInfo scInfo, String importSourceFormat,
			String contentLocation) throws ModelExportException {
		// Not supported
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryReader#importContent(com.sap.ds.env.repository.repositoryaccessor.databinders.SCInfo,
	 *      java.lang.String)
	 */
	public void importContent(SCInfo scInfo, String contentLocation)
			throws ModelExportException {
		// Not supported		
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryReader#importContent(com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo,
	 *      java.lang.String, java.lang.String)
	 */
	public void importContent(DCInfo dcInfo, String importSourceFormat,
			String contentLocation) throws ModelExportException {
		// Not supported		
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryReader#importContent(com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo,
	 *      java.lang.String)
	 */
	public void importContent(DCInfo dcInfo, String contentLocation)
			throws ModelExportException {
		// Not supported		
	}

	/**
	 * Returns an array of DCInfo for the given SCInfo object.
	 * 
	 * 
	 * @param scInfo
	 * @return
	 * @throws ServiceException
	 */
	private DCInfo[] getDcs(SCInfo scInfo) throws ServiceException {
		// The RepositoryManager service is looked up on every call; a lookup failure propagates as
		// ServiceException.
		RepositoryManager repositoryMangerService;
		repositoryMangerService = (RepositoryManager) DevelopmentServer
					.getInstance().getRuntime().getServiceLocator().getService(
							RepositoryManager.SERVICE_KEY);
		RepositoryAccessor repositoryAccessor = repositoryMangerService
				.getAccessor("SW_RA");
		IComponentRepositoryReader reader = repositoryAccessor
				.getComponentRepositoryAccessor().getComponentRepositoryReader();
		ArrayList<DCInfo> result = new ArrayList<DCInfo>();
		// Lists DCs of type "vc-cu" first and then "vc-cui", appending both into one list. A null
		// result for either type is skipped by the loop guard; for example, 2 results and null
		// give an array of 2.
		DCInfo[] dcInfos = reader.getDevelopmentComponents(scInfo, "vc-cu");
		for (int i = 0; dcInfos != null && i < dcInfos.length; i++) {
			result.add(dcInfos[i]);
		}
		dcInfos = reader.getDevelopmentComponents(scInfo, "vc-cui");
		for (int i = 0; dcInfos != null && i < dcInfos.length; i++) {
			result.add(dcInfos[i]);
		}
		return (result.toArray(new DCInfo[] { }));
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#setSupportComponent(com.sap.ds.env.repository.repositoryaccessor.databinders.SCInfo,
	 *      java.lang.String, java.lang.String, java.lang.String,
	 *      java.lang.String, java.lang.String, java.lang.String)
	 */
	public void setSupportComponent(SCInfo scInfo, String dcName, String dcType,
			String dcVendor, String dcPrefix, String supportComponentName, 
			String supportComponentvendorName)
			throws GenericWriterException {
		// The SC is checked first. The project path combines the SC vendor and name with the full
		// DC name built from dcVendor, dcPrefix and dcName.
		this.validateInputs(scInfo);
		String projectPath = RepositoryUtilConv.getResourcePath(scInfo.getVendor(), scInfo.getName(), 
				RepositoryUtilConv.getDCName(dcVendor, dcPrefix, dcName));
		// The project is looked up in the shared workspace by both path and DC type.
		Project project = (this.getSharedWorkSpace().getProject(projectPath, dcType));
		Properties projectProps = project.getProjectSettings();
		// Both support component properties are set on the settings object and then written back
		// through setProjectSettings, which is what persists them.
		projectProps.setProperty(DCInfo.SUPPORTCOMPONENTNAME, supportComponentName);
		projectProps.setProperty(DCInfo.SUPPORTCOMPONENTVENDORNAME, supportComponentvendorName);
		try {
			project.setProjectSettings(projectProps );
		} catch (InvalidSettingsException e) {
			// The InvalidSettingsException is logged with message id 000046, and a
			// GenericWriterException with a fixed message replaces it without its cause.
			Logger.simpleLog(500, location, "Failed to set support component information", "",
					"DS.vds_core.000046", e, null);
			throw new GenericWriterException("Failed to set support component information");
		}
	}

	/**
	 * Checks run in order: a null SCInfo first, then the name, then the vendor. A null or empty
	 * string counts as missing, and the first failing check throws.
	 */
	private void validateInputs(SCInfo scInfo) {
		if(scInfo == null) {
			throw new InvalidParameterException(location, "SCInfo cannot be null"); //$NON-NLS-1$
		}
		String scName = scInfo.getName();
		String scVendor = scInfo.getVendor();
		if(scName == null || "".equals(scName)) { //$NON-NLS-1$
			throw new InvalidParameterException(location, "SC name provided is incorrect"); //$NON-NLS-1$
		}
		if(scVendor == null || "".equals(scVendor)) { //$NON-NLS-1$
			throw new InvalidParameterException(location, "SCVendor provided is incorrect"); //$NON-NLS-1$
		}
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#exportContent(com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo)
	 */
	public InputStream exportContent(ResourceInfo resourceInfo) throws ModelExportException {
		// Resource content is not read here. The stream comes from the writer registered under
		// UW_RA, and only a failed RepositoryManager lookup is handled locally.
		RepositoryManager repositoryMangerService=null;
		try {
		repositoryMangerService=(RepositoryManager) DevelopmentServer.getInstance().getRuntime().getServiceLocator().getService(
				RepositoryManager.SERVICE_KEY);
		
		} catch (ServiceException e) {
			Logger.simpleLog(500, location, "ServiceException occurred Reason:{0}", "",
					"DS.vds_core.000038", e, new Object[] {e.getMessage()});	
			// A failed service lookup is logged with message id 000038 and rethrown as a
			// ModelExportException.
			throw new ModelExportException(location,e);
					
		}
		RepositoryAccessor repositoryAccessor = repositoryMangerService
				.getAccessor("UW_RA");
	IComponentRepositoryWriter writer = repositoryAccessor
	.getComponentRepositoryAccessor().getComponentRepositoryWriter();
		return writer.exportContent(resourceInfo);
	}
	
	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#importContent(com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo, java.io.InputStream, java.lang.Boolean)
	 */
	public void importContent(ResourceInfo targetResourceInfo, InputStream stream, Boolean forceImport) throws ModelImportException {
		// Resources cannot be imported into the shared workspace through this writer.
		throw new UnsupportedOperationException(
		"Import not supported for Shared Workspace");
	}
	
	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#checkInDCs(com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo[], boolean)
	 */
	public void checkInDCs(DCInfo[] dcInfo, boolean isActivate) throws CheckinFailedException, GenericWriterException, ActivationFailedException {
		// Every DC is validated and its sub-projects collected before any check-in starts. One DC
		// in the wrong state therefore stops the whole batch with nothing checked in.
		ArrayList<Project> listOfSubProjects = new ArrayList<Project>();
		// The DC projects are taken from the current user's workspace, not the shared one.
		IWorkSpace workspace = this.getUserWorkspace();
		try {
		for (int i = 0; i < dcInfo.length; i++) {
			String dcName = RepositoryUtilConv.getDCName(dcInfo[i]);
			String dcPath = RepositoryUtilConv.getResourcePath(dcInfo[i],dcName);
			Project project = workspace.getProject(dcPath);
			Properties props = project.getProjectSettings();
			String dcState = props.getProperty("state");
			// The "state" project setting must equal ADDED_TO_DTR_DC. Otherwise error ERR_NWDI_015
			// is raised with the actual state as its parameter.
			if (!dcState.equals(ProjectState.ADDED_TO_DTR_DC.toString())) {
				Object[] paramters = {dcState};
				throw new GenericWriterException("ERR_NWDI_015", paramters);
			}
			// The sub-projects of all DCs are gathered into one list, in DC order.
			listOfSubProjects.addAll(Arrays.asList(project.getSubProjects()));
		}
		IComponentRepositoryReader swReader = RepositoryUtilConv.getComponentReader("SW_RA");
		// The activity is taken from the first DC only, through the SW_RA reader, and is used for
		// the check-in of the whole batch.
		com.sap.ds.env.repository.services.Activity activity = swReader.getActivity(dcInfo[0]);
		IComponentRepositoryWriter swWriter = this.getSWWriter();
		// The combined sub-projects are checked in through the SW_RA writer. checkInResources in
		// this class throws NoResourceFoundException for an empty array.
		swWriter.checkInResources(listOfSubProjects.toArray(new Project[] {}), activity, isActivate);
		} catch (NoResourceFoundException e) {
			// NoResourceFoundException is logged and rethrown unchanged so that the caller sees
			// the specific cause. Other ServiceExceptions are wrapped.
			Logger.simpleLog(500, location, "NoResourceFoundException occurred: Reason : {0}", "",
					"DS.vds_core.000041", new Object[] {e.getMessage()});
			throw e;
		} catch (ServiceException e) {
			Logger.simpleTrace(500, location,
					"ServiceException occurred Reason:{0}", "",
					"DS.vds_core.000038", new Object[] { e.getMessage() });
			throw new GenericWriterException(e);
		}
	}

	/**
	 * Obtain the repository writer
	 * @return IComponentRepositoryWriter
	 * @throws GenericBrowseException
	 */
	private IComponentRepositoryWriter getSWWriter() throws GenericBrowseException {
		// Resolves the writer registered under SW_RA through the RepositoryManager service. A
		// lookup failure is reported as GenericBrowseException.
		RepositoryManager repositoryManager = new RepositoryManager();
		try {
			repositoryManager = (RepositoryManager) DevelopmentServer
					.getInstance().getRuntime().getServiceLocator().getService(
							RepositoryManager.SERVICE_KEY);
		} catch (ServiceException e) {
			Logger.simpleLog(500, location, "ServiceException occurred Reason:{0}", "",
					"DS.vds_core.000038", new Object[] {e.getMessage()});
			throw new GenericBrowseException(e);
		}
		RepositoryAccessor repositoryAccessor = repositoryManager.getAccessor("SW_RA");
		return (repositoryAccessor.getComponentRepositoryAccessor()
				.getComponentRepositoryWriter());
	}
	
	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#renameDC(com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo,java.lang.String)
	 */
	public void renameDC(DCInfo dcInfo, String name) throws GenericWriterException, UnsupportedOperationException {
		// DCs cannot be renamed on this writer.
		throw new UnsupportedOperationException(
		"rename not supported");
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#exportCoNtent(com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo)
	 */
	public InputStream exportCoNtent(DCInfo targetDC) throws ModelExportException {
		return(null);
	}
	
	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#exportCoNtent(com.sap.ds.env.repository.repositoryaccessor.databinders.SCInfo)
	 */
	public InputStream exportCoNtent(SCInfo scInfo) throws ModelExportException {
	return(null);
	}
	
	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#importContent(com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo, com.sap.ds.env.repository.repositoryaccessor.databinders.SCInfo, java.io.InputStream, java.lang.Boolean)
	 */
	public void importContent(DCInfo targetdcInfo, SCInfo targetScinfo, InputStream stream, Boolean forceImport)
					throws ModelImportException {
	}
	
	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#importContent(com.sap.ds.env.repository.repositoryaccessor.databinders.SCInfo, java.io.InputStream, java.lang.Boolean)
	 */
	public void importContent(SCInfo targetScInfo, InputStream stream, Boolean forceImport) throws ModelImportException {
	}
	
	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#createSC(com.sap.ds.env.repository.repositoryaccessor.databinders.SCInfo)
	 */
	public void createSC(SCInfo scInfo) throws GenericWriterException,NameAlreadyExists {
		// The SC folder path is built from the vendor and name with an empty DC part, then passed
		// through correctPath. The same string is used as both the folder name and the
		// softwareComponent index key.
		String name = RepositoryUtilConv.correctPath(RepositoryUtilConv.getResourcePath(scInfo.getVendor(),scInfo.getName(),""));
		IWorkSpace sharedWrkspace=this.helper.getSharedWorkSpace();
		
		// An existing folder is reported as NameAlreadyExists before anything is created or
		// indexed.
		if(sharedWrkspace.existsFolder(name)){
			throw new NameAlreadyExists(location, name+" already exists");
		}
		try {
			// The folder is created before the index entry, and a folder creation failure stops
			// the method before any indexing.
			sharedWrkspace.createFolder(name);
		} catch (PersistencyException e) {
			Logger.simpleLog(500, location, "Error in creating folder Reason:{0}",
					"", "DS.vds_core.000049", e,
					new Object[] { e.getMessage() });
			throw new GenericWriterException(e);
		}
		IndexManager indexManager = DevelopmentServer.getInstance()
		.getRuntime().getIndexManager();
		String defaultDevConfig = "SWDevelopmentConfiguration";
		// The development configuration comes from scInfo, with "SWDevelopmentConfiguration" as
		// the fallback passed to getDevConfigName.
		String devConfigName = RepositoryUtilConv.getDevConfigName(scInfo,defaultDevConfig);
		// Only the configuration attribute is set. The default SC registered by createDC also
		// carries IsDefault and uses the vendor_name key instead of the folder path.
		Attribute[] attr = { new Attribute("DevelopmentConfigName",devConfigName) };
		IndexObject io = indexManager.getIndexObjectFactory().newIndexObject(
				"softwareComponent", name, attr);
		try {
			// All three indexing failures are logged with message id 000047 and wrapped in
			// GenericWriterException.
			indexManager.getIndexingService().createIndex(io);
		} catch (AlreadyIndexedException e) {
			Logger.simpleLog(500, location,
					"Couldn't get all Index Service Reason:{0}", "",
					"DS.vds_core.000047", e,
					new Object[] { e.getMessage() });
			throw new GenericWriterException(e);
		} catch (InvalidStateException e) {
			Logger.simpleLog(500, location,
					"Couldn't get all Index Service Reason:{0}", "",
					"DS.vds_core.000047", e,
					new Object[] { e.getMessage() });
			throw new GenericWriterException(e);
		} catch (GenericException e) {
			Logger.simpleLog(500, location,
					"Couldn't get all Index Service Reason:{0}", "",
					"DS.vds_core.000047", e,
					new Object[] { e.getMessage() });
			throw new GenericWriterException(e);
		}
		
	}
	
	
	
	/**
	 * Setting Development Configuration name 
	 * @param dcInfo 
	 */
	private void setDevelopmentConfiguration(DCInfo dcInfo) {
		// Both null and the empty string become "SWDevelopmentConfiguration", while any other
		// value is kept; for example, "" becomes the default and "DEV1" stays "DEV1".
		if (dcInfo.getDevelopmentConfiguration() == null
				|| dcInfo.getDevelopmentConfiguration().equals("")) {
			dcInfo.setDevelopmentConfiguration("SWDevelopmentConfiguration");
		}
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#revertDC(com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo, com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo, boolean)
	 */
	public DCInfo revertDC(DCInfo srcDcInfo,DCInfo tgtDcInfo,boolean overwrite) throws GenericWriterException, RevertFailedException {
		// Removes only index entries, with no workspace files touched: first each sub-project
		// associated with the DC, then the DC's own "project" entry.
		String dcName=RepositoryUtilConv.getDCName(srcDcInfo);
		IndexManager indexManager = DevelopmentServer.getInstance().getRuntime().getIndexManager();
		try {
			// The search finds the sub-project entries linked "under" the project named dcName. It
			// runs before the project entry is deleted, while the entry it is keyed on still
			// exists.
			IndexObject[] repositoryComponents = getTargets(indexManager,"sub-project", "under","project", dcName);
			for(int i=0; i<repositoryComponents.length; i++){
				indexManager.getIndexingService().deleteIndex("sub-project",repositoryComponents[i].getName());
			}
			// The DC's own index entry is deleted only after all its sub-project entries; a
			// failure part way through leaves the remaining entries in place.
			indexManager.getIndexingService().deleteIndex("project",dcName);
		} catch (GenericException e) {
			Object[] parameter = new Object[] { e.getMessage() };
			Logger.simpleLog(500, location, 
					"GenericException occurred Reason {0}", "", 
					"DS.vds_core.000072", e, parameter);
			throw new GenericWriterException(e);
		}
		// Every successful call returns null; callers such as deleteDCs ignore the result.
		return null;
	}
	
	/**
	 * Builds an association criterion of the form "objects of sourceType linked by associationName
	 * to the tgtType object named repModelName" and returns the index search result for it.
	 */
	private IndexObject[] getTargets(IndexManager indexManager,String sourceType,String associationName,String tgtType,String repModelName) throws GenericException{
		AssociationCriteria assocCriteria = indexManager
		.getSearchCriteriaFactory().newAssociationCriteria(sourceType,
				associationName, tgtType, repModelName);
		IndexObject[] uwIndexObjects = indexManager.getSearchService().search(assocCriteria);
		return uwIndexObjects;
	}
	
	
	public void checkInResources(Project[] projects,
			com.sap.ds.env.repository.services.Activity activityToBeCheckedIn, boolean activate)
			throws GenericWriterException {
		// Each project goes through checkInResource in array order. The first failure propagates,
		// and projects already processed stay checked in.
		Monitor.startComponent(getMonitorMessage("checkInResources"));
		if (projects != null && projects.length > 0) {
			for (int i = 0; i < projects.length; i++) {
				this.checkInResource(projects[i]);
			}
		} else {
			// A null or empty array is logged and reported as NoResourceFoundException carrying
			// the no-resources error constant.
			Logger.simpleLog(500, location, "NoResourceFoundException occurred: Reason : {0}", "",
					"DS.vds_core.000041", new Object[] {Constants.NWDI.ERR_NWDI_NO_RESOURCES_TO_CHECKIN});
			throw new NoResourceFoundException(Constants.NWDI.ERR_NWDI_NO_RESOURCES_TO_CHECKIN);
		}

		Monitor.endComponent(getMonitorMessage("checkInResources"));

	}
	
	
	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#createPublicPart(com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo, com.sap.ds.env.repository.repositoryaccessor.databinders.PublicPartInfo)
	 */
	public void createPublicPart(DCInfo dcInfo,PublicPartInfo publicPartInfo)throws GenericWriterException{
		// Writes the .pp file directly into the DC folder of the shared workspace. The path is
		// derived from dcInfo, while checkInPublicPart derives it from project properties.
		byte[] fileContents = null;
		IWorkSpace workspace = this.getSharedWorkSpace();
		String dcName=RepositoryUtilConv.getDCName(dcInfo);
		String path=RepositoryUtilConv.getResourcePath(dcInfo,dcName);
        IFileSystem fileSystem = DevelopmentServer.getInstance()
		 .getRuntime().getPersistencyManager().getFileSystem(
                  workspace.getPath()  +
                  "/" + path);
		// The part is stored as def/<name>.pp, for example def/api.pp, relative to the DC folder.
		String absResPath="def/" +publicPartInfo.getPublicPartName()+".pp";
		try {
			// An existing file is passed to the serializer along with the PublicPartInfo, and the
			// result is written back to the same path.
			if(!fileSystem.exists(absResPath)){  
				fileContents=Archiver.serializePublicPart(publicPartInfo,null);
			}else {
				 VirtualFile vf = ((VirtualFile)fileSystem.getFile(absResPath));
				 fileContents=Archiver.serializePublicPart(publicPartInfo,vf);
				}
			ByteArrayInputStream bis = new ByteArrayInputStream(fileContents);
			fileSystem.createFile(absResPath, bis, true);
			bis.close();
		} catch (PersistencyException e) {
			// Persistency, generic and stream errors are each logged with their own message id and
			// wrapped in GenericWriterException with this location.
			Logger
			.simpleLog(500, location, "PersistencyException Occurred while creating the .pp file Reason {0}", "",
					"DS.vds_core.000104", e, new Object[] { e.getMessage() });
			throw new GenericWriterException(location,
					"Persistency Exception Occurred while creating the .pp file", e);
		} catch (GenericException e){
			Logger
			.simpleLog(500, location, "GenericException occurred Reason {0}", "", "DS.vds_core.000072",
					e, new Object[] { e.getMessage() });
			throw new GenericWriterException(location,
					"GenericException occurred.",
					e);
		} catch (IOException e) {
			Logger
			.simpleLog(500, location, "IOException occurred while closing the stream Reason {0}", "",
					"DS.vds_core.000048", e, new Object[] { e.getMessage() });
			throw new GenericWriterException(location,
					"IOException occurred while closing the sream.", e);
			
		}
	}
	
	
	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#reservePackageNameAndCreatePublicPart
	 */
	public ResourceInfo reservePackageNameAndCreatePublicPart(DCInfo dcInfo, String packageName,
			String packagePrefix,PublicPartInfo publicPartInfo)
			throws GenericWriterException {
		// Follows the flow of the prefix reservePackageName overload and, once the reservation
		// succeeds, also writes the public part file.
		Monitor.startComponent(getMonitorMessage("reservePackageName"));
		Logger.simpleTrace(100, location, "START:Reserve package name", packagePrefix+"."+packageName, null);
		RepositoryUtilConv.validateInputs(dcInfo);
		// Like the other reservation methods, it attaches a placeholder activity named
		// "activityName_" plus the DC name when dcInfo has none.
		if (dcInfo.getActivity() == null) {
			Logger.simpleTrace(100, location, "Activity is null in dcInfo", "", null);
			com.sap.ds.env.repository.services.Activity activity = new com.sap.ds.env.repository.services.Activity(
					"activityName_" + dcInfo.getDcName(), "Description:");
			dcInfo.setActivity(activity);
		}
		// Only an empty prefix is rejected, and only after the activity default has been applied
		// to dcInfo.
		if("".equals(packagePrefix)) {
			throw new InvalidParameterException(location, "packagePrefix is mandatory");
		}
		try {
			String dcName = RepositoryUtilConv.getDCName(dcInfo);
			// The owning DC must already be reserved or indexed as a "project" before the
			// sub-project is reserved.
			if (this.helper.isNameReserved("project", dcName)
					|| this.helper.isResourceExists("project", dcName)) {
				String componentPath = dcName + "/" + packagePrefix + "." + packageName;
				this.helper.reserveName("sub-project", componentPath, dcInfo,packagePrefix);
				// write the public part file into the user workspace
				this.copyPublicPart(dcInfo,publicPartInfo);
				// The configuration default is applied only after both the reservation and the
				// file write have succeeded.
				this.setDevelopmentConfiguration(dcInfo);
				Logger.simpleTrace(100, location, "successfully reserved Component name ", componentPath, null);	
			} else {
				Object[] parameter = new Object[]{dcName};
				Logger.simpleLog(500, location, "Given DC {0} does not exist. create DC in the SharedWorkspace.",
						"DS.vds_core.000043", "",	parameter);
				throw new GenericWriterException("Given DC" + dcName + "does not exists. create DC in the SharedWorkspace.");
			}
		} catch (NameAlreadyExists e) {
			// Unlike the plain reservation, the log receives the full stack trace string, under
			// message id 000060. Source-control causes are still rethrown as themselves.
			Object[] parameter = new Object[]{e.getStackTraceString()};
			Logger.simpleTrace(500, location,
					"Name Can't be reserved Reason {0}", "", "DS.vds_core.000060", parameter);
			if (e.getCause() instanceof ProjectAlreadyExistsInAddedToSourceControlStateException) {
				throw (ProjectAlreadyExistsInAddedToSourceControlStateException) e.getCause();
			} else if (e.getCause() instanceof ProjectAlreadyExistsInSourceControlException) {
				throw (ProjectAlreadyExistsInSourceControlException) e.getCause();
			} else {
				throw new GenericWriterException(e);
			}
			 
		} catch (GenericException e) {
			Object[] parameter = new Object[]{e.getStackTraceString()};
			Logger.simpleTrace(500, location,
					"Name Can't be reserved Reason {0}", "", "DS.vds_core.000060", parameter);
			throw new GenericWriterException(e);
		}
		Monitor.endComponent(getMonitorMessage("reservePackageName"));
		// The returned ResourceInfo is built from the package name, prefix and the updated dcInfo,
		// as in reservePackageName.
		return new ResourceInfo(packageName,packagePrefix, dcInfo);
	}
	
	
	
	/**
	 * Writes the .pp file of the given public part into the DC folder of the
	 * user workspace
	 */
	private void copyPublicPart(DCInfo dcInfo,PublicPartInfo publicPartInfo)throws GenericWriterException{
		// Uses the same serialization as createPublicPart but targets the user workspace;
		// checkInResource later copies the file from there into the shared workspace.
		byte[] fileContents = null;
		IWorkSpace workspace = this.getUserWorkspace();
		String dcName=RepositoryUtilConv.getDCName(dcInfo);
		String path=RepositoryUtilConv.getResourcePath(dcInfo,dcName);
        IFileSystem fileSystem = DevelopmentServer.getInstance()
		 .getRuntime().getPersistencyManager().getFileSystem(
                  workspace.getPath()  +
                  "/" + path);
		// The relative path def/<name>.pp matches what getExistingPublicParts lists and
		// checkInPublicPart writes.
		String absResPath="def/" +publicPartInfo.getPublicPartName()+".pp";
		try {
			if(!fileSystem.exists(absResPath)){  
				fileContents=Archiver.serializePublicPart(publicPartInfo,null);
			}else {
				 VirtualFile vf = ((VirtualFile)fileSystem.getFile(absResPath));
				 fileContents=Archiver.serializePublicPart(publicPartInfo,vf);
				}
			ByteArrayInputStream bis = new ByteArrayInputStream(fileContents);
			fileSystem.createFile(absResPath, bis, true);
			bis.close();
		} catch (PersistencyException e) {
			Logger
			.simpleLog(500, location, "PersistencyException Occurred while creating the .pp file Reason {0}", "",
					"DS.vds_core.000104", e, new Object[] { e.getMessage() });
			throw new GenericWriterException(location,
					"Persistency Exception Occurred while creating the .pp file", e);
		} catch (GenericException e){
			Logger
			.simpleLog(500, location, "GenericException occurred Reason {0}", "", "DS.vds_core.000072",
					e, new Object[] { e.getMessage() });
			throw new GenericWriterException(location,
					"GenericException occured.",
					e);
		} catch (IOException e) {
			Logger
			.simpleLog(500, location, "IOException occurred while closing the stream Reason {0}", "",
					"DS.vds_core.000048", e, new Object[] { e.getMessage() });
			throw new GenericWriterException(location,
					"IOException occured while closing the stream.", e);
			
		}
	}
	
	private IWorkSpace getUserWorkspace() {

		// The client is resolved from the principal of the request bound to ServiceRequestBinder,
		// so this works only while a current request is available.
		IClient userClient = DevelopmentServer.getInstance()
		.getRuntime().getClientManager().getClient(ServiceRequestBinder
				.getCurrentRequest().getUserPrincipal());
	
		IWorkSpace userWrkspc = DevelopmentServer.getInstance().getRuntime()
		.getWorkspaceManager().getClientWorkspace(userClient);
	
		// A missing user workspace is logged and turned into an unchecked RuntimeException, which
		// every caller lets propagate.
		if (userWrkspc == null) {
			Logger.simpleLog(500, location, "Failed to get Workspace instance", //$NON-NLS-1$
					"DS.vds_core.000062", "", null); //$NON-NLS-1$
			throw new RuntimeException("Failed to get Workspace instance"); //$NON-NLS-1$
		}
		return userWrkspc;
	
	}
	
	
	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#reservePackageNameAndCreatePublicPart
	 */
	public ResourceInfo reservePackageNameAndCreatePublicPart(DCInfo dcInfo, String packageName,
			String packagePrefix, Project localProject, boolean keepLocal,PublicPartInfo publicPartInfo)
			throws GenericWriterException {
		// Combines the local-project overload of reservePackageName with the public part file
		// write. The master property and configuration default go on the returned ResourceInfo,
		// and there is no empty-prefix check.
		Monitor.startComponent(getMonitorMessage("reservePackageName"));
		Logger.simpleTrace(100, location, "START:Reserve package name", packageName, null);
		RepositoryUtilConv.validateInputs(dcInfo);
		if (dcInfo.getActivity() == null) {
			Logger.simpleTrace(100, location, "Activity is null in dcInfo", "", null);
			com.sap.ds.env.repository.services.Activity activity = new com.sap.ds.env.repository.services.Activity(
					"activityName_" + dcInfo.getDcName(), "Description:");
			dcInfo.setActivity(activity);
		}
		// The custom properties are read before the reservation, so localProject must be non-null.
		Properties customProps = localProject.getCustomProperties();
		try {
			String dcName = RepositoryUtilConv.getDCName(dcInfo);
			if (this.helper.isNameReserved("project", dcName)
					|| this.helper.isResourceExists("project", dcName)) {
				// The sub-project key has the form DC name, slash, prefix, dot, package, as in the
				// other reservation methods.
				String componentPath = dcName + "/" + packagePrefix + "." + packageName;
				this.helper.reserveName("sub-project", componentPath, dcInfo,packagePrefix);
				// write the public part file into the user workspace
				this.copyPublicPart(dcInfo,publicPartInfo);
				Logger.simpleTrace(100, location, "Successfully reserved Component name: ", packagePrefix+"."+packageName, null);
			} else {
				throw new GenericWriterException("Given DC" + dcName + "does not exists. create DC in the SharedWorkspace.");
			}
		} catch (NameAlreadyExists e) {
			// The reservation failure is logged with message id 000060 and the message text.
			// Source-control causes are rethrown directly, and other causes are wrapped.
			Logger.simpleTrace(500, location,
					"Name Can't be reserved Reason {0}", "", "DS.vds_core.000060", new Object[] { e.getMessage() });
			if (e.getCause() instanceof ProjectAlreadyExistsInAddedToSourceControlStateException) {
				throw (ProjectAlreadyExistsInAddedToSourceControlStateException) e.getCause();
			} else if (e.getCause() instanceof ProjectAlreadyExistsInSourceControlException) {
				throw (ProjectAlreadyExistsInSourceControlException) e.getCause();
			} else {
				throw new GenericWriterException(e);
			}
		} catch (GenericException e) {
			Logger.simpleTrace(500, location,
					"Name Can't be reserved Reason {0}", "", "DS.vds_core.000060", new Object[] { e.getMessage() });
			throw new GenericWriterException(e);
		}
		ResourceInfo info = new ResourceInfo(packageName,packagePrefix,  dcInfo); 
		// As in reservePackageName, the flattened custom properties provide only the MASTER_KEY
		// value for the result.
		if(customProps != null) {
			customProps = MultipleToSinglePropertyConverter.createSingleProperty(customProps);
			info.setMasterProperty(customProps.getProperty("MASTER_KEY"));
		}
		this.setDevelopmentConfiguration(info);
		Monitor.endComponent(getMonitorMessage("reservePackageName"));
		return info;
	}

	public String createActivity(ResourceInfo resourceInfo)
			throws GenericWriterException {
		return null;
	}
	

	
	/** 
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#deletePublicPart(com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo,com.sap.ds.env.repository.repositoryaccessor.databinders.PublicPartInfo)
	 * 
	 */
	public void deletePublicPart(DCInfo dcInfo,PublicPartInfo publicPartInfo)throws GenericWriterException{
		// Deletes def/<name>.pp from the DC folder in the shared workspace. A missing file is not
		// an error; nothing happens.
		IWorkSpace workspace = this.getSharedWorkSpace();
		String dcName=RepositoryUtilConv.getDCName(dcInfo);
		String path=RepositoryUtilConv.getResourcePath(dcInfo,dcName);
        IFileSystem fileSystem = DevelopmentServer.getInstance()
		 .getRuntime().getPersistencyManager().getFileSystem(
                  workspace.getPath()  +
                  "/" + path);
		String absResPath="def/" +publicPartInfo.getPublicPartName()+".pp";
		try {
			// The existence check keeps repeated deletes from failing; only a persistency error
			// during the check or the delete is reported.
			if(fileSystem.exists(absResPath)){
				fileSystem.delete(absResPath);
			}
		} catch (PersistencyException e) {
			Logger.simpleLog(500, location, "File System can't be deleted Reason:{0}","", 
					"DS.vds_core.000052", e, new Object[] { e.getMessage() });
			throw new GenericWriterException(location,
					"Persistency Exception occured while detelting a PublicPart", e);
		}
		
	}
	
	
	/**
	 * Moves the given shared workspace resources into the target DC of the
	 * user workspace and reverts them in the shared workspace
	 * 
	 * @throws RevertFailedException 
	 * @throws GenericWriterException 
	 */
	public ResourceInfo[] moveResourcesToLocal(ResourceInfo[] resourceInfos,
			DCInfo targetDCInfo,boolean overwrite) throws GenericWriterException, RevertFailedException {
		// For each resource: fire the move event, drop the matching public part in the user
		// workspace, look up the resulting local folder, then revert the resource in the shared
		// workspace. The first failure stops the loop with an exception.
		Monitor.startComponent(getMonitorMessage("moveResourcesToLocal"));
		ArrayList<ResourceInfo> resourceInfosToBeReturned= new ArrayList<ResourceInfo>();
		Properties targetProperties = new Properties();
		// The target properties describe the target DC with an empty repository key, while the
		// source properties below use "SW_RA".
		RepositoryUtilConv.setEventProperties(targetDCInfo,targetDCInfo.getDcNature(), targetProperties,"");
		IComponentRepositoryReader reader=null;
		IComponentRepositoryWriter writer=null;
		String[] localPackagePrefix=null;
		
		try {
			// The reader and writer both come from UW_RA. The reader also supplies the local
			// package prefixes, of which only the first is used.
			reader=RepositoryUtilConv.getComponentReader("UW_RA");
			writer=RepositoryUtilConv.getComponentWriter("UW_RA");
			localPackagePrefix = reader.getPackagePrefixes();
		} catch (GenericBrowseException e1) {
			Logger
			.simpleTrace(500, location, "Unable to get PackagePrefix Reason {0}",
					"", "DS.vds_core.000061", new Object[] { e1.getMessage() });
		throw new GenericWriterException(e1);
		} catch (GenericConnectionException e1) {
			Logger
			.simpleTrace(500, location, "Unable to get PackagePrefix Reason {0}",
					"", "DS.vds_core.000061", new Object[] { e1.getMessage() });
		throw new GenericWriterException(e1);
		} catch (GenericRepositoryException e1) {
			Logger
			.simpleTrace(500, location, "Unable to get PackagePrefix Reason {0}",
					"", "DS.vds_core.000061", new Object[] { e1.getMessage() });
		throw new GenericWriterException(e1);
		} catch (ServiceException e) {
			Logger
			.simpleTrace(500, location, "Unable to get PackagePrefix Reason {0}",
					"", "DS.vds_core.000061", new Object[] { e.getMessage() });
		throw new GenericWriterException(e);
		}
		// The first local package prefix is stored under LocalPackage-Prefix and is used later for
		// the top-level folder lookup.
		targetProperties.setProperty("LocalPackage-Prefix",localPackagePrefix[0]);
		for (ResourceInfo resourceInfo : resourceInfos) {
			ResourceInfo resourceInfoToAdd = null;
			PublicPartInfo publicPartInfo = null;
			Properties sourceProperties = new Properties();
			// Per-resource source properties: the SW_RA event properties plus package-prefix,
			// ComponentName and shouldOverwrite, stored as the text "true" or "false".
			RepositoryUtilConv.setEventProperties(resourceInfo, resourceInfo.getDcNature(), sourceProperties,"SW_RA");
			sourceProperties.setProperty("package-prefix",resourceInfo.getPackagePrefix());
			sourceProperties.setProperty("ComponentName",resourceInfo.getResourceName());
			sourceProperties.setProperty("shouldOverwrite", (overwrite? "true":"false"));
			try {
				MoveResourcesToLocalEvent moveResourcesToLocal = new MoveResourcesToLocalEvent(sourceProperties, targetProperties);
				// The move itself is left to whatever handles MoveResourcesToLocalEvent; this
				// method only performs the follow-up steps after the event fires.
				DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(moveResourcesToLocal);
				PublicPartInfo[] publicPartInfos = reader.getPublicParts(resourceInfo);
				for (PublicPartInfo publicPart : publicPartInfos) {
					// Only the public part whose name equals the resource name exactly is deleted,
					// through the UW_RA writer, and only the first such match. checkInPublicPart,
					// by contrast, matches names ignoring case.
					if(publicPart.getPublicPartName().equals(resourceInfo.getResourceName())) {
						writer.deletePublicPart(resourceInfo, publicPart);
						break;
					}
				}
				// An SCInfo for the target SC, tagged with UW_RA, is used to find the resource's
				// top-level folder under the target DC and local prefix. That folder becomes the
				// returned entry.
				SCInfo scInfo = new SCInfo(targetDCInfo.getScName(),targetDCInfo.getScVendor(),targetDCInfo.getDevelopmentConfiguration());
				scInfo.setRepositoryKey("UW_RA");
				resourceInfoToAdd = reader.getTopLevelFolder(scInfo,targetDCInfo.get_DcName(),targetDCInfo.getDcVendor(),targetDCInfo.getPREFIX(),targetProperties.getProperty("LocalPackage-Prefix"),resourceInfo.getResourceName());
			} catch (EventException e) {
				// Event and service failures are traced with the stack trace string under message
				// id 000073 and wrapped.
				Logger
				.simpleTrace(500, location, "Could not get TopLevelFolders Reason (0)","", "DS.vds_core.000073", 
						new Object[] { e.getStackTraceString() });
				throw new GenericWriterException(e);
			} catch (ServiceException e) {
				Logger
				.simpleTrace(500, location, "Could not get TopLevelFolders Reason (0)","", "DS.vds_core.000073", 
						new Object[] { e.getStackTraceString() });
				throw new GenericWriterException(e);
			}
			try {
				// The resource is reverted in the shared workspace only after the event and the
				// public part cleanup have run.
				this.helper.revertSubProject(resourceInfo);
				Logger.simpleTrace(100, location, "EXIT: revert resource", resourceInfo.getResourceName(), null);
			} catch (ComponentNotCheckedOut e) {
				throw new GenericWriterException(e);
			} catch (ComponentCheckedOutException e) {
				Logger.simpleTrace(500, location,
						"Error in reverting Reason {0}", "", 
						"DS.vds_core.000093", new Object[] { e.getMessage() });
				throw new GenericWriterException(e);
			} catch (RevertFailedException e) {
				Logger.simpleTrace(500, location,
						"Error in reverting Reason {0}", "", 
						"DS.vds_core.000093", new Object[] { e.getMessage() });
				throw new GenericWriterException(e);
			} catch (ProjectNotFoundException e) {
				Logger.simpleTrace(500, location,
						"Error in reverting Reason {0}", "",
						"DS.vds_core.000093", new Object[] { e.getMessage() });
				throw new GenericWriterException(e);
			} catch (NameReservedByOthersException e) {
				Logger.simpleTrace(500, location,
						"Error in reverting Reason {0}", "",
						"DS.vds_core.000093", new Object[] { e.getMessage() });
				throw new GenericWriterException(e);
			}
			// Results are returned in input order, one per resource; they are returned only when
			// every resource succeeds.
			resourceInfosToBeReturned.add(resourceInfoToAdd);
		}
		Monitor.endComponent(getMonitorMessage("moveResourcesToLocal"));
		return resourceInfosToBeReturned.toArray(new ResourceInfo[]{});
	}

	/**
	 * Resources are handled one at a time. A resource that fails the state check aborts the call,
	 * and the resources before it have already been reverted.
	 */
	public void deleteResources(ResourceInfo[] resourceInfos) throws ServiceException {
		IComponentRepositoryWriter writer = RepositoryUtilConv.getComponentWriter("SW_RA");
		IComponentRepositoryWriter uwWriter = RepositoryUtilConv.getComponentWriter("UW_RA");
		IComponentRepositoryReader uwReader = RepositoryUtilConv.getComponentReader("UW_RA");
		for (ResourceInfo resourceInfo : resourceInfos) {
			// Each resource must be in the ADDED_TO_DTR_MODEL state. The error parameters are the
			// prefixed resource name, the expected state and the actual state.
			if(!resourceInfo.getResourceState().equals(ProjectState.ADDED_TO_DTR_MODEL.toString())) {
				Object[] parameters = {"Resource"+resourceInfo.getResourceName(), 
						ProjectState.ADDED_TO_DTR_MODEL.toString(), resourceInfo.getResourceState()};
				throw new GenericWriterException(location, Constants.NWDI.ERR_NWDI_RESOURCE_IS_NOT_IN_CORRECT_STATE, parameters);
			}
			// This flag is set on the ResourceInfo before it is passed to the SW_RA writer's
			// revert.
			resourceInfo.setProperty("IsSyncRequiredBeforeCheck-out", "false");
			writer.revert(resourceInfo);
			PublicPartInfo[] publicPartInfos = uwReader.getPublicParts(resourceInfo);
			// After the revert, the public part named exactly like the resource is removed from
			// the user workspace, and only the first such part.
			for (PublicPartInfo publicPart : publicPartInfos) {
				if(publicPart.getPublicPartName().equals(resourceInfo.getResourceName())) {
					uwWriter.deletePublicPart(resourceInfo, publicPart);
					break;
				}
			}
		}
	}
	
	
	/**
	 * Each DC is checked and processed in turn: state check, PreDeleteDCEvent, then revertDC. The
	 * first failure stops the loop, and DCs already processed stay deleted.
	 */
	public void deleteDCs(DCInfo[] dcInfos) throws GenericWriterException {
		for (DCInfo dcInfo : dcInfos) {
			// The check uses the state field of the DCInfo itself, which createDC sets to
			// ADDED_TO_DTR_DC.
			if(!dcInfo.getDCState().equals(ProjectState.ADDED_TO_DTR_DC.toString())) { //check for the DC being in correct state
				Object[] paramters = {"DC"+dcInfo.get_DcName(), ProjectState.ADDED_TO_DTR_DC.toString(),dcInfo.getDCState()};
				throw new GenericWriterException(location, Constants.NWDI.ERR_NWDI_RESOURCE_IS_NOT_IN_CORRECT_STATE, paramters);
			} 
			Properties properties = new Properties();
			RepositoryUtilConv.setEventProperties(dcInfo, dcInfo.getDcNature(), properties,"SW_RA");
			try {
				// The event is fired with the SW_RA event properties of the DC before its index
				// entries are removed.
				DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent("PreDeleteDCEvent", properties);
			} catch (EventException e) {
				Logger.simpleTrace(500, location, "EventException occurred: Reason: {0}", "Message:"+e.getMessage(), 
						"DS.ds_rep.000016", new Object[] { e.getStackTraceString() });
				throw new GenericWriterException(e);
			} catch (ServiceException e) {
				Logger.simpleTrace(500, location, "ServiceException occurred: Reason: {0}", "Message:"+e.getMessage(), 
						"DS.ds_rep.000004", new Object[] { e.getStackTraceString() });
				throw new GenericWriterException(e);
			}
			// revertDC removes the DC's sub-project and project index entries; its target and
			// overwrite arguments are passed as null and false.
			this.revertDC(dcInfo,null,false);
		}
	}
	
	

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#removeResourcesFromReplication(com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo[])
	 */
	public void removeResourcesFromReplication(ResourceInfo[] resourceInfos) throws GenericWriterException{
		IWorkSpace workspace=RepositoryUtilConv.getClientWorkspace();
		// The user name compared below is the name of the client resolved from the current
		// request's principal.
		String userName = DevelopmentServer.getInstance()
		.getRuntime().getClientManager().getClient(ServiceRequestBinder
				.getCurrentRequest().getUserPrincipal()).getName();
		for (ResourceInfo resourceInfo : resourceInfos) {
			String dcName=RepositoryUtilConv.getDCName(resourceInfo);
			String dcPath=RepositoryUtilConv.getResourcePath(resourceInfo,dcName);
			// The index key is the DC name, a slash, then prefix and resource name joined by a
			// dot. This is the same key form used when the sub-project was reserved.
			String packageName=resourceInfo.getPackagePrefix()+"."+resourceInfo.getResourceName();
			try {
				//delete the folder if the resource is not checked-out by me
				IndexObject resourceIndexObject = this.helper.getIndexObjectFor("sub-project",dcName+"/"+packageName);
				boolean isCheckedOut = true;
				boolean isCheckedOutByMe = true;
				Attribute attributeIsCheckedOut=null;
				Attribute attributeIsCheckedOutByMe=null;
				// A missing index object, or a missing checkedout or userCheckedout attribute,
				// counts as not checked out.
				if(resourceIndexObject !=null){
					attributeIsCheckedOut = resourceIndexObject.getAttribute("checkedout");
					attributeIsCheckedOutByMe = resourceIndexObject.getAttribute("userCheckedout");
					if (attributeIsCheckedOut == null || attributeIsCheckedOutByMe == null  ){
						isCheckedOut = false;
						isCheckedOutByMe = false;
					}else{
						// Only the exact text "true" counts as checked out. Ownership is exact
						// equality between userCheckedout and the current user's name.
						isCheckedOut = attributeIsCheckedOut.getValue().equals("true") ? true : false;
						isCheckedOutByMe = attributeIsCheckedOutByMe.getValue().equals(userName);
					}
					
					
				}else{
					isCheckedOut = false;
					isCheckedOutByMe = false;					
				}
				
				// The local folder is kept only when the resource is checked out by the current
				// user. For example, checkedout "true" with userCheckedout "userA" is deleted for
				// "userB" and kept for "userA".
				if(!isCheckedOut || (isCheckedOut && !isCheckedOutByMe)){
					workspace.deleteFolder(dcPath+"/"+packageName);
				}
			} catch (GenericException e) {
				// Index errors are reported with code ERR_IND_002, and folder deletion errors with
				// the persistency delete-failed constant. Either error stops the loop.
				Logger.simpleTrace(500, location,"Could not delete the folder Reason {0}", "", 
						"DS.vds_core.000075", new Object[] {e.getMessage()});
				throw new GenericWriterException(location, "ERR_IND_002", e);
			} catch (PersistencyException e) {
				Logger.simpleTrace(500, location,"Could not delete the folder Reason {0}", "", 
						"DS.vds_core.000075", new Object[] {e.getMessage()});
				throw new GenericWriterException(location, Constants.Persistency.ERR_PERSISTENCY_DELETEFAILED, e);
			}			
		}
	}

	public com.sap.ds.env.repository.services.Activity createActivity(DCInfo dcInfo, String activityDescription) throws GenericWriterException {
		// Delegates with an empty activity name, so the generated timestamp also becomes the name.
		return createActivity(dcInfo, activityDescription, "");
	}
	
	public com.sap.ds.env.repository.services.Activity createActivity(DCInfo dcInfo, String activityDescription,String activityName) throws GenericWriterException {
		// The current time in milliseconds is used as the activity id. It is also the name when
		// activityName is empty; otherwise the given name is used.
		String timestamp = String.valueOf(System.currentTimeMillis());
		com.sap.ds.env.repository.services.Activity activity;
		if(activityName.equals("")){
			activity = new com.sap.ds.env.repository.services.Activity(timestamp, timestamp, activityDescription);
		} else {
			activity = new com.sap.ds.env.repository.services.Activity(timestamp, activityName, activityDescription);
		}
		// The SC name and vendor are copied from dcInfo; the activity is only built here and is
		// not stored anywhere by this method.
		activity.setScName(dcInfo.getScName());
		activity.setScVendor(dcInfo.getScVendor());
		return activity;
	}
	
	

	public void checkInResource(Project project, PublicPartInfo publicPartInfo)
			throws GenericWriterException {
		// The variant that takes an explicit PublicPartInfo is not available on this writer;
		// checkInResource(Project) selects the public part from project properties instead.
		throw new UnsupportedOperationException("API is not supported");
	}

	public boolean checkIfDcAlreadyExist(DCInfo[] dcInfos)
			throws GenericWriterException {
		return false;
	}
	
}
