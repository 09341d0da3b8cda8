/*
 * Serves component-repository reads from the current user's local workspace instead of a remote
 * repository. Every call first resolves the workspace of the client behind the current service
 * request. It then turns software-component (SC) folders and the projects inside them into SCInfo,
 * DCInfo and ResourceInfo objects. The development configuration for each result is read from the
 * SC folder's properties, with a fixed fallback name for the default local SC. Vendor, prefix and
 * package-prefix defaults come from runtime properties through getDefaultValue, which throws when
 * one is unset. Several interface methods here are unsupported and throw
 * UnsupportedOperationException.
 */
package com.sap.ds.env.repository.repositoryaccessor.comp.impl;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.exceptions.EventException;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.index.exceptions.GenericException;
import com.sap.ds.core.index.exceptions.InvalidParameterException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.monitoring.Monitor;
import com.sap.ds.core.monitoring.MonitoringConstants;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.project.MultipleToSinglePropertyConverter;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.ProjectState;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.workspace.IWorkSpace;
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
import com.sap.ds.env.repository.services.Activity;
import com.sap.tc.logging.Location;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Keeps no per-user state in fields; each method looks up the workspace again for the user of the
 * request being served.
 */
public class UserWorkspaceRepositoryReader implements IComponentRepositoryReader {

	// Monitoring Constants
	private static final String componentId = MonitoringConstants.PERSISTANCY
			+ ":" + UserWorkspaceRepositoryReader.class.getName() + ":";

	/**
	 * Builds the key for a Monitor start/end pair by prefixing the persistency constant and this
	 * class name, so "getResource" becomes the persistency prefix, ":", the full class name, ":"
	 * and then "getResource".
	 */
	private String getMonitorMessage(String message) {
		return componentId + message;
	}

	/**
	 * Used for debug traces and passed as the source location of logged messages and thrown
	 * repository exceptions.
	 */
	private static Location location = Location
			.getLocation(UserWorkspaceRepositoryReader.class.getName());

	/**
	 * A user workspace knows only one vendor, the configured default DC vendor. If that runtime
	 * property is unset, getDefaultValue throws GenericRepositoryException instead of returning an
	 * empty array.
	 */
	public String[] getVendors() throws GenericBrowseException,
			GenericConnectionException, GenericRepositoryException {
		String defaultDCVendor = getDefaultValue("defaultdcvendor");
		return new String[] { defaultDCVendor };
	}

	public SCInfo[] getSoftwareComponents(boolean withSourceStateCompartment,
			boolean withArchiveStateCompartment)
			throws GenericRepositoryException, GenericConnectionException,
			GenericBrowseException {
		SCInfo[] scInfo = null;
		IWorkSpace userWrkSpace = getUserWorkspace();
		ArrayList<SCInfo> scInfoToBeReturned = new ArrayList<SCInfo>();
		// All SC folders are returned; both compartment flags are ignored
		String[] folders = userWrkSpace.listFolders("");
		// isFirstTime is set after an SC's properties were updated without an EventException. Once
		// errorOccured is set it stays set for the rest of the loop, so no later SC can set
		// isFirstTime. An SC processed before the error may already have set it.
		boolean isFirstTime = false;
		boolean containsUWSc = false;
		boolean errorOccured = false;

		// workspace-level folder properties
		Properties uwProperties = userWrkSpace.getFolderProperties(null);

		for (int i = 0; i < folders.length; i++) {
			String scFolderName = folders[i];
			// Folders that are not SC folders are skipped, and they do not count toward
			// containsUWSc.
			if (RepositoryUtilConv.isSCFolder(scFolderName)) {
				Properties scProperties = userWrkSpace
						.getFolderProperties(scFolderName);
				// Index 0 holds the SC name and index 1 the vendor, matching the order in which
				// updateSCFolderProperties and getSCInfo take them.
				String[] sc = RepositoryUtilConv.splitSCName(scFolderName);
				// Only the name is compared with the default SC name, not the vendor. This flag
				// decides whether a placeholder default SC is appended after the loop.
				if (sc[0].equals(getDefaultValue("defaultscname"))) {
					containsUWSc = true;
				}
				boolean isPropertiesExist = RepositoryUtilConv
						.isRequiredPropertiesExist(scProperties);
				// An SC whose folder lacks required properties is repaired only while the
				// workspace flag is not "true". Once the flag is set, such folders are left out of
				// the result without any event.
				if (!isPropertiesExist) {
					String isUpdated = uwProperties
							.getProperty("IsPropertiesUpdated");
					if (!Boolean.TRUE.toString().equals(isUpdated)) {
						try {
							// Fires the update event and then re-reads the folder properties. If
							// they are still incomplete, getSCInfo adds nothing, so this SC is
							// absent from the result.
							updateSCFolderProperties(sc[0], sc[1]);
							scProperties = userWrkSpace
									.getFolderProperties(scFolderName);
							getSCInfo(scInfoToBeReturned, scProperties, sc[0],
									sc[1]);
						} catch (EventException e) {
							// An EventException only skips this SC. A ServiceException below
							// aborts the whole listing as a GenericBrowseException.
							location.debugT("SC:" + sc[0]
									+ " Failed to fetch SC");
							errorOccured = true;
						} catch (ServiceException e) {
							location.debugT("SC:" + sc[0]
									+ " Failed to fetch SC");
							throw new GenericBrowseException(e);
						}
						if (!errorOccured)
							isFirstTime = true;
					}
				} else {
					getSCInfo(scInfoToBeReturned, scProperties, sc[0], sc[1]);
				}
			}
		}
		// Stores the flag in the workspace-level properties (folder null), so later calls stop
		// firing update events for incomplete folders.
		if (isFirstTime) {
			uwProperties.setProperty("IsPropertiesUpdated",
					java.lang.Boolean.TRUE.toString());
			userWrkSpace.setFolderProperties(null, uwProperties);
		}

		// When no folder carries the default SC name, a synthetic entry is appended. It has the
		// default name and vendor, the fixed development configuration
		// "UWDevelopmentConfiguration" and repository key "UW_RA", so the array holds at least
		// that entry.
		if (!containsUWSc) {
			SCInfo uwSCInfo = new SCInfo(getDefaultValue("defaultscname"),
					getDefaultValue("defaultscvendor"),
					"UWDevelopmentConfiguration");
			uwSCInfo.setRepositoryKey("UW_RA");
			scInfoToBeReturned.add(uwSCInfo);
			scInfo = scInfoToBeReturned.toArray(new SCInfo[0]);
		} else {
			scInfo = scInfoToBeReturned.toArray(new SCInfo[0]);
		}
		return scInfo;
	}

