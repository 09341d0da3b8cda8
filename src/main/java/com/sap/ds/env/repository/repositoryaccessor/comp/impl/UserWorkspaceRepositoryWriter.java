/*
 * Creates, deletes, renames, imports and exports projects in the current user's workspace on the
 * development server, and writes public part files into DC folders. Repository operations such as
 * check-in, sync, name reservation and dependencies throw UnsupportedOperationException instead.
 * Each working method resolves the workspace from the current service request's user principal and
 * derives a DC folder path from the info object through RepositoryUtilConv. It then changes either
 * Project settings or files under that path. DCs are top-level projects, and resources are
 * subprojects that createResource places under an existing DC and that copy that DC's activity-id,
 * so a DC has to be created before its resources.
 */
package com.sap.ds.env.repository.repositoryaccessor.comp.impl;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.exceptions.InvalidSettingsException;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.TargetExistsException;
import com.sap.ds.core.index.exceptions.GenericException;
import com.sap.ds.core.index.exceptions.InvalidParameterException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.monitoring.Monitor;
import com.sap.ds.core.monitoring.MonitoringConstants;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.project.Language;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.ProjectState;
import com.sap.ds.core.project.exportimport.exceptions.ModelExportException;
import com.sap.ds.core.project.exportimport.exceptions.ModelImportException;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.repository.exceptions.ActivationFailedException;
import com.sap.ds.env.repository.exceptions.NameAlreadyExists;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryReader;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter;
import com.sap.ds.env.repository.repositoryaccessor.databinders.Activity;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DependencyInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.PublicPartInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.SCInfo;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.CheckinFailedException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericRepositoryException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericWriterException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.RevertFailedException;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This class provides user workspace specific writer implementation for {@literal Component Repository}.
 */
public class UserWorkspaceRepositoryWriter implements IComponentRepositoryWriter {

	/**
	 * Prefix for Monitor component names; getMonitorMessage appends an operation name such as
	 * "createDC" to it.
	 */
	private static final String componentId = MonitoringConstants.PERSISTANCY + ":" + UserWorkspaceRepositoryWriter.class.getName()+":";

	/**
	 * startComponent and endComponent both get their name from here, so the two calls of one
	 * operation carry the same string and can be paired.
	 */
	private String getMonitorMessage(String message) {
		return componentId + message;
	}

	/**
	 * Shared logging location; every log and trace call and every InvalidParameterException in
	 * this class passes it.
	 */
	private static Location location = Location.getLocation(UserWorkspaceRepositoryWriter.class.getName());

	/**
	 * Passes the current request's user principal straight to the workspace manager, while
	 * getUserWorkspace first resolves an IClient. Both throw instead of returning null, so callers
	 * never receive a null workspace.
	 */
	private IWorkSpace getWorkspace() {
		IWorkSpace workspace = DevelopmentServer.getInstance()
				.getRuntime().getWorkspaceManager().getClientWorkspace(
						ServiceRequestBinder.getCurrentRequest()
								.getUserPrincipal());
		// A missing workspace is logged first and then raised as an unchecked RuntimeException,
		// which callers' PersistencyException handlers do not catch.
		if (workspace == null) {
			Logger.simpleLog(Severity.ERROR,
					location,
					"Failed to get User Workspace instance",
					"DS.vds_core.000062", "", null);
			throw new RuntimeException("Failed to get Workspace instance");
		}
		return workspace;
	}
	/**
	 * {@inheritDoc}
	 */
	public DCInfo createDC(DCInfo dcInfo) throws ServiceException {
		// Creates the DC project, fills in support component and development configuration
		// defaults, and builds its settings. It returns the same dcInfo object, changed in place
		// and marked LOCAL.
		Monitor.startComponent(getMonitorMessage("createDC"));
		Logger.simpleTrace(Severity.INFO, location,
				"checking dcInfo parameters for createDC", "", null);
		// Runs before the try block, so validation failures reach the caller unwrapped rather than
		// as GenericWriterException.
		RepositoryUtilConv.validateInputs(dcInfo);
		try {
			IWorkSpace workspace = getWorkspace();
			String dcName = RepositoryUtilConv.getDCName(dcInfo);
			// The project path comes from the DC name, and nature and language come from dcInfo;
			// deleteDC and renameDC rebuild the same path from the same two helpers.
			Project project = workspace.createNewProject(RepositoryUtilConv
					.getResourcePath(dcInfo, dcName), dcInfo.getDcNature(),
					Language.getLanguage(dcInfo.getLanguage()));
			Properties properties = project.getProjectSettings();
			String supportComponentName = dcInfo.getSupportComponentName();
			// A null or empty support component name falls back to the runtime property
			// "ds.env.userworkspace.defaultsupportcomponent"; the vendor below is handled the same
			// way.
			if(supportComponentName==null||supportComponentName.equals(""))
			supportComponentName=DevelopmentServer.getInstance().getRuntime().getRuntimeProperties().getProperty("ds.env.userworkspace.defaultsupportcomponent");
			String supportComponentvendorName= dcInfo.getSupportComponentVendorName();
			if(supportComponentvendorName==null||supportComponentvendorName.equals(""))
			supportComponentvendorName=DevelopmentServer.getInstance().getRuntime().getRuntimeProperties().getProperty("ds.env.userworkspace.defaultsupportcomponentvendor");
			// The resolved values are written back into dcInfo, so the returned object carries the
			// values actually used.
			dcInfo.setSupportComponentName(supportComponentName);
			dcInfo.setSupportComponentVendorName(supportComponentvendorName);
			// Caller properties are copied first, and islocal, state and activity-id are then
			// overwritten, so caller values for those three keys never survive.
			properties=setProperties(dcInfo, properties);
			// Ensures a development configuration is present: an empty value becomes
			// "UWDevelopmentConfiguration" before it is stored under
			// DCInfo.developmentConfiguration.
			setDevelopmentConfiguration(dcInfo);
			if(dcInfo.getDevelopmentConfiguration()!=null)
				properties.setProperty(DCInfo.developmentConfiguration,dcInfo.getDevelopmentConfiguration());
			// The same "UW_RA" key is used in deleteResources to obtain the component reader.
			properties.setProperty("AccessorKey", "UW_RA");
			
			// Runs after all other keys have been set, so any key it writes takes precedence over
			// the earlier values.
			RepositoryUtilConv.setSCFolderProperties(properties);
			project.setProjectSettings(properties);
			
			Logger.simpleTrace(Severity.INFO, location, "Created DC:", dcName,
					null);
		} catch (PersistencyException e) {
			Logger.simpleLog(Severity.ERROR, location,
					"DC can't be created Reason {0}", "",
					"DS.vds_core.000063", e, new Object[] { e.getMessage() });
			throw new GenericWriterException(e);
		}
		// Reached only when the try block completes, so the LOCAL state is set only for a DC whose
		// project was created.
		dcInfo.setDCState(ProjectState.LOCAL.toString());
		Monitor.endComponent(getMonitorMessage("createDC"));
		return dcInfo;
	}

