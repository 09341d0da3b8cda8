/*
 * Static helpers that turn repository identifiers (SC and DC vendor and name, prefixes, package
 * prefixes) into workspace path strings, and move repository-related keys between Properties
 * objects for projects, events and folders. Path building runs from getDCName, which encodes
 * vendor and DC name, through getSCFolderName, which joins SC vendor and name with an underscore,
 * to getResourcePath, which joins the two with a slash. splitSCName and splitComponentName take
 * such strings apart again. The Properties helpers write into and return the object they are
 * given. Methods that reach the user's client, workspace or file system resolve the user from the
 * current service request, so they need a request bound to the calling thread.
 */
package com.sap.ds.env.repository.repositoryaccessor.comp.impl;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.EventException;
import com.sap.ds.core.exceptions.InvalidSettingsException;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.index.exceptions.InvalidParameterException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.project.MultipleToSinglePropertyConverter;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.ProjectState;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.env.repository.repositoryaccessor.RepositoryAccessor;
import com.sap.ds.env.repository.repositoryaccessor.RepositoryManager;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryReader;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.SCInfo;
import com.sap.ds.env.repository.repositoryaccessor.events.SetCustomPropertiesEvent;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericRepositoryException;
import com.sap.ds.env.repository.services.Activity;
import com.sap.tc.logging.Location;

import java.text.DateFormat;
import java.util.Date;
import java.util.Properties;

public class RepositoryUtilConv {

	/**
	 * Logging location shared by the trace, log and exception calls in this class.
	 */
	private static Location location = Location.getLocation(RepositoryUtilConv.class.getName());

	/**
	 * 
	 * @param srcProjectPath
	 * @param strResourcePath
	 * @return
	 */
	public static String getnormalisedResourcePath(final String srcProjectPath, String strResourcePath) {
		// The index is taken before backslashes are turned into forward slashes, and only the
		// converted string is cut. Because the replacement is one character for one character, the
		// index still lines up. For example, "/ws/proj/src/A.java" with project path "/ws/proj"
		// gives index 0, then "/src/A.java", and correctPath turns that into "src/A.java".
		final int index = strResourcePath.indexOf(srcProjectPath);
		strResourcePath = strResourcePath.replace('\\', '/');
		String retval = strResourcePath;
		// If the project path is not found, the whole converted path is kept and only its edge
		// slashes are stripped.
		if (index > -1){
			retval = strResourcePath.substring(index + srcProjectPath.length());
		}
		return correctPath(retval);
	}

	/**
	 * 
	 * @param projProperties
	 * @return
	 */
	public static String getDCName(Properties projProperties) {
		// Reads the same three keys that getPrjPath reads, so both build the same encoded DC name
		// from one settings object.
		return RepositoryUtilConv.getDCName(projProperties.getProperty("vendor"), projProperties.getProperty("dc-prefix"), projProperties.getProperty("dc-name"));
	}

	/**
	 * 
	 * @param info
	 * @return
	 */
	public static String getDCName(DCInfo info) {
		return RepositoryUtilConv.getDCName(info.getDcVendor(), info.getPREFIX(), info.getDcName());
	}

	/*
	 * 
	 * @param dcVendor
	 * @param prefix
	 * @param dcName
	 * @return dcName
	 */
	public static String getDCName(String dcVendor, String prefix, String dcName) {
		// A prefix made only of whitespace counts as absent, and the DC name is then used
		// unchanged.
		if ((prefix != null) && (prefix.trim().length() > 0)){
			dcName = DCInfo.formatDCName(dcName, prefix);
		}
		// Both parts pass through replaceSlashes, and they are joined with the literal text "0x2f"
		// instead of a slash, so the result is one path segment. For example, vendor "a.b" and DC
		// "my/dc" give "a0x2eb0x2fmy0x2fdc".
		return replaceSlashes(dcVendor) + "0x2f" + replaceSlashes(dcName);
	}

	/*
	 * 
	 * @param info
	 * @param resourceName
	 * @return Resource Path
	 */
	public static String getResourcePath(DCInfo info, String resourceName) {
		return RepositoryUtilConv
				.getResourcePath(info.getScVendor(), info.getScName(), resourceName);
	}
	