	/**
	 * Appends an SCInfo only when the required properties exist. Its development configuration and
	 * repository key are taken from the folder properties, not from defaults.
	 */
	private void getSCInfo(ArrayList<SCInfo> scInfoToBeReturned,
			Properties scProperties, String scName, String scVendor) {
		if (RepositoryUtilConv.isRequiredPropertiesExist(scProperties)) {
			SCInfo temp = new SCInfo(scName, scVendor, scProperties
					.getProperty(DCInfo.developmentConfiguration));
			temp.setRepositoryKey(scProperties
					.getProperty("repository_key"));
			scInfoToBeReturned.add(temp);
		}
	}

	/**
	 * Builds the event payload from SC name, vendor and the "ds.repository" property value as
	 * AccessorKey, then fires it through the runtime event broker. The caller sees the outcome
	 * only by re-reading the folder properties.
	 */
	private void updateSCFolderProperties(String scName, String scVendor)
			throws EventException, ServiceException {
		Properties properties = new Properties();
		properties.setProperty("sc-name", scName);
		properties.setProperty("sc-vendor", scVendor);
		properties.setProperty("AccessorKey", RepositoryUtilConv
				.getPropertyValue("ds.repository"));
		DevelopmentServer.getInstance().getRuntime().getEventBroker()
				.fireEvent("UpdateSCFolderProperties", properties);
	}

	/**
	 * Matches only when the SC folder exists and its stored development configuration equals
	 * devConfigName exactly. Otherwise the result is null, unless the SC is the default local one.
	 */
	public SCInfo getSoftwareComponent(String scName, String scVendor,
			String devConfigName) throws GenericRepositoryException,
			GenericConnectionException {
		SCInfo scInfoToBeReturned = null;
		IWorkSpace userWorkspace = getUserWorkspace();
		String scFolderName = RepositoryUtilConv.getSCFolderName(scName,
				scVendor);
		if (userWorkspace.existsFolder(scFolderName)) {
			// For the default local SC this returns "UWDevelopmentConfiguration" even without a
			// folder property, so that request can match with no stored value.
			String localdevConfigName = getDevelopmentConfiguration(scName,
					scVendor, userWorkspace.getPath());
			if (localdevConfigName != null
					&& localdevConfigName.equals(devConfigName)) {
				scInfoToBeReturned = new SCInfo(scName, scVendor, devConfigName);
				scInfoToBeReturned.setRepositoryKey("UW_RA");
			}
		}

		// The fallback is built from the configured default name and vendor, not from the
		// arguments passed in.
		if (scInfoToBeReturned == null
				&& RepositoryUtilConv.isDefaultLocalSC(scName, scVendor)) {
			SCInfo scInfo = new SCInfo(getDefaultValue("defaultscname"),
					getDefaultValue("defaultscvendor"),
					"UWDevelopmentConfiguration");
			scInfo.setRepositoryKey("UW_RA");
			return scInfo;
		}

		return scInfoToBeReturned;
	}

	/**
	 * This overload takes the vendor first and the name second, the reverse of the other. It
	 * accepts any stored development configuration rather than comparing one.
	 */
	public SCInfo getSoftwareComponent(String scVendor, String scName)
			throws GenericRepositoryException, GenericConnectionException,
			GenericBrowseException {
		SCInfo scInfoToBeReturned = null;
		IWorkSpace userWorkspace = getUserWorkspace();
		String scFolderName = RepositoryUtilConv.getSCFolderName(scName,
				scVendor);
		if (userWorkspace.existsFolder(scFolderName)) {
			// Get DevConfig Name from Folder Properties
			String devConfigName = getDevelopmentConfiguration(scName,
					scVendor, userWorkspace.getPath());
			if (devConfigName != null) {
				// A folder without a development-configuration property yields no SCInfo here,
				// except through the default-SC fallback below.
				scInfoToBeReturned = new SCInfo(scName, scVendor, devConfigName);
				scInfoToBeReturned.setRepositoryKey("UW_RA");
			}
		}
		if (scInfoToBeReturned == null
				&& RepositoryUtilConv.isDefaultLocalSC(scName, scVendor)) {
			SCInfo scInfo = new SCInfo(getDefaultValue("defaultscname"),
					getDefaultValue("defaultscvendor"),
					"UWDevelopmentConfiguration");
			scInfo.setRepositoryKey("UW_RA");
			return scInfo;
		}
		return scInfoToBeReturned;

	}