	/**
	 * Replaces a null or empty configuration with "UWDevelopmentConfiguration". createResource
	 * also calls it with a ResourceInfo, which the compiler accepts only because ResourceInfo is a
	 * DCInfo.
	 */
	private void setDevelopmentConfiguration(DCInfo dcInfo) {
		if (dcInfo.getDevelopmentConfiguration()==null||dcInfo.getDevelopmentConfiguration().equals(""))
			dcInfo.setDevelopmentConfiguration("UWDevelopmentConfiguration");
	}

	/**
	 * The activity id is the current time in milliseconds as a decimal string; for example, a
	 * reading of 1234567890123 becomes "1234567890123". Resources created later under this DC
	 * reuse the value.
	 */
	private Properties setProperties(DCInfo dcInfo, Properties properties) {
		Logger.simpleTrace(Severity.INFO, location,
				"Setting DC properties for ", dcInfo.getDcName(), null);
		properties.putAll(dcInfo.getProperties());
		properties.setProperty("islocal", "true");
		properties.setProperty("state", ProjectState.LOCAL.toString());
		long time = System.currentTimeMillis();
		String activityId = time+"";
		properties.setProperty("activity-id", activityId);		
		return properties;
	}

	/**
	 * Unlike the DC variant, this one takes the activity id from the caller; createResource passes
	 * the parent DC's id, so a resource shares its DC's activity.
	 */
	private Properties setProperties(ResourceInfo resourceInfo,
			Properties properties, String activityId) {
		Logger.simpleTrace(Severity.INFO, location,
				"Setting resource properties for ", resourceInfo
						.getResourceName(), null);
		properties.putAll(resourceInfo.getProperties());
		// Properties.setProperty rejects null values with a NullPointerException, so a null
		// package prefix or activity id ends the call here.
		properties
				.setProperty("package-prefix", resourceInfo.getPackagePrefix());
		properties.setProperty("islocal", "true");
		properties.setProperty("activity-id", activityId);
		properties.setProperty("state", ProjectState.LOCAL.toString());	
		return properties;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * 
	 * @throws UnsupportedOperationException
	 *             Not supported for user workspace
	 */
	public ResourceInfo reservePackageName(DCInfo dcInfo, String packageName) {
		throw new UnsupportedOperationException(
				"reserve name not allowed on Local workspace");
	}

	/**
	 * {@inheritDoc}
	 * 
	 * 
	 * @throws UnsupportedOperationException
	 *             Not supported for user workspace
	 */
	public void checkInActivity(Activity activity) throws ServiceException {
		throw new UnsupportedOperationException(
				"checkIn Activity not allowed on Local workspace");
	}

	/**
	 * {@inheritDoc}
	 * 
	 * 
	 * @throws UnsupportedOperationException
	 *             Not supported for user workspace
	 */
	public void checkOutResource(ResourceInfo resourceInfo)
			throws GenericWriterException {
		throw new UnsupportedOperationException(
				"checkOut Resource not allowed on Local workspace");

	}

	/**
	 * {@inheritDoc}
	 * 
	 * 
	 * @throws UnsupportedOperationException
	 *             Not supported for user workspace
	 */
	public ResourceInfo[] syncDC(DCInfo dcInfo, ModelType targetModelType,
			boolean isForcedSync) throws GenericWriterException {
		throw new UnsupportedOperationException(
				"syncDC not allowed on Local workspace");
	}

	/**
	 * {@inheritDoc}
	 * 
	 * 
	 * @throws UnsupportedOperationException
	 *             Not supported for user workspace
	 */
	public void syncResource(ResourceInfo resourceInfo,
			ModelType targetModelType, boolean isForceSync) throws GenericWriterException {
		throw new UnsupportedOperationException(
				"syncResource not allowed on Local workspace");
	}

	/**
	 * {@inheritDoc}
	 */
	public void deleteResource(Project project) throws ServiceException {
		// A null project does nothing, which lets deleteResources pass the result of a lookup that
		// found nothing. The path is projectPath, '/' and name; for example, "a/b" and "c" give
		// "a/b/c".
		if (project == null)
			return;
		IWorkSpace workspace = getWorkspace();
		workspace.deleteProject(project.getProjectPath() + '/'
				+ project.getName());
	}

	/**
	 * {@inheritDoc}
	 * 
	 * 
	 * @throws UnsupportedOperationException
	 *             Not supported for user workspace
	 */
	public void revert(ResourceInfo resourceInfo) throws GenericWriterException {
		throw new UnsupportedOperationException(
				"revert not allowed on Local workspace");
	}

	/**
	 * {@inheritDoc}
	 */
	public Project createResource(ResourceInfo resourceInfo)
			throws GenericWriterException {
		// Looks up the parent DC by path and nature, creates a subproject named by the component
		// name, and gives it the parent's activity-id. A missing parent DC is logged and reported
		// as GenericWriterException.
		Monitor.startComponent(getMonitorMessage("createResource"));
		location
				.debugT("checking ResourceInfo (input) parameters for createResource");
		RepositoryUtilConv.validateInputs(resourceInfo);
		IWorkSpace workspace = getWorkspace();
		String dcPath = RepositoryUtilConv.getResourcePath(resourceInfo,
				RepositoryUtilConv.getDCName(resourceInfo));
		Project parent = workspace.getProject(dcPath, resourceInfo
				.getDcNature());
		Project subProject = null;
		if (parent != null) {
			try {
				subProject = parent.createSubProject(RepositoryUtilConv
						.getComponentName(resourceInfo), Language
						.getLanguage(resourceInfo.getLanguage()));
				Properties properties = subProject.getProjectSettings();
				Properties parentProperties=parent.getProjectSettings();
				// The id createDC stored on the DC; every resource created under that DC receives
				// the same value.
				String activityId = parentProperties.getProperty("activity-id");
				properties = setProperties(resourceInfo, properties,
						activityId);
				// Same defaulting as for DCs, so every created subproject gets a development
				// configuration entry.
				setDevelopmentConfiguration(resourceInfo);
				if(resourceInfo.getDevelopmentConfiguration()!=null)
					properties.setProperty(DCInfo.developmentConfiguration,resourceInfo.getDevelopmentConfiguration());
				
				RepositoryUtilConv.setSCFolderProperties(properties);
				subProject.setProjectSettings(properties);
			} catch (PersistencyException e) {
				// PersistencyException and InvalidSettingsException are logged with the same
				// message and both wrapped in GenericWriterException.
				Logger.simpleLog(Severity.ERROR, location,
						"Unable to create sub project Reason {0}", "",
						"DS.vds_core.000065", e, new Object[] { e.getMessage() });
				throw new GenericWriterException(e);
			} catch (InvalidSettingsException e) {
				Logger.simpleLog(Severity.ERROR, location,
						"Unable to create sub project Reason {0}", "",
						"DS.vds_core.000065", e, new Object[] { e.getMessage() });
				throw new GenericWriterException(e);
			}
			// The success path ends monitoring and returns here.
			Monitor.endComponent(getMonitorMessage("createResource"));
			return subProject;
		} else
			Logger.simpleLog(Severity.ERROR, location,
					"DC for path: {0} not found", "DS.vds_core.000064", "",
					new Object[] { dcPath });
		throw new GenericWriterException("DC for path:" + dcPath + " not found");
	}

	/**
	 * {@inheritDoc}
	 * 
	 * 
	 * @throws UnsupportedOperationException
	 *             Not supported for user workspace
	 */
	public DependencyInfo addDependency(DCInfo sourceDCinfo, DCInfo targetDCInfo)
			throws GenericWriterException {
		throw new UnsupportedOperationException(
				"addDependency not allowed on Local workspace");
	}

	/**
	 * {@inheritDoc}
	 * 
	 * 
	 * @throws UnsupportedOperationException
	 *             Not supported for user workspace
	 */
	public void removeDependency(DCInfo sourceDCinfo, DCInfo targetDCInfo)
			throws GenericWriterException {
		throw new UnsupportedOperationException(
				"removeDependency not allowed on Local workspace");
	}

	/**
	 * {@inheritDoc}
	 * 
	 * 
	 * @throws UnsupportedOperationException
	 *             Not supported for user workspace
	 */
	public ResourceInfo reservePackageName(DCInfo dcInfo, String packageName,
			Project localProject, boolean keepLocal)
			throws GenericWriterException {
		throw new UnsupportedOperationException(
				"reserve name not allowed on Local workspace");
	}

	/**
	 * {@inheritDoc}
	 * 
	 * 
	 * @throws UnsupportedOperationException
	 *             Not supported for user workspace
	 */
	public ResourceInfo reservePackageName(DCInfo dcInfo, String packageName,
			String packagePrefix) throws GenericWriterException {
		throw new UnsupportedOperationException(
				"reserve name not allowed on Local workspace");
	}

	/**
	 * {@inheritDoc}
	 * 
	 * 
	 * @throws UnsupportedOperationException
	 *             Not supported for user workspace
	 */
	public ResourceInfo reservePackageName(DCInfo dcInfo, String packageName,
			String packagePrefix, Project localProject, boolean keepLocal)
			throws GenericWriterException {
		throw new UnsupportedOperationException(
				"reserve name not allowed on Local workspace");
	}

	/**
	 * {@inheritDoc}
	 * 
	 * 
	 * @throws UnsupportedOperationException
	 *             Not supported for user workspace
	 */
	public void unreserveDCName(DCInfo dcInfo) throws GenericWriterException {
		throw new UnsupportedOperationException(
				"unreserveDCName not allowed on Local workspace");

	}

	/**
	 * {@inheritDoc}
	 */
	public void deleteDC(DCInfo dcInfo) throws GenericWriterException {
		 // Builds the same path as createDC from the same dcInfo fields and deletes that project
		 // with its contents.
		 location.debugT("checking ResourceInfo (input) parameters for createResource");
		RepositoryUtilConv.validateInputs(dcInfo);
		IWorkSpace workspace = getWorkspace();
		String dcPath = RepositoryUtilConv.getResourcePath(dcInfo,
				RepositoryUtilConv.getDCName(dcInfo));
		try{
	    workspace.deleteProject(dcPath);
		}
		catch(PersistencyException e)
		{
			// Failure to delete is logged together with the DC path and rethrown as
			// GenericWriterException.
			Object[] parameter = { e.getMessage() };
			Logger.simpleLog(Severity.ERROR, location,"Could not delete the project Reason {0}",dcPath ,
					"DS.vds_core.000079", e, parameter);
		    throw new GenericWriterException(e);	
		}
	}

	/**
	 * @throws UnsupportedOperationException
	 *             Not supported for user workspace
	 */
	public boolean addPublicParts(DCInfo dcInfo,
			PublicPartInfo[] publicPartInfos) {
		throw new UnsupportedOperationException(
				"addPublicParts not allowed on Local workspace");
	}

	public String exportContent(DCInfo dcInfo) throws ModelExportException {
		return null;
	}

	public String exportContent(SCInfo scInfo) throws ModelExportException {
		return null;
	}

	public String exportContent(DCInfo dcInfo, String exportSourceFormat,
			String exportStructureFormat) throws ModelExportException {
		return null;
	}

	public String exportContent(SCInfo scInfo, String exportSourceFormat,
			String exportStructureFormat) throws ModelExportException {
		return null;
	}

	public void importContent(SCInfo scInfo, String importSourceFormat,
			String contentLocation) throws ModelExportException {

	}

	public void importContent(SCInfo scInfo, String contentLocation)
			throws ModelExportException {

	}

	public void importContent(DCInfo dcInfo, String importSourceFormat,
			String contentLocation) throws ModelExportException {

	}

	public void importContent(DCInfo dcInfo, String contentLocation)
			throws ModelExportException {

	}

	/**
     * {@inheritDoc} 
	 */
	public void setSupportComponent(SCInfo scInfo, String dcName,
			String dcType, String dcVendor, String dcPrefix,
			String supportComponentName, String supportComponentvendorName)
			throws GenericWriterException {
		// Requires a non-empty SC name and vendor before any path is built.
		validateInputs(scInfo);			
		// The path combines the SC vendor, the SC name and a DC name composed from dcVendor,
		// dcPrefix and dcName.
		String projectPath = RepositoryUtilConv.getResourcePath(scInfo
				.getVendor(), scInfo.getName(), RepositoryUtilConv
				.getDCName(dcVendor, dcPrefix, dcName));
		DCInfo dcInfo = null;
		Project project = getUserWorkspace().getProject(projectPath,
				dcType);		
		// Changes only the two support component keys; all other settings are written back
		// unchanged.
		Properties projectProps = project.getProjectSettings();		
		projectProps.setProperty(DCInfo.SUPPORTCOMPONENTNAME, supportComponentName);
		projectProps.setProperty(DCInfo.SUPPORTCOMPONENTVENDORNAME, supportComponentvendorName);
		try {
			project.setProjectSettings(projectProps);
		} catch (InvalidSettingsException e) {
			// The original exception is logged; the GenericWriterException thrown below carries
			// only the message text.
			Logger.simpleLog(Severity.ERROR, location, "Failed to set support component information",
					"", "DS.vds_core.000066", e, null);
			throw new GenericWriterException("Failed to set support component information");
		}
	}

	/**
	 * Checks run in the order null, name, vendor, and the first failure throws
	 * InvalidParameterException.
	 */
	private void validateInputs(SCInfo scInfo) {
		if(scInfo==null)
			throw new InvalidParameterException(location,"SCInfo cannot be null");	
		String scName=scInfo.getName();
		String scVendor = scInfo.getVendor();
		if(scName == null || "".equals(scName))
			throw new InvalidParameterException(location,"SC name provided is incorrect");
		if(scVendor == null || "".equals(scVendor))
			throw new InvalidParameterException(location,"SCVendor provided is incorrect");	 
	}
	/**
	 * Resolves the IClient for the request principal and asks the workspace manager for that
	 * client's workspace. A null workspace is logged and raised as RuntimeException, as in
	 * getWorkspace.
	 */
	private IWorkSpace getUserWorkspace() {
		IClient userClient = DevelopmentServer.getInstance().getRuntime()
				.getClientManager().getClient(
						ServiceRequestBinder.getCurrentRequest()
								.getUserPrincipal());
		IWorkSpace userWrkspc = DevelopmentServer.getInstance().getRuntime()
				.getWorkspaceManager().getClientWorkspace(userClient);
		if(userWrkspc==null)
		{
			Logger.simpleLog(Severity.ERROR, location,
					"Failed to get Workspace instance", "DS.vds_core.000062",
					"", null);
			throw new RuntimeException("Failed to get Workspace instance");
		}
		return userWrkspc;
	}

	/**
	 * Exports the folder at DC path + "/" + component name, which is the folder createResource
	 * creates as a subproject. PersistencyException becomes ModelExportException.
	 */
	public InputStream exportContent(ResourceInfo resourceInfo)
			throws ModelExportException {
		String path = RepositoryUtilConv.getDCName(resourceInfo);
		path = RepositoryUtilConv.getResourcePath(resourceInfo, path);
		path = path + "/" + RepositoryUtilConv.getComponentName(resourceInfo);
		try {
			return getUserWorkspace().exportFolder(path);
		} catch (PersistencyException e) {
			Logger.simpleLog(Severity.ERROR, location,
					"Export failed Reason {0}", "",
					"DS.vds_core.000067", e, new Object[] { e.getMessage() });
			throw new ModelExportException(location, e);
		}
	}

	/**
	 * Imports a stream into a resource folder of an existing local DC. A missing resource is first
	 * created through createResource. An existing resource is overwritten only when forceImport is
	 * true; otherwise the call fails.
	 */
	public void importContent(ResourceInfo targetResourceInfo,
			InputStream stream, Boolean forceImport)
			throws ModelImportException {
		String path = RepositoryUtilConv.getDCName(targetResourceInfo);
		path = RepositoryUtilConv.getResourcePath(targetResourceInfo, path);
		IWorkSpace userWorkspace = getUserWorkspace();
		Project dc = userWorkspace.getProject(path, targetResourceInfo
				.getDcNature());
		if (dc != null) {
			// Only DCs that RepositoryUtilConv.isLocal accepts can receive imports; any other DC
			// leads to "DC is not local".
			if(RepositoryUtilConv.isLocal(dc)){
				path = path
						+ "/"
						+ RepositoryUtilConv.getComponentName(targetResourceInfo);
				Project component = userWorkspace.getProject(path,
						targetResourceInfo.getDcNature());
				// The try statement is the whole body of this if, so the else below applies to the
				// case where the component already exists.
				if (component == null)
					try {
						component = createResource(targetResourceInfo);
					} catch (GenericWriterException e) {
						Logger.simpleLog(Severity.ERROR, location,
								"Failed to create model Reason {0}", "",
								"DS.vds_core.000068", e,
								new Object[] { e.getMessage() });
						throw new ModelImportException(location,
								"Failed to create model", e);
					}
				else if (!forceImport){
					throw new ModelImportException(location,
							"Model already exists");
					}
				try {
					// Runs both for a newly created component and for a forced overwrite of an
					// existing one.
					userWorkspace.importToFolder(path, stream);
				} catch (PersistencyException e) {
					Logger.simpleLog(Severity.ERROR, location,
							"Failed to import model Reason {0}", "",
							"DS.vds_core.000069", e,
							new Object[] { e.getMessage() });
					throw new ModelImportException(location,
							"Failed to import model", e);
				} catch (ClassNotFoundException e) {
					// ClassNotFoundException from the import is handled like PersistencyException,
					// with the same log code and message.
					Logger.simpleLog(Severity.ERROR, location,
							"Failed to import model Reason {0}", "",
							"DS.vds_core.000069", e,
							new Object[] { e.getMessage() });
					throw new ModelImportException(location,
							"Failed to import model", e);
				}
			}
			else
			{
				throw new ModelImportException(location,
				"DC is not local");}
		} else
			throw new ModelImportException(location,
					"DC doesnot exist");
	}

	public void checkInDCs(DCInfo[] dcInfo, boolean isActivate)
			throws CheckinFailedException, GenericWriterException,
			ActivationFailedException {

	}

	/**
	 * Renames by copying the source DC to a path built from a new DCInfo that differs only in
	 * name, clearing dc-prefix on the copy, and then deleting the source.
	 */
	public void renameDC(DCInfo dcInfo, String name)
			throws GenericWriterException, UnsupportedOperationException, NameAlreadyExists {
		String path = RepositoryUtilConv.getDCName(dcInfo);
		path = RepositoryUtilConv.getResourcePath(dcInfo, path);
		IWorkSpace userWorkspace = getUserWorkspace();
		Project dc = userWorkspace.getProject(path, dcInfo.getDcNature());
		if (dc != null) {
			DCInfo tgtDCInfo = new DCInfo(name, dcInfo.getDcNature(),
					dcInfo.getDcVendor(), dcInfo.getPREFIX(), dcInfo
							.getScName(), dcInfo.getScVendor(), Language
							.getLanguage(dcInfo.getLanguage()));
			String tgtPath = RepositoryUtilConv.getDCName(tgtDCInfo);
			tgtPath = RepositoryUtilConv.getResourcePath(tgtDCInfo, tgtPath);
			try {
				// If the copy fails, nothing has been deleted yet, so the source DC stays as it
				// was.
				userWorkspace.transactedCopyProject(path, tgtPath, false);
				Project targetDc = userWorkspace.getProject(tgtPath);
				if (targetDc != null) {
					Properties properties = targetDc.getProjectSettings();
					// The copy's dc-prefix setting is set to an empty string, although the target
					// path above was still built with the old prefix.
					properties.setProperty("dc-prefix", "");
					try {
						targetDc.setProjectSettings(properties);
					} catch (InvalidSettingsException e) {
						Logger
								.simpleLog(
										Severity.ERROR,
										location,
										"Exception on updating the project settings for dc {0}",
										"", "DS.vds_core.000011", e,
										new Object[] { targetDc.getName() });

						throw new GenericWriterException(e);
					}
				}
				// The source is deleted only after the copy and any settings update succeeded; a
				// settings failure throws first and leaves both projects in place.
				userWorkspace.deleteProject(path);
			} catch (PersistencyException e) {
				// A TargetExistsException, meaning the target path is taken, becomes
				// NameAlreadyExists; every other PersistencyException becomes
				// GenericWriterException.
				if(e instanceof TargetExistsException){
					throw new NameAlreadyExists(
							e);
				}
				else
				throw new GenericWriterException(e);
			}
		} else
			throw new GenericWriterException(location, "source dc doesnot exists");
	}

	public InputStream exportCoNtent(DCInfo targetDC)
			throws ModelExportException {
		return null;
	}

	public InputStream exportCoNtent(SCInfo scInfo) throws ModelExportException {
		return null;
	}

	public void importContent(DCInfo targetdcInfo, SCInfo targetScinfo,
			InputStream stream, Boolean forceImport)
			throws ModelImportException {

	}

	public void importContent(SCInfo targetScInfo, InputStream stream,
			Boolean forceImport) throws ModelImportException {
		
	}

	/**
	 * Maps a parameter name to a runtime property and returns its value. For example,
	 * "defaultscvendor" reads "ds.env.userworkspace.defaultscvendor". "defaultdevconfig" returns
	 * "UWDevelopmentConfiguration" directly, without a lookup.
	 */
	public String getDefaultValue(String param) throws GenericRepositoryException {
		String property=getDefaultPropertyName(param);
		if("defaultdevconfig".equals(param))
			return property;
		String propertyVal = DevelopmentServer.getInstance().
		getRuntime().getRuntimeProperties().getProperty(property);
		// A property with no value in the runtime properties is logged and raised as
		// GenericRepositoryException instead of returning null.
		if(propertyVal==null){
			Logger.simpleLog(Severity.ERROR, location,
					"default property is not set/cannot be accessed",
					"DS.vds_core.000101", property, null);
			
			throw new GenericRepositoryException("default property is not set/cannot be accessed");
		}
			return propertyVal;
	}

	/**
	 * Creates software component in repository.
	 * 
	 * @param scInfo the software component to create
	 * @throws UnsupportedOperationException
	 *             Not supported for NWDI
	 */
	
	public void createSC(SCInfo scInfo) throws GenericWriterException,
			NameAlreadyExists {		
		throw new UnsupportedOperationException("createSC not supported for NWDI");
	}
	/**
	 * Five parameters map to "ds.env.userworkspace.*" runtime keys. "defaultdevconfig" maps to the
	 * configuration name itself, and any other input gives null.
	 */
	private String getDefaultPropertyName(String param){
		if("defaultdcprefix".equals(param))
			return "ds.env.userworkspace.defaultdcprefix";
		else if("defaultdcvendor".equals(param))
			return "ds.env.userworkspace.defaultdcvendor";
		else if("defaultpackageprefix".equals(param))
			return "ds.env.userworkspace.defaultpackageprefix";
		else if("defaultscname".equals(param))
			return "ds.env.userworkspace.defaultscname";
		else if("defaultscvendor".equals(param))
			return "ds.env.userworkspace.defaultscvendor";
		else if("defaultdevconfig".equals(param))
			return "UWDevelopmentConfiguration";
	
		return null;
	}
	/**
	 * Writes SC name, vendor, language and development configuration. activity-id is taken from
	 * the activity when both the activity and its id exist; otherwise it is an empty string.
	 */
	private static Properties setSCProperties(DCInfo dcInfo, Properties properties) {
		properties.setProperty("sc-name", dcInfo.getScName());
		properties.setProperty("sc-vendor", dcInfo.getScVendor());
		properties.setProperty("language", dcInfo.getLanguage());
		properties.setProperty(DCInfo.developmentConfiguration, dcInfo.getDevelopmentConfiguration());
		if(dcInfo.getActivity()!=null && dcInfo.getActivity().getId()!=null){
			properties.setProperty("activity-id",dcInfo.getActivity().getId() );
		}else{
			properties.setProperty("activity-id","" );
		}
			
		return properties;
	}


	public DCInfo revertDC(DCInfo srcDcInfo, DCInfo tgtDcInfo,
			boolean overwrite) throws GenericWriterException,
			RevertFailedException {
		return null;
	}

	public void checkInResources(Project[] projects,
			com.sap.ds.env.repository.services.Activity activityToBeCheckedIn,
			boolean activate) throws GenericWriterException {

	}

	/**
	 * {@inheritDoc}
	 * 
	 * Writes the serialized public part to the file def/&lt;publicPartName&gt;.pp
	 * inside the DC folder of the user workspace, merging with an existing file if present.
	 * 
	 * @throws GenericWriterException if the file cannot be created or the public part cannot be serialized
	 */
	public void createPublicPart(DCInfo dcInfo, PublicPartInfo publicPartInfo)
		throws GenericWriterException {
			// Roots a file system at workspace path + "/" + DC path, so the .pp path below is
			// relative to the DC folder.
			byte[] fileContents = null;
			IWorkSpace workspace = getUserWorkspace();
			String dcName = RepositoryUtilConv.getDCName(dcInfo);
			String path = RepositoryUtilConv.getResourcePath(dcInfo, dcName);
			IFileSystem fileSystem = DevelopmentServer.getInstance().getRuntime().
				getPersistencyManager().getFileSystem(workspace.getPath()+"/"+path);
			String absResPath = getPublicPartFilePath(publicPartInfo);
			try {
				// A new file is serialized from the public part alone. An existing file is passed
				// to Archiver so its content goes into the new bytes.
				if(!fileSystem.exists(absResPath)){
					fileContents = Archiver.serializePublicPart(publicPartInfo, null);
				}else{
					VirtualFile vf = (VirtualFile)fileSystem.getFile(absResPath);
					fileContents = Archiver.serializePublicPart(publicPartInfo, vf);
				}
				// The serialized bytes are written through an in-memory stream. An IOException
				// raised when closing it is reported as GenericWriterException.
				ByteArrayInputStream bis = new ByteArrayInputStream(fileContents);
				fileSystem.createFile(absResPath, bis, true);
				bis.close();								
			} catch (PersistencyException e) {
				Logger.simpleLog(Severity.ERROR, location,
					"PersistencyException Occurred while creating the .pp file Reason {0}",
					"", "DS.vds_core.000104", e,new Object[]{e.getMessage()});
				throw new GenericWriterException(location,"Persistency Exception Occurred while creating the .pp file",e);
			} catch (GenericException e) {
				Logger.simpleLog(Severity.ERROR, location,
					"GenericException occurred Reason {0}", "",
					"DS.vds_core.000072", e, new Object[] { e.getMessage() });
				throw new GenericWriterException(location,"GenericException occured.",e);
			} catch (IOException e) {
				Logger.simpleLog(Severity.ERROR, location,
					"IOException occurred while closing the stream Reason {0}", 
					"", "DS.vds_core.000048", e,
					new Object[] { e.getMessage() });
				throw new GenericWriterException(location,"IOException occured while closing the sream.",e);
			}
	}

	/**
	 * Builds "def/" + name + ".pp", so "api" gives "def/api.pp". Names containing '/' or '\' are
	 * rejected so the file stays directly in def. A null name is not rejected; concatenation makes
	 * it "def/null.pp".
	 */
	private String getPublicPartFilePath(PublicPartInfo publicPartInfo)
			throws GenericWriterException {
		String publicPartName = publicPartInfo.getPublicPartName();
		if (publicPartName != null
				&& (publicPartName.indexOf('/') >= 0 || publicPartName.indexOf('\\') >= 0)) {
			throw new GenericWriterException(location, "Invalid public part name");
		}
		return "def/" + publicPartName + ".pp";
	}

	/**
	 * Not Supported in UserWorkspace.
	 * 
	 */
	public ResourceInfo reservePackageNameAndCreatePublicPart(
			DCInfo dcInfo, String packageName, String packagePrefix,
			PublicPartInfo publicPartInfo) throws GenericWriterException {
		throw new UnsupportedOperationException("this API is not supported in UserWorspace");

	}

	/**
	 * Not Supported in UserWorkspace.
	 * 
	 */
	public ResourceInfo reservePackageNameAndCreatePublicPart(
			DCInfo dcInfo, String packageName, String packagePrefix,
			Project localProject, boolean keepLocal,
			PublicPartInfo publicPartInfo) throws GenericWriterException {
		throw new UnsupportedOperationException("this API is not supported in UserWorspace");
	}

	public String createActivity(ResourceInfo resourceInfo)
			throws GenericWriterException {
		return null;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Deletes the file def/&lt;publicPartName&gt;.pp inside the DC folder of the
	 * user workspace, if it exists.
	 * 
	 * @throws GenericWriterException if the file cannot be deleted
	 */
	public void deletePublicPart(DCInfo dcInfo, PublicPartInfo publicPartInfo) throws GenericWriterException {
		// Uses the same root and relative path as createPublicPart, so it removes exactly the file
		// that method writes.
		IWorkSpace workspace = getUserWorkspace();
		String dcName = RepositoryUtilConv.getDCName(dcInfo);
		String path = RepositoryUtilConv.getResourcePath(dcInfo, dcName);
		IFileSystem fileSystem = DevelopmentServer.getInstance().getRuntime().
			getPersistencyManager().getFileSystem(workspace.getPath()+"/"+path);
		String absResPath = getPublicPartFilePath(publicPartInfo);
		try {
			// A missing file is not an error; the method returns without changing anything.
			if (fileSystem.exists(absResPath)) {
				fileSystem.delete(absResPath);
			}
		}
		catch (PersistencyException e) {
			Object[] parameter = { e.getMessage() };
			Logger.simpleLog(Severity.ERROR, location, "File System can't be deleted Reason:{0}",
					"", "DS.vds_core.000052", e, parameter);
			throw new GenericWriterException(location,"Persistency Exception occured while detelting a PublicPart", e);
		}
	}

	public ResourceInfo[] moveResourcesToLocal(ResourceInfo[] resourceInfos,
			DCInfo targetDCInfo, boolean overwrite) throws GenericWriterException, RevertFailedException {
		throw new UnsupportedOperationException();
	}

	public void deleteResources(ResourceInfo[] resourceInfos)
			throws ServiceException {
			// deletes each resource project and its public part of the same name
		
			IComponentRepositoryReader uwReader = RepositoryUtilConv.getComponentReader("UW_RA");
			// Takes the workspace from RepositoryUtilConv rather than from this class's own lookup
			// methods.
			IWorkSpace workspace = RepositoryUtilConv.getClientWorkspace();
			for (ResourceInfo resourceInfo : resourceInfos) {
				String dcName = RepositoryUtilConv.getDCName(resourceInfo);
				String dcPath = RepositoryUtilConv.getResourcePath(resourceInfo.getScVendor(), resourceInfo.getScName(), dcName);
				// The resource path is DC path + "/" + package prefix + "." + resource name; for
				// example, prefix "com.x" and name "ui" give ".../com.x.ui".
				String path = dcPath + "/" + resourceInfo.getPackagePrefix()+"."+resourceInfo.getResourceName();
				Project project = workspace.getProject(path);
				// The lookup may return null, and deleteResource then does nothing, so the public
				// part is still looked up and removed.
				deleteResource(project);				
				PublicPartInfo[] publicPartInfos = uwReader.getPublicParts(resourceInfo);
				for (PublicPartInfo publicPart : publicPartInfos) {
					// Only a public part whose name equals the resource name is deleted, and the
					// break stops after the first match.
					if(publicPart.getPublicPartName().equals(resourceInfo.getResourceName())){
						deletePublicPart(resourceInfo, publicPart);
						break;
					}
				}
			}
					}

	/**
	 * Deletes in array order. The first failure stops the loop, and DCs deleted before it stay
	 * deleted; an empty array does nothing.
	 */
	public void deleteDCs(DCInfo[] dcInfos) throws GenericWriterException {
		for (DCInfo dcInfo : dcInfos) {
			deleteDC(dcInfo);
		}
	}

	public void removeResourcesFromReplication(ResourceInfo[] resourceInfos)
			throws GenericWriterException {
		throw new UnsupportedOperationException("This API is not supported in UserWorkspacerepository writer");
	}
	/**
	 * {@inheritDoc}
	 * 
	 * @throws UnsupportedOperationException
	 *             Not supported for user workspace
	 */
	public com.sap.ds.env.repository.services.Activity createActivity(DCInfo dcInfo, String activityDescription)
			throws GenericWriterException {
		// Delegates with an empty activity name, so it ends in the same
		// UnsupportedOperationException as the three-argument overload.
		return createActivity(dcInfo, activityDescription,"");
	}
	/**
	 * {@inheritDoc}
	 * 
	 * @throws UnsupportedOperationException
	 *             Not supported for user workspace
	 */
	public com.sap.ds.env.repository.services.Activity createActivity(DCInfo dcInfo, String activityDescription, String activityName)
			throws GenericWriterException {
		throw new UnsupportedOperationException("This API is not supported in UserWorkspaceRepositoryWriter");
	}
	@Override
	public void checkInResource(Project project, PublicPartInfo publicPartInfo)
			throws GenericWriterException {
		throw new UnsupportedOperationException("API is not supported");
		
	}
	@Override
	public void checkInResource(Project project) throws GenericWriterException {
		throw new UnsupportedOperationException("API is not supported");
		
	}
	/**
	 * This API always throws UnSupportedOperation exception on User Workspace
	 * 
	 */
	@Override
	public boolean checkIfDcAlreadyExist(DCInfo[] dcInfos) throws GenericWriterException {
		throw new UnsupportedOperationException("checkIfDcAlreadyExist(DCInfo[] dcInfos) method is not supported on User Workspace");
	}
}