	/**
	 * Method to get a DevConfig name for a given SCInfo. It returns 
	 * the DevConfigName from SCInfo (if set) 
	 * or the defaultDevConfigName (if provided).
	 * If both of them is null, it returns null.
	 * 
	 * @param scInfo
	 * @param defaultDevConfigName
	 * @return devConfig
	 */
	public static String getDevConfigName(final SCInfo scInfo, final String defaultDevConfigName){
		// scInfo must not be null, because its getter is called before any fallback is considered.
		return (scInfo.getDevelopmentConfiguration() == null) ? defaultDevConfigName : scInfo.getDevelopmentConfiguration();
	}
	
	/*
	 * 
	 * @param scVendor
	 * @param scName
	 * @param resourceName
	 * @return
	 */
	public static String getResourcePath(String scVendor, String scName, String resourceName) {
		// Gives "<scVendor>_<scName>/<resourceName>", with no encoding of the resource name.
		return RepositoryUtilConv.getSCFolderName(scName, scVendor) + "/"
				+ resourceName;
	} 

	/*
	 * Replaces forward slashes and dots in the string
	 * 
	 * @param arg
	 * @return
	 */
	public static String replaceSlashes(String arg) {
		// Edge slashes are removed first, so the later checks only see inner slashes. A null
		// argument fails here with a NullPointerException.
		arg = RepositoryUtilConv.correctPath(arg);
		// Each replacement runs only when the first occurrence is past index 0. A string like
		// ".x", whose only dot is at the start, is returned unchanged.
		if (arg.indexOf("/") > 0){
			arg = arg.replace("/", "0x2f");
		}
		if (arg.indexOf(".") > 0){
			arg = arg.replace(".", "0x2e");
		}
		return arg;
	}

	/*
	 * Split full component name to a prefix and a component name.
	 * 
	 * @param packagePrefix
	 * @param fullName
	 * @return
	 */
	public static String splitComponentName(String packagePrefix, String fullName) {
		// Returns null unless fullName starts with the prefix plus a dot. For example, "com.a" and
		// "com.a.Comp" give "Comp", while "com.ab.Comp" gives null. This is the reverse of
		// getComponentName.
		if ((packagePrefix == null) || packagePrefix.equals("")
				|| !fullName.startsWith(packagePrefix + ".")) {
			return null;
		}
		return fullName.substring(packagePrefix.length() + 1);
	}

	/*
	 * Split SC vendor and SC Name from SCFoldername
	 * 
	 * @param scFullName
	 * @return
	 */
	public static String[] splitSCName(String scFullName) {
		final String[] sc = new String[2];
		// Splits at the first underscore, so a vendor that contains '_' is cut short. Element 0 is
		// the SC name and element 1 is the vendor, which matches the "vendor_name" form from
		// getSCFolderName: "v_sc" gives {"sc", "v"}. With no underscore the index is -1,
		// substring(0, -1) throws, and that name cannot be split.
		final int index = scFullName.indexOf('_');
		sc[0] = scFullName.substring(index + 1);
		sc[1] = scFullName.substring(0, index);
		return sc;
	}

	/*
	 * 
	 * @param resourceInfo
	 * @return
	 */
	public static String getComponentName(ResourceInfo resourceInfo) {
		return RepositoryUtilConv.getComponentName(resourceInfo.getPackagePrefix(),
				resourceInfo.getResourceName());
	}

	/*
	 * 
	 * @param packagePrefix
	 * @param packageName
	 * @return To get the component name
	 */
	public static String getComponentName(String packagePrefix, String packageName) {
		// Null parts are joined as the text "null", since plain string concatenation is used.
		return packagePrefix + "." + packageName;
	}

	/**
	 * @param packagePrefix
	 * @param packageName
	 * @return
	 */
	public static String getComponentPattern(String packagePrefix, String packageName) {
		// Neither part is quoted, so any regex metacharacters in them, such as dots, keep their
		// regex meaning. A prefix "com.a" and a name "X" give "^com.a.*X.*".
		return "^" + packagePrefix + ".*" + packageName + ".*";
	}