	/**
	 * Lists the DC projects in the SC's folder. A null or empty dcType lists every project type,
	 * any other value filters by type.
	 */
	public DCInfo[] getDevelopmentComponents(SCInfo scInfo, String dcType)
			throws GenericRepositoryException, GenericConnectionException,
			GenericBrowseException {
		Monitor
				.startComponent(getMonitorMessage("getDevelopmentComponents"));
		// Throws InvalidParameterException for a null SCInfo or an empty name or vendor.
		validateInputs(scInfo);
		DCInfo[] dcinfo = null;
		ArrayList list = new ArrayList();
		Project[] prjs = null;
		IWorkSpace userWorkspace = getUserWorkspace();
		String[] scFolders = null;
		// Only one folder is ever searched, so the loop below runs once.
		scFolders = new String[] { RepositoryUtilConv.getSCFolderName(scInfo
				.getName(), scInfo.getVendor()) };
		for (int i = 0; i < scFolders.length; i++) {
			if (dcType != null && !"".equals(dcType)) {
				prjs = userWorkspace.getProjects(dcType, scFolders[i]);
			} else {
				prjs = userWorkspace.getProjects(scFolders[i]);
			}
			for (int j = 0; j < prjs.length; j++) {
				list.add(RepositoryUtilConv.getDCInfo(prjs[j]));
			}
		}
		int x = list.size();
		if (x > 0) {
			dcinfo = new DCInfo[x];
			Object[] objectArray = list.toArray();
			// The development configuration is read once and applied to every DCInfo. When it is
			// null, each DCInfo keeps what getDCInfo filled in.
			String devConfig = getDevelopmentConfiguration(scInfo,
					userWorkspace.getPath());

			for (int l = 0; l < x; l++) {
				dcinfo[l] = (DCInfo) objectArray[l];
				if (devConfig != null) {
					dcinfo[l].setDevelopmentConfiguration(devConfig);
				}
			}
		} else {
			// Returns an empty array, never null, when the folder holds no matching projects.
			dcinfo = new DCInfo[0];
		}
		Monitor.endComponent(getMonitorMessage("getDevelopmentComponents"));
		return dcinfo;
	}

	/**
	 * The project path combines the SC vendor and name with a DC name composed from vendor, prefix
	 * and name. dcType selects the project nature, and the result is null when no such project
	 * exists.
	 */
	public DCInfo getDevelopmentComponent(SCInfo scInfo, String dcName,
			String dcType, String dcVendor, String dcPrefix)
			throws GenericRepositoryException, GenericConnectionException,
			GenericBrowseException {
		validateInputs(scInfo);
		String projectPath = RepositoryUtilConv.getResourcePath(scInfo
				.getVendor(), scInfo.getName(), RepositoryUtilConv.getDCName(
				dcVendor, dcPrefix, dcName));
		DCInfo dcInfo = null;
		IWorkSpace userWorkspace = getUserWorkspace();
		Project project = userWorkspace.getProject(projectPath, dcType);
		if (project != null) {
			dcInfo = RepositoryUtilConv.getDCInfo(project);
			String devConfig = getDevelopmentConfiguration(scInfo,
					userWorkspace.getPath());
			if (devConfig != null && dcInfo != null) {
				dcInfo.setDevelopmentConfiguration(devConfig);
			}
		}
		return dcInfo;
	}

	/**
	 * dcVendor is not used; the single configured default prefix is returned for any vendor.
	 */
	public String[] getPrefixes(String dcVendor)
			throws GenericBrowseException, GenericConnectionException,
			GenericRepositoryException {
		String defaultPrefix = getDefaultValue("defaultdcprefix");
		return new String[] { defaultPrefix };
	}

	/**
	 * The DC name is composed with the configured default vendor and prefix, not with the SC's.
	 * The path is built inline as vendor, "_", SC name, "/", DC name.
	 */
	public boolean isDcExist(SCInfo scInfo, String dcName, String dcType)
			throws GenericBrowseException, GenericConnectionException,
			GenericRepositoryException {

		validateInputs(scInfo);
		dcName = RepositoryUtilConv.getDCName(getVendors()[0],
				getPrefixes("")[0], dcName);
		String projectPath = scInfo.getVendor() + "_" + scInfo.getName() + "/"
				+ dcName;
		return getUserWorkspace().existsProject(projectPath);
	}

	/**
	 * A resource exists when the DC project has a subproject named by the default package prefix,
	 * a dot and the resource name. For example, prefix "com.example" and resource "ui" give
	 * "com.example.ui".
	 */
	public boolean isResourceExist(SCInfo scInfo, String dcName,
			String resourceName) throws GenericBrowseException,
			GenericConnectionException, GenericRepositoryException {
		validateInputs(scInfo);
		dcName = RepositoryUtilConv.getDCName(getVendors()[0],
				getPrefixes("")[0], dcName);
		String dcPath = RepositoryUtilConv.getResourcePath(scInfo.getVendor(),
				scInfo.getName(), dcName);
		Project project = getUserWorkspace().getProject(dcPath);
		if (project != null) {
			return project.isSubProjectExisting(getDefaultValue("defaultpackageprefix") + "."
					+ resourceName);
		}
		return false;
	}

	/**
	 * Lookup by plain names is not offered by this accessor; callers must use the DCInfo overload.
	 */
	public Resource[] getResources(String scName, String dcName, String vendor,
			String prefixes) {
		throw new UnsupportedOperationException(
				"getResources operation is not supported on User Workspace Accessor");
	}

	/**
	 * Returns every subproject of the DC project. A null dcInfo raises InvalidParameterException
	 * and a missing project raises GenericRepositoryException naming the DC. Timing is recorded
	 * under the same monitor key as getDevelopmentComponents.
	 */
	public Project[] getResources(DCInfo dcInfo)
			throws GenericRepositoryException {
		Monitor
				.startComponent(getMonitorMessage("getDevelopmentComponents"));
		String scName, scVendor, dcName, dcPath;
		if (dcInfo == null) {
			throw new InvalidParameterException(location,
					"dcInfo cannot be null");
		}
		scName = dcInfo.getScName();
		scVendor = dcInfo.getScVendor();
		dcName = dcInfo.getDcName();
		validateInputs(scName, scVendor, dcName);
		dcPath = RepositoryUtilConv.getResourcePath(dcInfo, RepositoryUtilConv
				.getDCName(dcInfo));
		Project project = getUserWorkspace().getProject(dcPath,
				dcInfo.getDcNature());
		if (project != null) {
			Monitor.endComponent(getMonitorMessage("getDevelopmentComponents"));
			return project.getSubProjects();
		}
		throw new GenericRepositoryException(location, "DC:" + dcInfo.getDcName()
				+ " not found");
	}

	/**
	 * Returns null when the DC project is missing. Otherwise it returns the subproject whose name
	 * getComponentName derives from the resource info.
	 */
	public Project getResource(ResourceInfo resourceInfo)
			throws GenericBrowseException {
		Monitor.startComponent(getMonitorMessage("getResource"));
		String dcPath = RepositoryUtilConv.getResourcePath(resourceInfo,
				RepositoryUtilConv.getDCName(resourceInfo));
		Project project = getUserWorkspace().getProject(dcPath,
				resourceInfo.getDcNature());
		if (project != null) {
			Monitor.endComponent(getMonitorMessage("getResource"));
			return project.getSubProject(RepositoryUtilConv
					.getComponentName(resourceInfo));
		}
		return null;
	}