	/*
	 * 
	 * @param compProperties
	 * @param dcProperties
	 * @param eventProps
	 * @return
	 */
	public static Properties copyDCproperties(Properties compProperties,
			Properties dcProperties, Properties eventProps){

		// Properties.setProperty rejects null values, so every key copied here must be present in
		// dcProperties, and package-prefix must be present in eventProps. Otherwise a
		// NullPointerException is thrown partway through and compProperties is left partly
		// updated.
		compProperties.setProperty("dc-name", dcProperties.getProperty("dc-name"));
		compProperties.setProperty("dc-prefix", dcProperties.getProperty("dc-prefix"));
		compProperties.setProperty("vendor", dcProperties.getProperty("vendor"));
		compProperties.setProperty("dc-type", dcProperties.getProperty("dc-type"));
		compProperties.setProperty("sc-name", dcProperties.getProperty("sc-name"));
		compProperties.setProperty("sc-vendor", dcProperties.getProperty("sc-vendor"));
		compProperties.setProperty("language", dcProperties.getProperty("language"));
		compProperties.setProperty("islocal", dcProperties.getProperty("islocal"));
		compProperties.setProperty("read-only", dcProperties.getProperty("read-only"));
		compProperties.setProperty("state", dcProperties.getProperty("state"));
		compProperties.setProperty("activity-id", dcProperties.getProperty("activity-id"));
		compProperties.setProperty("package-prefix", eventProps.getProperty("package-prefix"));
		// Stamps the copy time in epoch milliseconds, which replaces any modification date from
		// the source.
		compProperties.setProperty("modification-date", new Long(System.currentTimeMillis()).toString());
		return compProperties; 
		////TODO: activity to be set
	}

	/**
	 * This method is used to Update the restored dc (moderl) properties
	 * @param properties
	 */
	public static Properties updateRenameDcProps(Properties prjProperties, Properties properties){
		// Only dc-name is carried over. All other keys of prjProperties stay as they were.
		prjProperties.setProperty("dc-name", properties.getProperty("dc-name"));
		return prjProperties;
	}