	/**
	 * Builds one ResourceInfo per subproject of the DC, in the order getSubProjects returns them.
	 * Throws GenericRepositoryException when the DC project itself does not exist.
	 */
	public ResourceInfo[] getTopLevelFolders(SCInfo scInfo, String dcName,
			String dcVendor, String dcPrefix) throws GenericBrowseException,
			GenericRepositoryException, GenericConnectionException {
		Monitor.startComponent(getMonitorMessage("getTopLevelFolders"));
		validateInputs(scInfo);
		String projectPath = RepositoryUtilConv.getResourcePath(scInfo
				.getVendor(), scInfo.getName(), RepositoryUtilConv.getDCName(
				dcVendor, dcPrefix, dcName));

		IWorkSpace userWorkspace = getUserWorkspace();
		Project prj = userWorkspace.getProject(projectPath);
		if (prj != null) {
			Project[] subPrjs = prj.getSubProjects();
			int length = subPrjs.length;

			ResourceInfo resourceInfoToBeAdded = null;
			ResourceInfo[] resourceInfoArrayToBeReturned = new ResourceInfo[length];
			for (int i = 0; i < length; i++) {
				// The package prefix is copied into its own field and then removed from the
				// properties. That way the Properties attached to the ResourceInfo no longer
				// include it.
				Properties properties = subPrjs[i].getProjectSettings();
				// The resource name is split out of the subproject name with the package prefix,
				// and the compartment parts come from the SC and DC arguments.
				resourceInfoToBeAdded = new ResourceInfo(RepositoryUtilConv
						.splitComponentName(properties
								.getProperty("package-prefix"), subPrjs[i]
								.getName()), dcName, dcVendor, scInfo.getName(),
						scInfo.getVendor(), subPrjs[i].getProjectNature(),
						dcPrefix);
				resourceInfoToBeAdded.setLanguage(subPrjs[i].getLanguage()
						.getLanguageID());
				resourceInfoToBeAdded.setPackagePrefix(properties
						.getProperty("package-prefix"));
				properties.remove("package-prefix");
				resourceInfoToBeAdded.setLastSynced(properties
						.getProperty("last-sync-time"));
				resourceInfoToBeAdded.setProperties(properties);
				// The SC's repository key is copied only when present, leaving the ResourceInfo's
				// own value otherwise.
				if (scInfo.getRepositoryKey() != null) {
					resourceInfoToBeAdded.setRepositoryKey(scInfo
							.getRepositoryKey());
				}
				// Only the CHECKEDOUT_MODEL state marks the resource as exclusively checked out
				// and records the responsible user. Every state string, including null, is still
				// stored.
				String state = properties.getProperty("state");
				if (ProjectState.CHECKEDOUT_MODEL.toString().equals(state)) {
					resourceInfoToBeAdded.setCheckedOutExclusively("true");
					resourceInfoToBeAdded
							.setCheckedOutbyUser(properties
									.getProperty("user-responsible-for-current-state"));
				}
				resourceInfoToBeAdded.setResourceState(state);
				// A returned activity is tagged with the resource's SC name, vendor and
				// compartment so it can be traced back to this resource.
				Activity activity = getActivity(properties);
				// no activity is recorded when the activity id is missing
				if (activity != null) {
					activity.setScName(resourceInfoToBeAdded.getScName());
					activity.setScVendor(resourceInfoToBeAdded.getScVendor());
					activity.setCompartmentName(resourceInfoToBeAdded
							.getCompartmentName());
				}
				resourceInfoToBeAdded.setActivity(activity);
				// A missing version becomes an empty string, so the serial number is never null.
				String version = properties.getProperty("version");
				if (version != null) {
					resourceInfoToBeAdded.setVersionSerialNo(version);
				} else {
					resourceInfoToBeAdded.setVersionSerialNo("");
				}

				// Custom properties are collapsed to single values by the converter before
				// MASTER_KEY is read. When there are none, the master property is left unset.
				Properties customProperties = subPrjs[i]
						.getCustomProperties();
				if (customProperties != null) {
					customProperties = MultipleToSinglePropertyConverter
							.createSingleProperty(customProperties);
					resourceInfoToBeAdded.setMasterProperty(customProperties
							.getProperty("MASTER_KEY"));
				}

				// The development configuration is resolved again for each subproject with the
				// same arguments, so every entry gets the same value.
				String devConfig = getDevelopmentConfiguration(scInfo,
						userWorkspace.getPath());
				if (devConfig != null && resourceInfoToBeAdded != null) {
					resourceInfoToBeAdded.setDevelopmentConfiguration(devConfig);
				}

				resourceInfoArrayToBeReturned[i] = resourceInfoToBeAdded;
			}
			Monitor.endComponent(getMonitorMessage("getTopLevelFolders"));
			return resourceInfoArrayToBeReturned;
		}
		location.debugT("DC:" + dcName + " not found");
		throw new GenericRepositoryException(location, "DC:" + dcName + " not found");
	}

	/**
	 * Returns null when activity-id is missing. A missing name or description becomes an empty
	 * string rather than null.
	 */
	private Activity getActivity(Properties properties) {

		String activityId = properties.getProperty("activity-id");
		String activityName = properties.getProperty("activity-name");
		String activityDescription = properties
				.getProperty("activity-description");
		if (activityId == null)
			return null;

		if (activityName == null)
			activityName = "";

		if (activityDescription == null)
			activityDescription = "";
		Activity activity = new Activity(activityId, activityName,
				activityDescription);
		return activity;
	}

	/**
	 * The client is found from the user principal of the current request, so each call reads the
	 * workspace of whichever user issued it. A missing workspace is logged with a message code and
	 * raised as an unchecked RuntimeException.
	 */
	private IWorkSpace getUserWorkspace() {

		IClient userClient = DevelopmentServer.getInstance().getRuntime()
				.getClientManager().getClient(
						ServiceRequestBinder.getCurrentRequest()
								.getUserPrincipal());
		IWorkSpace userWrkspc = DevelopmentServer.getInstance().getRuntime()
				.getWorkspaceManager().getClientWorkspace(userClient);
		if (userWrkspc == null) {
			Logger.simpleLog(500, location,
					"Failed to get Workspace instance",
					"DS.vds_core.000062",
					"", null);
			throw new RuntimeException("Failed to get Workspace instance");
		}
		return userWrkspc;
	}

	/**
	 * Rejects a null SCInfo and a null or empty SC name or vendor, each with its own
	 * InvalidParameterException message.
	 */
	private void validateInputs(SCInfo scInfo) {
		if (scInfo == null) {
			throw new InvalidParameterException(location,
					"SCInfo cannot be null");
		}
		String scName = scInfo.getName(), scVendor = scInfo.getVendor();
		if (scName == null || "".equals(scName)) {
			throw new InvalidParameterException(location,
					"SC name provided is incorrect");
		}
		if (scVendor == null || "".equals(scVendor)) {
			throw new InvalidParameterException(location,
					"SCVendor provided is incorrect");
		}
	}

	/**
	 * Checks the SC name and vendor for null or empty values, with the same messages as the SCInfo
	 * overload.
	 */
	private void validateInputs(String scName, String scVendor, String dcName) {

		if (scName == null || "".equals(scName)) {
			throw new InvalidParameterException(location,
					"SC name provided is incorrect");
		}
		if (scVendor == null || "".equals(scVendor)) {
			throw new InvalidParameterException(location,
					"SCVendor provided is incorrect");
		}
	}

	/**
	 * Maps the short parameter name to a runtime property key and returns that property's value.
	 * "defaultdevconfig" skips the lookup and returns the fixed name itself. An unset value is
	 * logged with the property name and raised as GenericRepositoryException.
	 */
	public String getDefaultValue(String param) throws GenericRepositoryException {
		String property = getDefaultPropertyName(param);
		if ("defaultdevconfig".equals(param))
			return property;
		String propertyVal = DevelopmentServer.getInstance().getRuntime()
				.getRuntimeProperties().getProperty(property);
		if (propertyVal == null) {
			Logger.simpleLog(500, location,
					"default property is not set/cannot be accessed",
					"DS.vds_core.000101",
					property, null);
			throw new GenericRepositoryException(
					"default property is not set/cannot be accessed");
		}
		return propertyVal;
	}

	/**
	 * Each known short name maps to a key under "ds.env.userworkspace.", except
	 * "defaultdevconfig", which maps to the fixed configuration name. An unknown name yields null.
	 */
	private String getDefaultPropertyName(String param) {
		if ("defaultdcprefix".equals(param)) {
			return "ds.env.userworkspace.defaultdcprefix";
		} else if ("defaultdcvendor"
				.equals(param)) {
			return "ds.env.userworkspace.defaultdcvendor";
		} else if ("defaultpackageprefix"
				.equals(param)) {
			return "ds.env.userworkspace.defaultpackageprefix";
		} else if ("defaultscname".equals(param)) {
			return "ds.env.userworkspace.defaultscname";
		} else if ("defaultscvendor"
				.equals(param)) {
			return "ds.env.userworkspace.defaultscvendor";
		} else if ("defaultdevconfig"
				.equals(param)) {
			return "UWDevelopmentConfiguration";
		}
		return null;
	}

	/**
	 * Dependency information is not kept in the user workspace, so this always throws.
	 */
	public DependencyInfo[] getDcDependencies(SCInfo scInfo, String dcName,
			String dcType, String dcVendor) throws GenericRepositoryException,
			GenericConnectionException, GenericBrowseException {
		throw new UnsupportedOperationException(
				"getDcDependencies operation is not supported on User Workspace Accessor");
	}

	/**
	 * Same lookup as the five-argument overload, but the prefix is the configured default instead
	 * of a parameter.
	 */
	public DCInfo getDevelopmentComponent(SCInfo scInfo, String dcName,
			String dcType, String dcVendor)
			throws GenericRepositoryException, GenericConnectionException,
			GenericBrowseException {
		validateInputs(scInfo);
		String projectPath = RepositoryUtilConv.getResourcePath(scInfo
				.getVendor(), scInfo.getName(), RepositoryUtilConv.getDCName(
				dcVendor, getPrefixes("")[0], dcName));
		DCInfo dcInfo = null;
		IWorkSpace userWorkspace = getUserWorkspace();
		Project project = userWorkspace.getProject(projectPath, dcType);
		if (project != null) {
			dcInfo = RepositoryUtilConv.getDCInfo(project);
			String devConfig = getDevelopmentConfiguration(scInfo,
					userWorkspace.getPath());
			if (devConfig != null && dcInfo != null) {
				dcInfo.setDevelopmentConfiguration(devConfig);
			}
		}
		return dcInfo;

	}

	/**
	 * Validation here is delegated to RepositoryUtilConv's DCInfo check before the path is built
	 * from the DCInfo.
	 */
	public boolean isDcExist(DCInfo dcInfo) throws GenericBrowseException,
			GenericConnectionException, GenericRepositoryException {
		String dcPath;
		location.debugT("checking dcInfo parameters for isDCExist");
		RepositoryUtilConv.validateInputs(dcInfo);

		dcPath = RepositoryUtilConv.getResourcePath(dcInfo, RepositoryUtilConv
				.getDCName(dcInfo));

		return getUserWorkspace().existsProject(dcPath);
	}

	/**
	 * Validates the SC name and vendor from the resource info. Returns false when the DC project
	 * is missing, otherwise whether the derived subproject exists.
	 */
	public boolean isResourceExist(ResourceInfo resourceInfo)
			throws GenericBrowseException, GenericConnectionException,
			GenericRepositoryException {
		validateInputs(resourceInfo.getScName(), resourceInfo.getScVendor(),
				resourceInfo.getDcName());
		String projectPath = RepositoryUtilConv.getResourcePath(resourceInfo,
				RepositoryUtilConv.getDCName(resourceInfo));
		Project project = getUserWorkspace().getProject(projectPath);
		if (project != null) {
			return project.isSubProjectExisting(RepositoryUtilConv
					.getComponentName(resourceInfo));
		}
		return false;
	}

	/**
	 * A single package prefix, the configured default, is offered; an unset property raises
	 * GenericRepositoryException.
	 */
	public String[] getPackagePrefixes() throws GenericBrowseException,
			GenericConnectionException, GenericRepositoryException {
		String defaultPackagePrefix = getDefaultValue("defaultpackageprefix");
		return new String[] { defaultPackagePrefix };
	}

	/**
	 * Returns the DC project of the given nature, or whatever getProject returns when none exists;
	 * no input validation is done here.
	 */
	public Project getProject(DCInfo dcInfo) throws GenericBrowseException {
		String dcPath = RepositoryUtilConv.getResourcePath(dcInfo,
				RepositoryUtilConv.getDCName(dcInfo));
		Project project = getUserWorkspace().getProject(dcPath,
				dcInfo.getDcNature());
		return project;
	}