	/*
	 * Correct the path to remove "/" in the start and end of the path.   
	 * 
	 * @param str
	 * @return String
	 */
	public static String correctPath(String str){
		// Removes at most one slash at each end: "//a/" becomes "/a". An empty string is returned
		// as is, and null throws.
		if (str.startsWith("/")) {
			str = str.substring(1);
		}
		if (str.endsWith("/")) {
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}
	
	/*
	 * 
	 * @param prj
	 * @return
	 */
	public  static DCInfo getDCInfo(final Project prj) {
		final Properties properties = prj.getProjectSettings();
		// Builds the DCInfo from the stored settings plus the project's own nature and language.
		// The full settings object is then attached as well.
		final  DCInfo dcInfo = new DCInfo(properties.getProperty("dc-name"), prj.getProjectNature(), properties.getProperty("vendor"),  properties.getProperty("dc-prefix"), properties.getProperty("sc-name"), properties.getProperty("sc-vendor"),  prj.getLanguage());
		dcInfo.setProperties(properties);
		// State and last sync time are set only when stored, so DCInfo keeps its own defaults for
		// projects that never had them.
		if(properties.getProperty("state") != null)
			dcInfo.setDCState(properties.getProperty("state"));
		// Only the activity id is known from the settings, so the name and description are left
		// empty.
		dcInfo.setActivity(new Activity(properties.getProperty("activity-id"), "", ""));
		final String lastSynchedTime = properties.getProperty("last-sync-time");
		if(lastSynchedTime != null){
			dcInfo.setLastSychedTimeOfADC(lastSynchedTime);
		}
		return dcInfo;
	}
	
	/**
	 *  
	 * @param prjProperties
	 * @param properties
	 * @return
	 */
	public static Properties setEventProperties(Properties prjProperties, Properties properties){
		// Copies eight identity keys from the project settings into the event properties. Each one
		// must be present, because setProperty does not accept null.
		properties.setProperty("dc-name",  prjProperties.getProperty("dc-name"));
		properties.setProperty("vendor", prjProperties.getProperty("vendor"));
		properties.setProperty("sc-name", prjProperties.getProperty("sc-name"));
		properties.setProperty("sc-vendor", prjProperties.getProperty("sc-vendor"));
		properties.setProperty("project-nature", prjProperties.getProperty("project-nature"));
		properties.setProperty("dc-prefix", prjProperties.getProperty("dc-prefix"));
		properties.setProperty("language", prjProperties.getProperty("language"));
		properties.setProperty("activity-id", prjProperties.getProperty("activity-id"));
		return properties; 
	}
	
	/*
	 * 
	 * @param dcInfo
	 * @param targetModelType
	 * @param properties
	 * @return
	 */
	public static Properties setEventProperties(DCInfo dcInfo, String targetModelType, Properties properties){
		properties.setProperty("dc-name",  dcInfo.getDcName());
		properties.setProperty("vendor", dcInfo.getDcVendor());
		properties.setProperty("sc-name", dcInfo.getScName());
		properties.setProperty("sc-vendor", dcInfo.getScVendor());
		properties.setProperty("project-nature", targetModelType);
		properties.setProperty("dc-prefix", dcInfo.getPREFIX());
		properties.setProperty("language", dcInfo.getLanguage());
		// When there is no activity, or it has no id or name, empty strings are stored instead.
		// This keeps the keys present and avoids passing null to setProperty.
		if(dcInfo.getActivity() != null && dcInfo.getActivity().getId() != null)
			properties.setProperty("activity-id", dcInfo.getActivity().getId());
		else
			properties.setProperty("activity-id", "");
		if(dcInfo.getActivity() != null && dcInfo.getActivity().getName() != null)
			properties.setProperty("activity-name", dcInfo.getActivity().getName());
		else
			properties.setProperty("activity-name", "");
		return properties; 
	}
	
	/*
	 * 
	 * @param dcInfo
	 * @param targetModelType
	 * @param properties
	 * @param accessorKey
	 * @return
	 */
	public static Properties setEventProperties(DCInfo dcInfo, String targetModelType, Properties properties, String accessorKey){
		properties.setProperty("dc-name",  dcInfo.getDcName());
		properties.setProperty("vendor", dcInfo.getDcVendor());
		properties.setProperty("sc-name", dcInfo.getScName());
		properties.setProperty("sc-vendor", dcInfo.getScVendor());
		properties.setProperty("project-nature", targetModelType);
		properties.setProperty("dc-prefix", dcInfo.getPREFIX());
		properties.setProperty("language", dcInfo.getLanguage());
		// Unlike the other overload, this one stores the repository accessor key and leaves out
		// activity-name.
		properties.setProperty("AccessorKey", accessorKey);
		if(dcInfo.getActivity() != null && dcInfo.getActivity().getId() != null)
			properties.setProperty("activity-id", dcInfo.getActivity().getId());
		else
			properties.setProperty("activity-id", "");
		return properties; 
	} 
	 
	
	/*
	 * 
	 * @param properties
	 * @param projProp
	 * @param isDCSync
	 * @return
	 */
	public static Properties setMinPrjProperties(Properties properties, Properties projProp, boolean isDCSync){
		projProp.setProperty("dc-name", properties.getProperty("dc-name"));
		projProp.setProperty("sc-name", properties.getProperty("sc-name"));
		projProp.setProperty("sc-vendor", properties.getProperty("sc-vendor"));
		projProp.setProperty("dc-prefix", properties.getProperty("dc-prefix"));
		projProp.setProperty("vendor", properties.getProperty("vendor"));
		// package-prefix is copied only for model (non-DC) operations that carry it. In all other
		// cases it is written as an empty string, so the key is always present afterwards.
		if(!isDCSync && properties.containsKey("package-prefix")){
			projProp.setProperty("package-prefix", properties.getProperty("package-prefix"));
		}
		else{
			projProp.setProperty("package-prefix", "");  //This is not set for DC project. So setting it to blank, otherwise, it will throw nullpointer exception.
		}
		return projProp;
	}
	
	/**
	 * This method is used to update newly created dc/model reserved name properties
	 * @param properties
	 * @param path
	 */
	public static void updateReserveNameProperty(Properties properties, String path, boolean isDC) throws InvalidSettingsException{
		
		// Needs a service request bound to the current thread to find the user's workspace.
		final IWorkSpace userWprkspace = DevelopmentServer.getInstance().getRuntime()
														.getWorkspaceManager().getClientWorkspace(
														ServiceRequestBinder.getCurrentRequest().getUserPrincipal());	
		String supportComponentName = properties.getProperty(
							DCInfo.SUPPORTCOMPONENTNAME);
		
		// A missing or empty support component name falls back to the runtime default. If that
		// default is also unset, the value stays null and the later setProperty call throws, but
		// only when the project exists.
		if(supportComponentName == null || supportComponentName.equals("")){
			supportComponentName = DevelopmentServer.getInstance().getRuntime()
							.getRuntimeProperties().getProperty(
										"ds.env.nwdi.defaultsupportcomponent");
		}
		
		String supportComponentvendorName = properties.getProperty(
						DCInfo.SUPPORTCOMPONENTVENDORNAME);
					
		if(supportComponentvendorName == null || supportComponentvendorName.equals("")){
			
			supportComponentvendorName = DevelopmentServer.getInstance().getRuntime()
							.getRuntimeProperties().getProperty(
										"ds.env.nwdi.defaultsupportcomponentvendor");
		
		}
		
		// The project is looked up by both path and nature. If none is found, nothing is written
		// and no error is raised.
		final Project prj = userWprkspace.getProject(path, properties.getProperty("project-nature"));
		final String state = (isDC)? ProjectState.ADDED_TO_DTR_DC.toString() : ProjectState.ADDED_TO_DTR_MODEL.toString(); 
		if(prj != null){
			final Properties projProp = prj.getProjectSettings();
			projProp.setProperty(DCInfo.SUPPORTCOMPONENTNAME,
					supportComponentName);
			
			projProp.setProperty(DCInfo.SUPPORTCOMPONENTVENDORNAME, 
					supportComponentvendorName);
			// isDC is passed as the DC-sync flag, so a new DC always gets an empty package-prefix.
			setMinPrjProperties(properties, projProp, isDC);
			projProp.setProperty("activity-id", properties.getProperty("activity-id"));
			projProp.setProperty("islocal", "false");
			projProp.setProperty("state", state);
			projProp.setProperty("read-only", "false");
			// The edited settings object is written back explicitly, so changes reach the project
			// through setProjectSettings.
			prj.setProjectSettings(projProp);
		}
	}
	
	
	/**
	 * This method Synchronizes the properties according to the TC process
	 * @param properties
	 * @param isDCSync
	 * @param projProp
	 * @param isCheckOut
	 * @return
	 */
	public static Properties updateSyncProperties(Properties properties, boolean isDCSync, Properties projProp, boolean isCheckOut, boolean isCheckinDC){
		// The branches are tried in order: check-out wins over DC check-in, and a plain sync is
		// the fallback. Check-out leaves the project writable and records the current user. The
		// other two branches mark it read-only.
		if(isCheckOut){
			projProp.setProperty("state", ProjectState.CHECKEDOUT_MODEL.toString());
			projProp.setProperty("user-responsible-for-current-state", getUser());
			projProp.setProperty("read-only", "false");
		}
		else if(isCheckinDC){
			projProp.setProperty("state", ProjectState.NEW_REPOSITORYDC.toString());
			projProp.setProperty("read-only", "true");
		}
		else{
			// A plain sync picks the DC or the model state from isDCSync.
			projProp.setProperty("state",(isDCSync == true)? ProjectState.SYNCED_DC.toString() :  ProjectState.SYNCED_MODEL.toString());
			projProp.setProperty("read-only", "true");
		}
		// Stores the sync moment twice: as epoch milliseconds, which getDCInfo reads back, and as
		// a formatted date in the default locale.
		projProp.setProperty("last-sync-time", new Long(System.currentTimeMillis()).toString());
		projProp.setProperty("last-sync-date", DateFormat.getInstance().format(new Date()));
		// The source properties must contain activity-id, or setProperty throws.
		projProp.setProperty("activity-id", properties.getProperty("activity-id"));
		// Runs after the state keys are set. It does not touch them, so the order only matters for
		// the name and package-prefix keys it copies.
		setMinPrjProperties(properties, projProp, isDCSync);
		projProp.setProperty("islocal", "false");
		return projProp;
	}
	
	private static String getUser(){
		// Needs a bound current request that has a user principal.
		return ServiceRequestBinder.getCurrentRequest().getUserPrincipal().getName();
	}
	
	/*
	 * 
	 * @param dcInfo
	 * @throws InvalidParameterException
	 */
	public static void validateInputs(DCInfo dcInfo) {

		// A null DCInfo is traced and rejected with InvalidParameterException before any field is
		// read.
		if(dcInfo == null ){
			Logger.simpleTrace(100, location, "DCInfo cannot be null", "",
					null);
			throw new InvalidParameterException(location, "DCInfo cannot be null");

		}
		final String inputs[] = new String[5];
		inputs[0] = dcInfo.getScName();
		inputs[1] = dcInfo.getScVendor();
		inputs[2] = dcInfo.getDcVendor();
		inputs[3] = dcInfo.getDcName();
		inputs[4] = dcInfo.getLanguage();

		// The five values are joined with no separators, so the trace line is for reading only,
		// not for parsing.
		Logger.simpleTrace(100, location,
				"SCName,SCvendor,DCVendor,DCNAme,Language:" + inputs[0]
						+ inputs[1] + inputs[2] + inputs[3] + inputs[4], "",
				null);
		// Stops at the first null or empty value, in this order: SC name, SC vendor, DC vendor, DC
		// name, language.
		for (int i = 0; i < inputs.length; i++) {
			RepositoryUtilConv.check(inputs[i]);
		}
		// The prefix is normalised in place, so the caller's DCInfo is changed. The prefix must be
		// non-null at this point, because correctPath calls startsWith on it.
		dcInfo.setPREFIX(RepositoryUtilConv.correctPath(dcInfo.getPREFIX()));
	}

	public static void updateCustomPreperties(final String customPropertyValue, final Project project)
			throws InvalidSettingsException {
		// A null value leaves the project's custom properties as they are.
		if (customPropertyValue == null) {
			return;
		}
		// The single string is expanded into separate properties before being set on the project.
		final Properties properties = MultipleToSinglePropertyConverter
				.getProperties(customPropertyValue);
		project.setCustomProperties(properties);
	}

	/**
	 * 
	 * @param prj
	 * @return
	 */
	public static boolean isLocal(Project prj) {
		final Properties props = prj.getProjectSettings();
		// Only the exact text "true" counts. A missing key, or values like "TRUE", give false.
		return "true".equals(props.getProperty("islocal"));
	}

	/*
	 * 
	 * @param properties
	 * @return
	 */
	public static String getPrjPath(final Properties properties) {
		// Gives "<scVendor>_<scName>/<encoded DC name>". For example, sc-vendor "v", sc-name "s",
		// vendor "a.b" and dc-name "x" give "v_s/a0x2eb0x2fx".
		final String dcName = RepositoryUtilConv.getDCName(properties.getProperty("vendor"), properties.getProperty("dc-prefix"), properties.getProperty("dc-name"));
		return RepositoryUtilConv.getResourcePath(
				properties.getProperty("sc-vendor"),
				properties.getProperty("sc-name"), dcName);
	}

	/*
	 * 
	 * @param arg
	 * @throws InvalidParameterException
	 */
	private static void check(String arg) {
		// Empty and null are rejected the same way. Whitespace-only values pass.
		if ((arg == null) || "".equals(arg)) {
			Logger.simpleTrace(100, location,
					"DCInfo provided is incorrect", "", null);
			throw new InvalidParameterException(location,
					" DCInfo provided is incorrect");
		}
	}
	
	/**
	 * 
	 * @param properties
	 */
	public static void setSCFolderProperties(Properties properties) {
		final String scFolderName = getSCFolderName(properties.getProperty("sc-name"), properties.getProperty("sc-vendor"));
		// The folder is named in the same "vendor_name" form that getResourcePath uses as its
		// first path segment.
		setFolderProperties(scFolderName, properties);
	}
	
	/**
	 * 
	 * @param folderName
	 * @param properties
	 */
	private static void setFolderProperties(String folderName, Properties properties) {
		final IClient userClient = DevelopmentServer.getInstance().getRuntime()
																.getClientManager().getClient(
																	ServiceRequestBinder
																	.getCurrentRequest()
																	.getUserPrincipal());
		
		// The user's file system is addressed as "ClientWorkspaces/" followed by the client id. If
		// no file system is returned, nothing is written.
		final String SYS_PATH = "ClientWorkspaces/"; 
		final IFileSystem clFS = DevelopmentServer.getInstance ()
                .getRuntime ().getPersistencyManager ()
                .getFileSystem (SYS_PATH + userClient.getID ()); 
		
		if (clFS != null) {
			final Properties scProp = new  Properties();	
			// The accessor key is stored under the folder key "repository_key". This is the name
			// that isRequiredPropertiesExist checks.
			if (properties.getProperty("AccessorKey") != null) {
				scProp.setProperty("repository_key",properties.getProperty("AccessorKey"));
			}
			if (properties.getProperty(DCInfo.developmentConfiguration) != null) {
				scProp.setProperty(DCInfo.developmentConfiguration,properties.getProperty(DCInfo.developmentConfiguration));
			}
			final Properties folderProperties = clFS.getFolderProperties(folderName);
			// Writes only when the folder has no properties yet, or lacks the development
			// configuration or the repository key. A folder that already has both keeps its
			// values. This is the same test as the negation of isRequiredPropertiesExist.
			if (folderProperties == null || folderProperties.getProperty(DCInfo.developmentConfiguration) == null || folderProperties.getProperty("repository_key") == null)
				clFS.setFolderProperties(folderName, scProp);
		}
	}
	
	/**
	 * 
	 * @param scName
	 * @param scVendor
	 * @return
	 */
	public static String getSCFolderName(final String scName, final String scVendor) {
		// Vendor comes first. splitSCName relies on this order when it splits at the first
		// underscore.
		final String scPath = scVendor + "_"+ scName;
		return scPath;
	}
	
	/*
	 * Method to check whether it is default local SC
	 * 
	 * @param scName
	 * @param scVendor
	 * @return
	 * @throws GenericRepositoryException
	 */
	public static boolean isDefaultLocalSC(String scName, String scVendor) throws GenericRepositoryException{
		// Both defaults must be configured, or getPropertyValue throws GenericRepositoryException.
		// A null scName or scVendor simply compares as unequal.
		final String defaultSCName = getPropertyValue("ds.env.userworkspace.defaultscname");
		final String defaultSCVendor = getPropertyValue("ds.env.userworkspace.defaultscvendor");
		if(defaultSCName.equals(scName) && defaultSCVendor.equals(scVendor))
			return true;
		else
			return false;
	}

	/**
	 * checks the sc folder name
	 * @param name
	 * @return
	 */
	public static boolean isSCFolder(String name){
		//check for "_" they separate sc name and sc vendor
		if(name.indexOf('_') > 0){
			// Needs an underscore after the first character: "_x" and "x" give false, "v_x" gives
			// true.
			return true;
		}else{
			return false;
		}
	}
	
	/*
	 * Checks whether properties is not null and contains repository_key and development_configuration 
	 * as its properties.
	 * 
	 * @param properties
	 * @return
	 */
	public static boolean isRequiredPropertiesExist(Properties properties){
		// Counterpart of the write condition in setFolderProperties: true only when both keys are
		// present.
		if( properties != null && properties.getProperty("repository_key") != null && properties.getProperty(DCInfo.developmentConfiguration) != null)
			return true;
		else 
			return false;
	}
	
	/**
	 * Gets the component repository reader of the accessor registered under the given key
	 * @param key
	 * @return
	 * @throws ServiceException
	 */
	public static IComponentRepositoryReader getComponentReader(String key) throws ServiceException{
		RepositoryManager repositoryMangerService = null;
		// The repository manager is fetched from the runtime service locator on each call. Nothing
		// is cached.
		repositoryMangerService = (RepositoryManager) DevelopmentServer.getInstance().getRuntime().getServiceLocator().getService(RepositoryManager.SERVICE_KEY);
		final RepositoryAccessor repositoryAccessor = repositoryMangerService.getAccessor(key);
		// The key selects which registered accessor to use, and its component accessor supplies
		// the reader.
		return repositoryAccessor.getComponentRepositoryAccessor().getComponentRepositoryReader();
	}
	
	/**
	 * Gets the component repository writer of the accessor registered under the given key
	 * @param key
	 * @return
	 * @throws ServiceException
	 */
	public static IComponentRepositoryWriter getComponentWriter(String key) throws ServiceException{
		RepositoryManager repositoryMangerService = null;
		// Same lookup as getComponentReader, but it returns the writer side of the accessor.
		repositoryMangerService = (RepositoryManager) DevelopmentServer.getInstance().getRuntime().getServiceLocator().getService(RepositoryManager.SERVICE_KEY);
		final RepositoryAccessor repositoryAccessor = repositoryMangerService.getAccessor(key);
		return repositoryAccessor.getComponentRepositoryAccessor().getComponentRepositoryWriter();
	}

	/**
	 * Method to get the value of a given property
	 * 
	 * @param propertyName
	 * @return
	 * @throws GenericRepositoryException
	 */
	public static String getPropertyValue(String propertyName)throws GenericRepositoryException{
		
		String propertyVal = DevelopmentServer.getInstance().getRuntime().getRuntimeProperties().getProperty(propertyName);
		// A missing runtime property is logged with the property name and turned into
		// GenericRepositoryException, so callers never get null back.
		if(propertyVal == null){
			Logger.simpleLog(500, location, "default property is not set/cannot be accessed", "DS.vds_core.000101", propertyName, null);
			throw new GenericRepositoryException("default property is not set/cannot be accessed");
		}
		
		return propertyVal;		
	}
	
	/*
	 * Returns IClient from ClientManager that corresponds to user principal in the current Service request
	 * 
	 * @return IClient
	 */
	
	public static final IClient getClient() {
		// Resolved from the current request's user principal, so it fails outside a bound request.
		return DevelopmentServer.getInstance()
				.getRuntime().getClientManager()
				.getClient(
						ServiceRequestBinder.getCurrentRequest()
								.getUserPrincipal());
	}
	
	/*
	 * Returns Workspace from WorkspaceManager that corresponds to user principal in the current Service request
	 * 
	 * @return IWorkSpace
	 */
	public static final IWorkSpace getClientWorkspace() {
		// Same user resolution as getClient, but it returns the user's workspace.
		return DevelopmentServer.getInstance()
				.getRuntime()
				.getWorkspaceManager()
				.getClientWorkspace(
						ServiceRequestBinder.getCurrentRequest()
								.getUserPrincipal());
	}
	
	/**
	 * This method is to fire the event set Set Custom Properties. 
	 * @param properties
	 * @return
	 * @throws EventException
	 * @throws ServiceException
	 */
	public static SetCustomPropertiesEvent fireSetCustomPropertiesEventEvent(
			Properties properties) throws EventException, ServiceException{
		// The resource identity is read from the given keys, with the component name under
		// "ComponentName". Absent keys are passed as null.
		final ResourceInfo resourceInfo = new ResourceInfo(
				properties.getProperty("ComponentName"),
				properties.getProperty("dc-name"),
				properties.getProperty("vendor"),
				properties.getProperty("sc-name"),
				properties.getProperty("sc-vendor"),
				properties.getProperty("project-nature"),
				properties.getProperty("dc-prefix"),
				properties.getProperty("package-prefix"));
		// The accessor key becomes the resource's repository key, so listeners can tell which
		// repository is meant.
		resourceInfo.setRepositoryKey(properties.getProperty("AccessorKey"));
		final SetCustomPropertiesEvent setCustomProperties = new SetCustomPropertiesEvent(
				resourceInfo);
		DevelopmentServer.getInstance().getRuntime().getEventBroker()
				.fireEvent(setCustomProperties);
		// The fired event object itself is returned, so the caller can read it after the broker
		// has handled it.
		return setCustomProperties;
	}
	
	/**
	 * Gets activityId from project properties. Creates an Activity instance using the activity ids obtained from project properties and the
	 * component names obtained from dc info and returns the Activity instance.
	 * 
	 * @param path Project from this path is used to get activity
	 * @return Activity instance
	 * @throws PersistencyException 
	 */
	public static Activity getActivityForProject(DCInfo dcInfo, String path) throws PersistencyException{
		final IWorkSpace workspace = RepositoryUtilConv.getClientWorkspace();
		// Looks up the project by path alone and reads getAllProperties, unlike the settings-based
		// helpers above.
		final Project project = workspace.getProject(path);
		if (project != null) {
			final Properties properties = project.getAllProperties();
			final String activityId = properties.getProperty("activity-id");
			String activityName = properties.getProperty("activity-name");
			String activityDescription = properties.getProperty("activity-description");
			// A missing or empty activity id is logged and gives null. A missing project throws
			// instead, so callers must handle both outcomes.
			if (activityId == null || activityId.equals("")){
				Logger.log(300, location,"ActivityId is null for project: " + project.getName(),"");
				return null;
			}
			// Missing name and description become empty strings before the Activity is built.
			if (activityName == null)
			{
				activityName = "";
			}			
			if (activityDescription == null)
			{
				activityDescription = "";
			}
			final Activity activity = new Activity(activityId, activityName, activityDescription);
			// SC name, SC vendor and compartment come from the given DCInfo, not from the project
			// properties.
			activity.setScName(dcInfo.getScName());
			activity.setScVendor(dcInfo.getScVendor());
			activity.setCompartmentName(dcInfo.getCompartmentName());
			return activity;
		} else{
			Logger.log(300, location,"Project not found at the given path: " + path,"");
			throw new PersistencyException(
					location,
					Constants.Persistency.ERR_PERSISTENCY_NOROOT_PATH,
					new Object[] { path });

		}
	}
	
}