	/**
	 * Public parts are read from the "def" folder inside the DC's directory under the workspace
	 * path. Each entry becomes a PublicPartInfo through Archiver. An entry that is not a
	 * VirtualFile is passed as null.
	 */
	public PublicPartInfo[] getPublicParts(DCInfo dcInfo)
			throws GenericRepositoryException, GenericConnectionException,
			GenericBrowseException {
		int count = 0;
		PublicPartInfo[] publicPartInfo = null;
		VirtualFile virtualFile;
		IPersistent[] persistency = null;
		IWorkSpace workspace = getUserWorkspace();
		String dcPath = RepositoryUtilConv.getResourcePath(dcInfo,
				RepositoryUtilConv.getDCName(dcInfo));
		String ppPath = "def";

		IFileSystem fileSystem = DevelopmentServer.getInstance().getRuntime()
				.getPersistencyManager().getFileSystem(
						workspace.getPath() + "/" + dcPath);

		try {
			if (fileSystem.exists(ppPath)) {
				persistency = fileSystem.getContents(ppPath).list();
				publicPartInfo = new PublicPartInfo[persistency.length];
				for (int i = 0; i < persistency.length; i++) {
					virtualFile = null;

					if (persistency[i] instanceof VirtualFile) {
						virtualFile = (VirtualFile) persistency[i];
					}
					publicPartInfo[i] = Archiver.getPublicPart(dcInfo,
							virtualFile);
				}
			} else {
				// A DC without a "def" folder yields an empty array rather than null.
				return (PublicPartInfo[]) new ArrayList<PublicPartInfo>()
						.toArray(new PublicPartInfo[0]);
			}
		} catch (PersistencyException e) {
			// Persistency and generic failures are logged and rethrown as
			// GenericRepositoryException with the original cause attached.
			Logger.log(500, location, e.getMessage(), "");
			throw new GenericRepositoryException(location,
					"Persistency Exception Occurred while reading the .pp file",
					e);
		} catch (GenericException e) {
			Logger.simpleLog(500, location,
					"GenericException occurred Reason {0}", "",
					"DS.vds_core.000072",
					e, new Object[] { e.getMessage() });
			throw new GenericRepositoryException(location,
					"GenericException Exception Occurred while reading the .pp file",
					e);
		}
		return publicPartInfo;
	}

	/**
	 * Finds the first subproject whose name equals packagePrefix, a dot and resourcePattern
	 * exactly, with no wildcard matching. For example, "com.example" and "model" match only
	 * "com.example.model". Returns null when none matches and throws when the DC project is
	 * missing.
	 */
	public ResourceInfo getTopLevelFolder(SCInfo scInfo, String dcName,
			String dcVendor, String dcPrefix, String packagePrefix,
			String resourcePattern) throws GenericBrowseException,
			GenericRepositoryException, GenericConnectionException {
		Monitor.startComponent(getMonitorMessage("getTopLevelFolder"));
		validateInputs(scInfo);
		String projectPath = RepositoryUtilConv.getResourcePath(scInfo
				.getVendor(), scInfo.getName(), RepositoryUtilConv.getDCName(
				dcVendor, dcPrefix, dcName));

		IWorkSpace userWorkspace = getUserWorkspace();
		Project prj = userWorkspace.getProject(projectPath);
		if (prj != null) {
			Project[] subPrjs = prj.getSubProjects();
			int length = subPrjs.length;

			ResourceInfo resourceInfoToBeReturned = null;
			for (int i = 0; i < length; i++) {
				String subProjName = subPrjs[i].getName();
				if (!subProjName.equals(packagePrefix + "."
						+ resourcePattern)) {
					continue;
				}

				Properties properties = subPrjs[i].getProjectSettings();
				resourceInfoToBeReturned = new ResourceInfo(RepositoryUtilConv
						.splitComponentName(properties
								.getProperty("package-prefix"), subPrjs[i]
								.getName()), dcName, dcVendor, scInfo.getName(),
						scInfo.getVendor(), subPrjs[i].getProjectNature(),
						dcPrefix);
				resourceInfoToBeReturned.setLanguage(subPrjs[i].getLanguage()
						.getLanguageID());
				resourceInfoToBeReturned.setPackagePrefix(properties
						.getProperty("package-prefix"));
				properties.remove("package-prefix");
				resourceInfoToBeReturned.setLastSynced(properties
						.getProperty("last-sync-time"));
				resourceInfoToBeReturned.setProperties(properties);
				if (scInfo.getRepositoryKey() != null) {
					resourceInfoToBeReturned.setRepositoryKey(scInfo
							.getRepositoryKey());
				}
				String state = properties.getProperty("state");
				if (ProjectState.CHECKEDOUT_MODEL.toString().equals(state)) {
					resourceInfoToBeReturned.setCheckedOutExclusively("true");
					resourceInfoToBeReturned
							.setCheckedOutbyUser(properties
									.getProperty("user-responsible-for-current-state"));
				}
				resourceInfoToBeReturned.setResourceState(state);
				Activity activity = getActivity(properties);
				// no activity is recorded when the activity id is missing
				if (activity != null) {
					activity
							.setScName(resourceInfoToBeReturned.getScName());
					activity.setScVendor(resourceInfoToBeReturned.getScVendor());
					activity.setCompartmentName(resourceInfoToBeReturned
							.getCompartmentName());
				}
				resourceInfoToBeReturned.setActivity(activity);
				String version = properties.getProperty("version");
				if (version != null) {
					resourceInfoToBeReturned.setVersionSerialNo(version);
				} else {
					resourceInfoToBeReturned.setVersionSerialNo("");
				}
				Properties customProperties = subPrjs[i]
						.getCustomProperties();
				if (customProperties != null) {
					customProperties = MultipleToSinglePropertyConverter
							.createSingleProperty(customProperties);
					resourceInfoToBeReturned.setMasterProperty(customProperties
							.getProperty("MASTER_KEY"));
				}
				// Stops at the first match, so a later subproject with the same name is never
				// considered.
				break;
			}
			Monitor.endComponent(getMonitorMessage("getTopLevelFolder"));
			// The development configuration is resolved once, after the loop, and only when a
			// match was found.
			if (resourceInfoToBeReturned != null) {
				String devConfig = getDevelopmentConfiguration(scInfo,
						userWorkspace.getPath());
				if (devConfig != null) {
					resourceInfoToBeReturned.setDevelopmentConfiguration(devConfig);
				}
			}
			return resourceInfoToBeReturned;
		}
		location.debugT("DC:" + dcName + " not found");
		throw new GenericRepositoryException(location, "DC:" + dcName + " not found");
	}

	// Get DevConfig Name from Folder Properties
	private String getDevelopmentConfiguration(SCInfo scInfo, String path)
			throws GenericRepositoryException {
		// Delegates with the SC's name and vendor, so a null SCInfo fails here with a
		// NullPointerException.
		return getDevelopmentConfiguration(scInfo.getName(), scInfo
				.getVendor(), path);
	}

	// Get DevConfig Name from Folder Properties
	private String getDevelopmentConfiguration(String scName, String scVendor,
			String path) throws GenericRepositoryException {
		// Folder properties are read through the persistency file system at the given workspace
		// path rather than through IWorkSpace. The configuration is stored under the DCInfo
		// development-configuration key.
		String scFolderName = RepositoryUtilConv.getSCFolderName(scName,
				scVendor);
		String devConfig = null;
		IFileSystem clFS = DevelopmentServer.getInstance().getRuntime()
				.getPersistencyManager().getFileSystem(path);
		// A missing file system, missing folder properties or a missing key all fall back to the
		// fixed name, but only for the default local SC. Otherwise the result is null.
		if (clFS != null) {
			Properties properties = clFS.getFolderProperties(scFolderName);
			if (properties != null) {
				devConfig = properties
						.getProperty(DCInfo.developmentConfiguration);
			}
		}
		if (devConfig == null) {
			if (RepositoryUtilConv.isDefaultLocalSC(scName, scVendor)) {
				devConfig = "UWDevelopmentConfiguration";
			}
		}
		return devConfig;
	}

	/**
	 * fromRepository is ignored; the user workspace is always the source.
	 */
	public ResourceInfo getTopLevelFolder(SCInfo scInfo, String dcName,
			String dcVendor, String dcPrefix, String packagePrefix,
			String resourcePattern, boolean fromRepository)
			throws GenericBrowseException, GenericRepositoryException,
			GenericConnectionException {
		return getTopLevelFolder(scInfo, dcName, dcVendor, dcPrefix,
				packagePrefix, resourcePattern);
	}

	/**
	 * fromRepository is ignored; the result is the same as the four-argument listing.
	 */
	public ResourceInfo[] getTopLevelFolders(SCInfo scInfo, String dcName,
			String dcVendor, String dcPrefix, boolean fromRepository)
			throws GenericBrowseException, GenericRepositoryException,
			GenericConnectionException {
		return getTopLevelFolders(scInfo, dcName, dcVendor, dcPrefix);
	}

	/**
	 * Reading a DC's activity is not supported for user workspaces and always throws.
	 */
	public Activity getActivity(DCInfo dcInfo) throws GenericBrowseException,
			PersistencyException {
		throw new UnsupportedOperationException(
				"This API is not supported in Userworkspace");
	}

	/**
	 * Reading a resource's activity is not supported for user workspaces and always throws.
	 */
	public Activity getActivity(ResourceInfo resourceInfo)
			throws GenericBrowseException, PersistencyException {
		throw new UnsupportedOperationException(
				"This API is not supported in Userworkspace");
	}

	/**
	 * There is no remote repository behind this accessor, so this call always throws.
	 */
	public ResourceInfo[] getTopLevelFoldersFromRepository(SCInfo scInfo,
			String dcName, String dcVendor, String dcPrefix)
			throws GenericBrowseException, GenericRepositoryException,
			GenericConnectionException {
		throw new UnsupportedOperationException(
				"This API is not supported in Userworkspace");
	}

	/**
	 * Does nothing; no activity report cache is kept for user workspaces.
	 */
	public void setActivityReportCache(boolean activityReportCache)
			throws GenericRepositoryException, GenericBrowseException {
	}

}
