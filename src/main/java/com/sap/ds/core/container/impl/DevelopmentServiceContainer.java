/*
 * Deploy-service container for the development server: it answers the engine's deploy, update,
 * remove, start, stop and download callbacks by looking up handlers through HandlerLookup (by
 * archive file name during deploy and update, by component name otherwise), forwarding each call
 * to them and turning their exceptions into DeploymentException or WarningException. Deploy and
 * update gather the handlers' ModuleMessages into one ApplicationDeployInfo, while registry
 * entries are added and removed in the commit and notify steps through updateRegistries and
 * removeFromRegistries. initialize must run first, because almost every method reads the stored
 * DeployCommunicator. The registries are filled lazily by init, which is started either from
 * lazyInitializeApps or from a registry event; isInitialised is shared between those two paths.
 * Downloads keep ConfigIndex and FileIndex hash files in the application's work directory and skip
 * re-downloading when the stored indexes still match.
 */
package com.sap.ds.core.container.impl;

import com.sap.ds.core.container.handler.DeployInfo;
import com.sap.ds.core.container.handler.HandlerLookup;
import com.sap.ds.core.container.handler.IHandler;
import com.sap.ds.core.container.handler.ModuleMessage;
import com.sap.ds.core.deploy.DeploymentConstants;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.monitoring.Monitor;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.engine.frame.core.configuration.ConfigurationException;
import com.sap.engine.frame.core.configuration.ConfigurationHandler;
import com.sap.engine.frame.core.configuration.InconsistentReadException;
import com.sap.engine.frame.core.configuration.NameNotFoundException;
import com.sap.engine.lib.io.hash.CorruptedHashException;
import com.sap.engine.lib.io.hash.FolderCompareResult;
import com.sap.engine.lib.io.hash.HashUtils;
import com.sap.engine.lib.io.hash.Index;
import com.sap.engine.services.deploy.container.AdditionalAppInfo;
import com.sap.engine.services.deploy.container.ApplicationDeployInfo;
import com.sap.engine.services.deploy.container.ContainerDeploymentInfo;
import com.sap.engine.services.deploy.container.ContainerInfo;
import com.sap.engine.services.deploy.container.ContainerInterfaceExtension;
import com.sap.engine.services.deploy.container.DeployCommunicator;
import com.sap.engine.services.deploy.container.DeploymentException;
import com.sap.engine.services.deploy.container.ExportInfo;
import com.sap.engine.services.deploy.container.FileUpdateInfo;
import com.sap.engine.services.deploy.container.ProgressListener;
import com.sap.engine.services.deploy.container.WarningException;
import com.sap.engine.services.deploy.container.op.start.ApplicationStartInfo;
import com.sap.engine.services.deploy.container.op.start.ContainerStartInfo;
import com.sap.tc.logging.Location;
import com.sap.vds.core.profiling.Profiler;
import com.sap.vds.core.registry.IRegistryListener;
import com.sap.vds.core.registry.RegistryEvent;
import com.sap.vds.core.registry.RegistryException;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

/**
 * 
 * Deploy container of the development server.
 * 
 */
public class DevelopmentServiceContainer implements ContainerInterfaceExtension, IRegistryListener {

	/**
	 * Set only by initialize. Component lists, work directories, application configurations and
	 * the list of owned applications are all read through it, so no lifecycle method can run
	 * before initialize.
	 */
	private DeployCommunicator _comm;// deploy communicator contains information about the deployment
	
	/**
	 * Shared trace location, used for entering/exiting traces and as the location of every Logger
	 * call in this class.
	 */
	private static final Location location = Location.getLocation(DevelopmentServiceContainer.class.getName());
	
	/**
	 * Guards the lazy registry fill so init runs at most once through handleRegistryChange. It is
	 * set before init is called, so a failed init is not retried by a later event. initialize
	 * resets it to false.
	 */
	private boolean isInitialised = false;

	/**
	 * Optional profiler attached from outside. While it is null, sample does nothing.
	 */
	private Profiler profiler;

	/**
	 * Only stores the communicator and clears the init flag. Registry population is deferred,
	 * matching the lazy start declared in getContainerInfo, until lazyInitializeApps or a registry
	 * event of type 4.
	 */
	public void initialize(DeployCommunicator comm) throws ServiceException {
		this._comm = comm;
		isInitialised = false;
	}

	/**
	 * The flag is set before init so a later type-4 registry event does not run init again, even
	 * if this call fails. The DeploymentException is wrapped because the caller expects a
	 * ServiceException.
	 */
	public void lazyInitializeApps() throws ServiceException {
		isInitialised = true;
		try {
			init();
		} catch (DeploymentException e) {
			throw new ServiceException(DevelopmentServiceContainer.location, "failed to initialise container", e);
		}
	}

	/**
	 * The container, service and module all get the same name. The same literal is also the
	 * sub-configuration name read by deleteConfiguration and by the index checks below.
	 */
	public ContainerInfo getContainerInfo() {
		location.entering("getContainerInfo");
		
		ContainerInfo info = new ContainerInfo();
		info.setFileExtensions(DeploymentConstants.DS_ARCHIVE_EXTENSIONS);
		info.setName("developmentserver");
		info.setServiceName("developmentserver");
		info.setModuleName("developmentserver");

		info.setJ2EEContainer(false);
		info.setSupportingLazyStart(true);// initialization of the registry will be upon first request
		info.setSupportingParallelism(true);

		location.exiting();
		return info;
	}

	/**
	 * Entries of DS_ARCHIVE_EXTENSIONS are tried in array order, and the loop stops at the first
	 * one found anywhere in the file name (indexOf, not endsWith). The name is then cut before
	 * that occurrence. For example, if an entry were ".x", the file "app.x" would give "app".
	 */
	public String getApplicationName(File standaloneFile) throws DeploymentException {
		int parindex = 0;
		String[] archiveExtensions = DeploymentConstants.DS_ARCHIVE_EXTENSIONS;

		for (int i = 0; i < archiveExtensions.length; i++) {
			parindex = standaloneFile.getName().indexOf(archiveExtensions[i]);
			if (parindex != -1) {
				break;
			}
		}
		return standaloneFile.getName().substring(0, parindex);
	}

	/**
	 * Runs in two phases. First, every handler of every component removes that component's objects
	 * from the registries, given the work directory. Then the whole application is unregistered.
	 * Any exception jumps straight to a catch block, so the final unregisterApplication runs only
	 * if every handler call succeeded.
	 */
	public void notifyRemove(String appName) throws WarningException {
		String[] components = null;

		try {
			components = _comm.getApplicationComponents(appName);

			// for each component removing all associated objects from the registries
			for (int i = 0; (components != null) && (i < components.length); i++) {
				// The lookup key here is the component name stored by the communicator. During
				// deploy the key is the archive file name.
				IHandler[] handlers = HandlerLookup.getInstance().getHandlers(components[i]);
				for (int j = 0; j < handlers.length; j++)
					handlers[j].removeFromRegistries(_comm.getMyWorkDirectory(appName), appName, components[i]);
			}

			// finally removing the whole application
			IDevelopmentServerRuntimeExtension rt = (IDevelopmentServerRuntimeExtension) DevelopmentServer
					.getInstance().getRuntime();
			// Reached only after all components were processed without an exception.
			rt.getRegistryManager().getRegistry().unregisterApplication(appName);

		} catch (ServiceException e) {
			Object param[] = { e.getMessage() };
			Logger.simpleTrace(500, location, "Service Exception caught. {0}", "",
					"DS.ds_core.000011", e, param);
			throw new WarningException("Failed to notify remove ", e);
		} catch (DeploymentException e) {
			Object param[] = { e.getMessage() };
			Logger.simpleTrace(500, location, "Deployment exception caught {0}", "",
					"DS.ds_core.000013", e, param);
			throw new WarningException("Failed to notify remove ", e);
		} catch (com.sap.ds.core.exceptions.WarningException e) {
			Object param[] = { e.getMessage() };
			Logger.simpleTrace(500, location, "Warning exception caught {0}", "",
					"DS.ds_core.000012", e, param);
			throw new WarningException("Failed to notify remove", e);
		} catch (IOException e) {
			Object param[] = { e.getMessage() };
			Logger.simpleTrace(500, location, "IO exception caught {0}", "",
					"DS.ds_core.000018", e, param);
			throw new WarningException("Failed to notify remove", e);
		}

	}

	/**
	 * Asks every handler of every component to undeploy against the application's root
	 * configuration. The component list is read outside the try, so a DeploymentException from the
	 * communicator propagates unchanged. A handler ServiceException becomes a DeploymentException,
	 * while a handler warning stays a WarningException.
	 */
	public void remove(String appName, ConfigurationHandler configHandler, Configuration appRoot)
			throws DeploymentException, WarningException {
		
		String[] components = _comm.getApplicationComponents(appName);

		// for calling undeploy a full remove!
		try {
			for (int i = 0; (components != null) && (i < components.length); i++) {
				IHandler[] handlers = HandlerLookup.getInstance().getHandlers(components[i]);
				for (int j = 0; j < handlers.length; j++)
					handlers[j].undeploy(appRoot, appName, components[i]);
			}
		} catch (ServiceException e) {
			throw new DeploymentException("Failed to remove", e);
		} catch (com.sap.ds.core.exceptions.WarningException e) {
			throw new WarningException("Failed to remove application : " + appName, e);
		}

	}

	/**
	 * Matches the file name case-insensitively and returns the first match. It returns null when
	 * no archive is a SAP_MANIFEST.MF, which deploy and makeUpdate treat as nothing to deploy.
	 */
	private File getSAPManifestFile(File[] files) throws DeploymentException {
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().equalsIgnoreCase("SAP_MANIFEST.MF")) {
				return files[i];
			}
		}
		return null;
	}

	/**
	 * Returns null without calling any handler when every file ends in .mf (including an empty
	 * array) or when no SAP_MANIFEST.MF is among the archives. Otherwise every archive, the
	 * manifest included, is passed to its handlers. Non-null ModuleMessages are collected and
	 * merged into one ApplicationDeployInfo. The first handler failure aborts the whole deploy
	 * with a DeploymentException.
	 */
	public ApplicationDeployInfo deploy(File[] archives, ContainerDeploymentInfo dinfo, Properties properties)
			throws DeploymentException {

		if (containsOnlyManifests(archives)) {
			return null;
		}

		File sapManifest = getSAPManifestFile(archives);

		if (sapManifest == null) {
			return null;
		}

		// The resulting properties hold only application_name and provider_name. Their values come
		// from the manifest when it can be read, otherwise from the incoming deploy properties.
		Properties prop = DevelopmentServiceContainer.this.updateDcNameVendor(sapManifest, dinfo.getApplicationName(),
				properties);

		ArrayList moduleMessages = new ArrayList();
		for (int i = 0; i < archives.length; i++) {
			IHandler[] handlers = HandlerLookup.getInstance().getHandlers(archives[i].getName());

			try {
				for (int j = 0; j < handlers.length; j++) {
					// Each handler gets its own DeployInfo built from the same archive, manifest,
					// deployment info, communicator and properties.
					DeployInfo deployInfo = new DeployInfo(archives[i], sapManifest, dinfo, _comm, prop);
					ModuleMessage moduleMessage = handlers[j].deploy(deployInfo);
					if (moduleMessage != null) {
						moduleMessages.add(moduleMessage);
					}
				}
			} catch (ServiceException e) {
				Object param[] = { e.getMessage() };
				Logger.simpleTrace(500, location, "Service Exception caught. {0}", "",
						"DS.ds_core.000011", e, param);
				throw new DeploymentException(e.getMessage(), e);
			} catch (Exception e) {
				Object param[] = { e.getMessage() };
				Logger.simpleTrace(500, location, "Exception caught. {0}", "",
						"DS.ds_core.000016", e, param);
				throw new DeploymentException(e.getMessage(), e);
			}
		}

		return buildApplicationDeployInfo(prop, dinfo, moduleMessages, sapManifest);
	}

	/**
	 * Returns null when no handler produced a message. Otherwise the info starts out optional and
	 * becomes non-optional as soon as one message is non-optional. Class-loader files are appended
	 * in message order, duplicates included. Component names are de-duplicated through the map
	 * keys, and one synthesized name/vendor entry is always added.
	 */
	private ApplicationDeployInfo buildApplicationDeployInfo(Properties deployProperties,
			ContainerDeploymentInfo containerDeploymentInfo, ArrayList moduleMessages, File sapManifestFile) {
		if ((moduleMessages != null) && (moduleMessages.size() > 0)) {
			ApplicationDeployInfo applicationDeployInfo = new ApplicationDeployInfo();

			// We set here the container as optional to be eliminated in case there are no components to
			// be deployed
			applicationDeployInfo.setOptionalContainer(true);

			ArrayList classLoaderFiles = new ArrayList();
			HashMap componentNames = new HashMap();

			for (int i = 0; i < moduleMessages.size(); i++) {
				ModuleMessage moduleMessage = (ModuleMessage) moduleMessages.get(i);

				// If there is at least one component => set container to be not optional!
				if (!moduleMessage.isOptionalContainer()) {
					applicationDeployInfo.setOptionalContainer(false);
				}

				if ((moduleMessage.getClassLoaderFiles() != null) && (moduleMessage.getClassLoaderFiles().size() > 0)) {
					classLoaderFiles.addAll(moduleMessage.getClassLoaderFiles());
				}

				// Null and empty component names are skipped, so only real names are reported.
				if ((moduleMessage.getComponentName() != null) && (!moduleMessage.getComponentName().equals(""))) {
					componentNames.put(moduleMessage.getComponentName(), moduleMessage.getComponentName());
				}
			}

			// There is no separator between the prefix and the name. For example, application_name
			// "foo" and provider_name "bar" give "dcName_dcVendorfoo#bar". A missing property is
			// concatenated as the text "null".
			String dcNameVendor = "dcName_dcVendor" + deployProperties.getProperty("application_name") + "#"
					+ deployProperties.getProperty("provider_name");
			componentNames.put(dcNameVendor, dcNameVendor);

			applicationDeployInfo.setFilesForClassloader((String[]) classLoaderFiles.toArray(new String[] {}));
			// The names come from HashMap values, so their order in the array is unspecified.
			applicationDeployInfo.setDeployedComponentNames((String[]) componentNames.values().toArray(new String[] {}));

			return applicationDeployInfo;
		}

		return null;
	}

	/**
	 * Starts from application_name and provider_name of the given deploy properties and replaces
	 * both with the manifest's values once it has been loaded. An open or read failure is only
	 * traced, and the deploy-property values are kept.
	 */
	private Properties updateDcNameVendor(File sapManifestFile, String appName, Properties deployProperties) {
		FileInputStream fileInputStream = null;
		String dcName = deployProperties.getProperty("application_name");
		String dcVendor = deployProperties.getProperty("provider_name");
		try {
			if (sapManifestFile != null) {
				fileInputStream = new FileInputStream(sapManifestFile);
				SapManifest sapManifest = new SapManifest(fileInputStream);
				sapManifest.load();

				dcName = sapManifest.getDcName();
				dcVendor = sapManifest.getDcVendor();
			}
		} catch (FileNotFoundException e) {
			// the values from the deploy properties are kept
			Logger.simpleTrace(300, location, "Could not find sap manifest.", "", null);
		} catch (IOException e) {
			Logger.simpleTrace(300, location, "Could not find sap manifest.", "", null);
		} finally {
			// Reached on every path, so the manifest stream is handed to StreamHelper.close even
			// after a read failure. The stream is still null when the manifest was null or could
			// not be opened.
			StreamHelper.close(fileInputStream);
		}

		Properties prop = new Properties();
		prop.put("application_name", dcName);
		prop.put("provider_name", dcVendor);
		return prop;
	}

	/**
	 * The dc name and vendor come from the application manager's stored info for appName, not from
	 * deployProperties, which is why commitDeploy can pass null. Every handler of every component
	 * then updates the registries from the read-only application configuration and the work
	 * directory. Any failure is logged and reported as a WarningException.
	 */
	public void notifyDeployedComponents(String appName, Properties deployProperties) throws WarningException {
		String[] components = null;

		try {
			components = _comm.getApplicationComponents(appName);
			// Casts through the runtime extension to the concrete Runtime boot context to reach
			// the ApplicationManager. A different runtime implementation would fail here with
			// ClassCastException, which the final catch turns into a warning.
			ApplicationManager appMgr = ((com.sap.ds.core.runtime.impl.Runtime) ((IDevelopmentServerRuntimeExtension) DevelopmentServer
					.getInstance().getRuntime()).getBootContext()).getApplicationManager();
			Properties prop = appMgr.getApplicationInfo(appName);
			String dcName = prop.getProperty("dcName");
			String dcVendor = prop.getProperty("dcVendor");

			for (int i = 0; (components != null) && (i < components.length); i++) {
				IHandler[] handlers = HandlerLookup.getInstance().getHandlers(components[i]);

				for (int j = 0; j < handlers.length; j++) {
					handlers[j].updateRegistries(_comm.getAppConfigurationForReadAccess(appName), _comm
							.getMyWorkDirectory(appName), appName, components[i], dcName, dcVendor);
				}
			}

		} catch (ServiceException e) {
			Object param[] = { e.getMessage() };
			Logger.simpleTrace(500, location, "Service Exception caught. {0}", "",
					"DS.ds_core.000011", e, param);
			throw new WarningException("Failed to notify deployed components ", e);
		} catch (com.sap.ds.core.exceptions.WarningException e) {
			Object param[] = { e.getMessage() };
			Logger.simpleTrace(500, location, "Warning Exception caught. {0}", "",
					"DS.ds_core.000012", e, param);
			throw new WarningException("Failed to notify deployed components ", e);
		} catch (ConfigurationException e) {
			Object param[] = { e.getMessage() };
			Logger.simpleTrace(500, location, "Configuration Exception caught. {0}", "",
					"DS.ds_core.000020", e, param);
			throw new WarningException("Failed to notify deployed components ", e);
		} catch (IOException e) {
			Object param[] = { e.getMessage() };
			Logger.simpleTrace(500, location, "IO Exception caught. {0}", "",
					"DS.ds_core.000018", e, param);
			throw new WarningException("Failed to notify deployed components ", e);
		} catch (DeploymentException e) {
			Object param[] = { e.getMessage() };
			Logger.simpleTrace(500, location, "Deployment Exception caught. {0}", "",
					"DS.ds_core.000013", e, param);
			throw new WarningException("Failed to notify deployed components ", e);
		} catch (Exception e) {
			Object param[] = { e.getMessage() };
			Logger.simpleTrace(500, location, "Exception caught. {0}", "",
					"DS.ds_core.000016", e, param);
			throw new WarningException(e.getMessage(), e);
		}
	}

	public void prepareDeploy(String appName, Configuration config)
			throws DeploymentException, WarningException {
		// do nothing
	}

	/**
	 * Registries are filled only once the deployment is committed, by reusing
	 * notifyDeployedComponents. Its warning is wrapped once more with a cache-related message.
	 */
	public void commitDeploy(String appName) throws WarningException {
		try {
			notifyDeployedComponents(appName, null);
		} catch (WarningException e1) {
			throw new WarningException("Failed to update caches", e1);
		}
	}

	public void rollbackDeploy(String appName) throws WarningException {
		// do nothing
	}

	/**
	 * Returns true only when at least one file is not a .mf file and the application is already
	 * owned by this container (a case-insensitive name match in ismyApp).
	 */
	public boolean needUpdate(File[] files, ContainerDeploymentInfo dinfo, Properties properties)
			throws DeploymentException, WarningException {

		if (containsOnlyManifests(files)) {
			return false;
		}

		if (ismyApp(dinfo.getApplicationName())) {
			return true;
		}

		return false;
	}

	/**
	 * Uses the same rule as needUpdate, so every update this container takes part in also stops
	 * the application.
	 */
	public boolean needStopOnUpdate(File[] files, ContainerDeploymentInfo dinfo, Properties properties)
			throws DeploymentException, WarningException {

		if (containsOnlyManifests(files)) {
			return false;
		}

		if (ismyApp(dinfo.getApplicationName())) {
			return true;
		}

		return false;
	}

	/**
	 * Deletes the stored developmentserver sub-configuration before any other check, so even an
	 * update that returns null for manifest-only input or a missing SAP manifest clears it. The
	 * rest mirrors deploy, except that handlers are asked to redeploy.
	 */
	public ApplicationDeployInfo makeUpdate(File[] archives, ContainerDeploymentInfo dinfo, Properties properties)
			throws DeploymentException {
		deleteConfiguration(dinfo.getConfiguration());

		if (containsOnlyManifests(archives)) {
			return null;
		}

		File sapManifest = getSAPManifestFile(archives);

		if (sapManifest == null) {
			return null;
		}

		Properties prop = DevelopmentServiceContainer.this.updateDcNameVendor(sapManifest, dinfo.getApplicationName(),
				properties);

		ArrayList moduleMessages = new ArrayList();

		for (int i = 0; i < archives.length; i++) {
			IHandler[] handlers = HandlerLookup.getInstance().getHandlers(archives[i].getName());
			try {
				for (int j = 0; j < handlers.length; j++) {
					// Built fresh for each handler, as in deploy.
					DeployInfo deployInfo = new DeployInfo(archives[i], sapManifest, dinfo, _comm, prop);
					ModuleMessage moduleMessage = handlers[j].redeploy(deployInfo);
					if (moduleMessage != null) {
						moduleMessages.add(moduleMessage);
					}
				}
			} catch (ServiceException e) {
				Object param[] = { e.getMessage() };
				Logger.simpleTrace(500, location, "Service Exception caught. {0}", "",
						"DS.ds_core.000011", e, param);
				throw new DeploymentException(e.getMessage(), e);
			} catch (Exception e) {
				Object param[] = { e.getMessage() };
				Logger.simpleTrace(500, location, "Exception caught. {0}", "",
						"DS.ds_core.000016", e, param);
				throw new DeploymentException(e.getMessage(), e);
			}
		}

		return buildApplicationDeployInfo(prop, dinfo, moduleMessages, sapManifest);

	}

	/**
	 * Deletes the developmentserver child of the given configuration when appRoot is non-null.
	 * Failures, such as the child being absent, are only logged, so makeUpdate continues.
	 */
	private void deleteConfiguration(Configuration appRoot) {

		try {
			if (appRoot != null) {
				Configuration devserverConfig = appRoot.getSubConfiguration("developmentserver");
				devserverConfig.deleteConfiguration();
			}
		} catch (NameNotFoundException e) {
			Logger.simpleTrace(500, location, "Failed during delete of devseserver configuration.",
					"", "DS.ds_core.000021", e, null);
		} catch (InconsistentReadException e) {
			Logger.simpleTrace(500, location, "Failed during delete of devseserver configuration.",
					"", "DS.ds_core.000021", e, null);
		} catch (ConfigurationException e) {
			Logger.simpleTrace(500, location, "Failed during delete of devseserver configuration.",
					"", "DS.ds_core.000021", e, null);
		}
	}

	/**
	 * Removes the application's whole work directory recursively, including the ConfigIndex and
	 * FileIndex files kept there. A failure to resolve the directory is logged, not thrown.
	 */
	private void deleteDownloadedFiles(String appName) {
		try {
			String myWorkingDirectory = _comm.getMyWorkDirectory(appName);
			File devserverFolder = new File(myWorkingDirectory);
			if (devserverFolder.exists()) {
				deleteDir(devserverFolder);
			}
		} catch (IOException e) {
			Object[] param = { appName };
			Logger.simpleTrace(500, location,
					"Failed to delete downloaded file contents for application {0}", "",
					"DS.ds_core.000022", e, param);
		}
	}

	/**
	 * Refreshes the registries by removing all entries for the application and registering them
	 * again. If notifyRemove throws, re-registration is not attempted and the warning propagates.
	 */
	public void notifyUpdatedComponents(String appName, Configuration config, Properties properties)
			throws WarningException {

		// do not send the ap config
		notifyRemove(appName);

		notifyDeployedComponents(appName, properties);

	}

	public void prepareUpdate(String appName) throws DeploymentException, WarningException {
		// do nothing
	}

	/**
	 * ConfigurationException can only come from fetching the read-access configuration. The method
	 * always returns null when it does not throw.
	 */
	public ApplicationDeployInfo commitUpdate(String appName) throws WarningException {

		try {
			notifyUpdatedComponents(appName, _comm.getAppConfigurationForReadAccess(appName), null);
		} catch (WarningException e) {
			Object param[] = { e.getMessage() };
			Logger.simpleTrace(500, location, "Warning Exception caught. {0}", "",
					"DS.ds_core.000012", e, param);
			throw new WarningException("failed to update", e);
		} catch (ConfigurationException e) {
			Object param[] = { e.getMessage() };
			Logger.simpleTrace(500, location, "Configuration exception caught {0}", "",
					"DS.ds_core.000020", e, param);
			throw new WarningException("failed to update", e);
		} catch (Exception e) {
			Object param[] = { e.getMessage() };
			Logger.simpleTrace(500, location, "Exception caught {0}", "",
					"DS.ds_core.000016", e, param);
			throw new WarningException(e.getMessage(), e);
		}
		return null;
	}

	public void rollbackUpdate(String appName, Configuration config, Properties properties) throws WarningException {
		// do nothing
	}

	public void remove(String appName) throws DeploymentException, WarningException {
		// do nothing - already handled before by remove(String appName, ConfigurationHandler configHandler,
		// Configuration appRoot)
	}

	/**
	 * Lower-casing with Locale.ENGLISH keeps the ".mf" test independent of the default locale's
	 * case rules. An empty array returns true.
	 */
	private boolean containsOnlyManifests(File[] files) {
		for (int i = 0; i < files.length; i++) {
			if (!files[i].getName().toLowerCase(Locale.ENGLISH).endsWith(".mf")) {
				return false;
			}
		}
		return true;
	}

	public void downloadApplicationFiles(String appName, Configuration config) throws DeploymentException,
			WarningException {
		// The engine's download request is delegated to the index-aware download below.
		internalAppDownload(appName, config);
	}

	/**
	 * Decides whether the work directory must be rebuilt. The configuration check runs only when
	 * the configuration is flagged as indexed. The file-system check runs only when indexing is
	 * enabled and the configuration matched; with indexing disabled it counts as consistent.
	 * Otherwise the folder is deleted, handlers download every component, and the index files are
	 * rewritten. An unindexed configuration therefore always triggers a full download.
	 */
	private void internalAppDownload(String appName, Configuration config) throws WarningException,
			DeploymentException {
		boolean isFileSystemConsistent = false;
		boolean isConfigFileSystemConsistent = false;

		boolean isFileSystemIndexingEnabled = isFileSystemIndexingEnabled();
		boolean isConfigurationIndexed = isConfigurationIndexed(appName, config);
		try {
			String _myWorkingDirectory = _comm.getMyWorkDirectory(appName);

			File devserverFolder = new File(_myWorkingDirectory);

			// Without an indexed configuration, isConfigFileSystemConsistent stays false, so the
			// download below always happens.
			if (isConfigurationIndexed) {
				isConfigFileSystemConsistent = isConfigFileSystemConsistent(appName, devserverFolder,
						_myWorkingDirectory, config);
			}

			if (isFileSystemIndexingEnabled) {
				if (isConfigFileSystemConsistent) {
					// compare the file system index only if file system indexing is enabled
					isFileSystemConsistent = isFileSystemConsistent(appName, devserverFolder,
							_myWorkingDirectory, config);
				}
			} else {
				isFileSystemConsistent = true; // ignore filesystem index checking
			}

			// Example: indexed configuration, indexing enabled, matching ConfigIndex and FileIndex
			// gives true and true, so nothing is downloaded. With a ConfigIndex mismatch, the file
			// check is skipped, both flags stay false and everything is downloaded again.
			if (isFileSystemConsistent && isConfigFileSystemConsistent) {
				return; // filesystem and configuration are consistent, nothing to download
			}
			deleteDownloadedFiles(appName);

			String[] components = _comm.getApplicationComponents(appName);

			for (int i = 0; (components != null) && (i < components.length); i++) {
				IHandler[] handlers = HandlerLookup.getInstance().getHandlers(components[i]);

				for (int j = 0; j < handlers.length; j++) {
					handlers[j].downloadToFileSystem(config, _myWorkingDirectory, appName, components[i]);
				}
			}

			// FileIndex must be written before ConfigIndex, because
			// synchronizeFileSystemIndexFiles deletes ConfigIndex while hashing the folder.
			if (isFileSystemIndexingEnabled) {
				synchronizeFileSystemIndexFiles(devserverFolder, appName, _myWorkingDirectory, config);
			}

			if (isConfigurationIndexed) {
				synchronizeConfigIndex(devserverFolder, appName, _myWorkingDirectory, config);
			}

		} catch (ServiceException e) {
			throw new WarningException("Failed to download applicationFile", e);
		} catch (com.sap.ds.core.exceptions.WarningException e) {
			Object param[] = { e.getMessage() };
			Logger.simpleTrace(500, location, "Warning exception caught {0}", "",
					"DS.ds_core.000012", e, param);
			throw new WarningException("Failed to download applicationFile", e);
		} catch (IOException e) {
			Object param[] = { e.getMessage() };
			Logger.simpleTrace(500, location, "IO exception caught {0}", "",
					"DS.ds_core.000018", e, param);
			throw new WarningException("Failed to download applicationFile", e);
		} catch (Exception e) {
			Object param[] = { e.getMessage() };
			Logger.simpleTrace(500, location, "Exception caught {0}", "",
					"DS.ds_core.000016", e, param);
			throw new DeploymentException(e.getMessage(), e);
		}
	}

	/**
	 * True when the developmentserver sub-configuration or the application configuration itself
	 * has the index flag set. Any exception while reading either one is logged and yields false.
	 */
	private boolean isConfigurationIndexed(String appName, Configuration config) {
		try {
			// configuration type flag 4 marks an indexed configuration
			return (((config.getSubConfiguration("developmentserver").getConfigurationType() & 4))!=0 ||
					((config.getConfigurationType() & 4)!= 0));
		} catch (Exception e) {
			Object[] param = { appName };
			Logger.simpleTrace(500, location, "Error in accessing configuration for {0}", "",
					"DS.ds_core.000023", e, param);
		}
		return false;
	}

	/**
	 * Returns true only when the work folder and its ConfigIndex file exist, the persisted index
	 * parses, a current configuration index can be obtained and comparing the two shows no change.
	 * Every configuration, IO or corrupted-hash error is logged and yields false.
	 */
	private boolean isConfigFileSystemConsistent(String appName, File devserverFolder,
			String myWorkingDirectory, Configuration config) {
		if (!devserverFolder.exists()) {
			return false; // cannot validate without an existing filesystem, return false
		}

		File configIndexFile = null;
		FileInputStream cFis = null;

		try {
			configIndexFile = new File(myWorkingDirectory + File.separator + "ConfigIndex"); 
			if (!configIndexFile.exists()) {
				return false; // no config index file available
			}

			cFis = new FileInputStream(configIndexFile);
			if (cFis == null) {
				return false;
			}
			// Parses the persisted index from the stream. Unreadable content raises
			// CorruptedHashException, which is caught below.
			Index persistedConfigIndex = HashUtils.getIndex(cFis);

			if(persistedConfigIndex == null) {
				return false;
			}
			// compare config index with persisted configindex
			Index configIndex = null;

			// The current index is taken from the sub-configuration when that is flagged.
			// Otherwise, when only the root is flagged, it is the developmentserver folder found
			// inside the root's index. synchronizeConfigIndex uses the same choice.
			if((config.getSubConfiguration
					("developmentserver").getConfigurationType() & 4) != 0) {
				configIndex = config.getSubConfiguration("developmentserver").getIndex();
			}else if ((config.getConfigurationType() & 4) != 0){
				configIndex = getContCfgIndex(config);
			}

			if(configIndex == null) {
				return false;
			}

			// do not cut out added/removed elements
			FolderCompareResult fcr = configIndex.compare(persistedConfigIndex, false);
			if (fcr.isChanged()) {
				return false;
			}
			return true;

		} catch (NameNotFoundException e) {
			Object[] param = { "developmentserver", appName };
			Logger.simpleLog(500, location,
					"Cannot find the configuration with the name {0} for the application {1}.", "",
					"DS.ds_core.000024", e, param);
		} catch (InconsistentReadException e) {
			Object[] param = { appName };
			Logger.simpleLog(500, location, "Error in accessing configuration for {0}", "",
					"DS.ds_core.000025", e, param);
		} catch (ConfigurationException e) {
			Object[] param = { appName };
			Logger.simpleLog(500, location, "Error in accessing configuration for {0}", "",
					"DS.ds_core.000025", e, param);
		} catch (FileNotFoundException e) {
			Object[] param = { appName };
			Logger.simpleLog(500, location, "Index file not found for {0}", "",
					"DS.ds_core.000026", e, param);
		} catch (CorruptedHashException e) {
			Object[] param = { appName };
			Logger.simpleLog(500, location,
					"Corrupted persisted index located for the application {0}", "",
					"DS.ds_core.000027", e, param);
		} catch (IOException e) {
			Object[] param = { appName };
			Logger.simpleLog(500, location,
					"Failed to access persisted index file contents for application {0}", "",
					"DS.ds_core.000028", e, param);
		} finally {
			// Closes the stream on every exit, including the early returns inside the try.
			if (cFis != null) {
				try {
					cFis.close();
				} catch (IOException e) {
					Object[] param = { appName };
					Logger.simpleLog(500, location,
							"Error in closing index file inputstream for {0}", "",
							"DS.ds_core.000029", e, param);
				}
			}
		}
		return false;
	}

	/**
	 * Persists the current configuration index into ConfigIndex, choosing the source index as
	 * isConfigFileSystemConsistent does. When no index is available, nothing is written, so the
	 * next download check finds no file and downloads again.
	 */
	private void synchronizeConfigIndex(File devserverFolder, String appName, String myWorkingDirectory,
			Configuration config) {
		if (!devserverFolder.exists()) {
			return;
		}
		File configIndexFile = null;
		try {
			configIndexFile = new File(myWorkingDirectory + File.separator + "ConfigIndex");
			Index configIndex = null;

			if((config.getSubConfiguration
					("developmentserver").getConfigurationType() & 4) != 0) {
				configIndex = config.getSubConfiguration("developmentserver").getIndex();
			}else if ((config.getConfigurationType() & 4) != 0){
				configIndex = getContCfgIndex(config);
			}

			if (configIndex == null) {
				return; // fail silently and try again the next time the update method will be called.
			}
			saveFile(configIndexFile.getPath(), configIndex.toByteArr());
		} catch (NameNotFoundException e) {
			Object[] param = { "developmentserver", appName };
			Logger.simpleLog(500, location,
					"Can not find the configuration with name {0} for application {1}", "",
					"DS.ds_core.000030", e, param);
		} catch (ConfigurationException e) {
			Object[] param = { appName };
			Logger.simpleLog(500, location, "Error in accessing configuration for {0}", "",
					"DS.ds_core.000025", e, param);
		} catch (IOException e) {
			Object[] param = { appName };
			Logger.simpleLog(500, location,
					"Failed to access persisted index file contents for application {0}", "",
					"DS.ds_core.000028", e, param);
		}
	}

	/**
	 * Only the exact, case-sensitive value "true" of ds.core.index.filesystem enables indexing. An
	 * absent value or "TRUE" leaves it disabled.
	 */
	private boolean isFileSystemIndexingEnabled() {
		String _enableFileSystem = DevelopmentServer.getInstance().getRuntime().getRuntimeProperties()
				.getProperty("ds.core.index.filesystem");
		if (_enableFileSystem != null && _enableFileSystem.equals("true")) {
			return true;
		}
		return false;
	}

	/**
	 * Reads the persisted FileIndex, then deletes both index files before hashing the work folder.
	 * The fresh hash then covers the same files that synchronizeFileSystemIndexFiles hashed when
	 * FileIndex was written. A failed delete, a missing file or any difference yields false.
	 */
	private boolean isFileSystemConsistent(String appName, File devserverFolder,
			String myWorkingDirectory, Configuration conf) {
		if (!devserverFolder.exists()) {
			return false; // cannot validate without an existing filesystem, return false
		}

		File fileSystemIndexFile = null;
		FileInputStream fFis = null;

		try {
			fileSystemIndexFile = new File(myWorkingDirectory + File.separator + "FileIndex");
			if (!fileSystemIndexFile.exists()) {
				return false; // no file index file available
			}
			fFis = new FileInputStream(fileSystemIndexFile);
			if (fFis == null) {
				return false;
			}
			Index persistedFileIndex = HashUtils.getIndex(fFis);
			// The stream is closed before the delete below, since an open file may not be
			// deletable on some platforms. The extra close in finally has no effect on an already
			// closed FileInputStream.
			fFis.close();
			if (persistedFileIndex == null) {
				return false;
			}

			File configSystemIndexFile = new File(myWorkingDirectory + File.separator + "ConfigIndex");

			// delete existing index files and recalculate as the user might have modified something at
			// config level
			if (!fileSystemIndexFile.delete() || !configSystemIndexFile.delete()) {
				return false;
			}

			Index currentCalculatedFileIndex = HashUtils.getIndex(devserverFolder);

			FolderCompareResult fcr2 = persistedFileIndex.compare(currentCalculatedFileIndex, false);
			if (fcr2.isChanged()) {
				return false;
			}
			return true;
		} catch (FileNotFoundException e) {
			Object[] param = { appName };
			Logger.simpleLog(500, location, "Index file not found for {0}", "",
					"DS.ds_core.000026", e, param);
		} catch (CorruptedHashException e) {
			Object[] param = { appName };
			Logger.simpleLog(500, location,
					"Corrupted persisted file system index located for the application {0}", "",
					"DS.ds_core.000031", e, param);
		} catch (IOException e) {
			Object[] param = { appName };
			Logger.simpleLog(500, location,
					"Failed to access persisted index file contents for application {0}", "",
					"DS.ds_core.000028", e, param);
		} finally {
			if (fFis != null) {
				try {
					fFis.close();
				} catch (IOException e) {
					Object[] param = { appName };
					Logger.simpleLog(500, location,
							"Error in closing index file inputstream for {0}", "",
							"DS.ds_core.000032", e, param);
				}
			}
		}
		return false;
	}

	/**
	 * Deletes FileIndex and ConfigIndex first so the new hash covers only the downloaded content,
	 * then writes the hash to FileIndex. ConfigIndex is left deleted for synchronizeConfigIndex to
	 * recreate. A null hash leaves no FileIndex, so the next check fails and downloads again.
	 */
	private void synchronizeFileSystemIndexFiles(File devserverFolder, String appName,
			String myWorkingDirectory, Configuration config) {
		if (!devserverFolder.exists()) {
			return; // cannot create the index file without an existing filesystem
		}
		File configIndexFile = new File(myWorkingDirectory + File.separator + "ConfigIndex");
		try {
			File devServerFolderIndexFile = new File(myWorkingDirectory + File.separator + "FileIndex");
			if (devServerFolderIndexFile.exists()) {
				devServerFolderIndexFile.delete();
			}
			if (configIndexFile.exists()) {
				configIndexFile.delete(); // delete the config index file also
			}
			Index currentCalculatedFileIndex = HashUtils.getIndex(devserverFolder);
			if (currentCalculatedFileIndex == null) {
				return; // fail silently and try again the next time the update method will be called.
			}

			saveFile(devServerFolderIndexFile.getPath(), currentCalculatedFileIndex.toByteArr());

		} catch (IOException e) {
			Object[] param = { appName };
			Logger.simpleLog(500, location, "Error in accessing inputstream for {0}", "",
					"DS.ds_core.000033", e, param);
		}
	}

	/**
	 * Writes nothing, and creates no file, when bytes is null. Otherwise it overwrites the file
	 * and closes it in finally. IOExceptions reach the caller, which logs them.
	 */
	private void saveFile(String path, byte[] bytes) throws IOException {
		if (bytes != null) {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(path);
				fos.write(bytes);
			} finally {
				if (fos != null) {
					fos.close();
				}
			}

		}
	}

	/**
	 * Forwards the start preparation to every handler of every component, with the work directory.
	 * ServiceException and IOException become a DeploymentException without a cause, a handler
	 * warning stays a warning, and any other exception becomes a DeploymentException that keeps
	 * its cause.
	 */
	public void prepareStart(String appName, Configuration config) throws DeploymentException, WarningException {

		String[] components = _comm.getApplicationComponents(appName);

		try {
			for (int i = 0; (components != null) && (i < components.length); i++) {
				IHandler[] handlers = HandlerLookup.getInstance().getHandlers(components[i]);

				for (int j = 0; j < handlers.length; j++) {
					handlers[j].prepareStart(config, _comm.getMyWorkDirectory(appName), appName, components[i]);
				}
			}
		} catch (ServiceException e) {
			Object param[] = { e.getMessage() };
			Logger.simpleTrace(500, location, "Service Exception caught. {0}", "",
					"DS.ds_core.000011", e, param);
			throw new DeploymentException("Failed on start of application remove" + appName);
		} catch (com.sap.ds.core.exceptions.WarningException e) {
			Object param[] = { e.getMessage() };
			Logger.simpleTrace(500, location, "Warning exception caught {0}", "",
					"DS.ds_core.000012", e, param);
			throw new WarningException("Failed to download applicationFile", e);
		} catch (IOException e) {
			Object param[] = { e.getMessage() };
			Logger.simpleTrace(500, location, "IO exception caught {0}", "",
					"DS.ds_core.000018", e, param);
			throw new DeploymentException("Failed on start of application remove" + appName);
		} catch (Exception e) {
			Object param[] = { e.getMessage() };
			Logger.simpleTrace(500, location, "IO exception caught {0}", "",
					"DS.ds_core.000016", e, param);
			throw new DeploymentException(e.getMessage(), e);
		}
	}

	public void commitStart(String appName) throws WarningException {
		// nothing to do here
	}

	public void rollbackStart(String appName) throws WarningException {
		// nothing to do here
	}

	/**
	 * Mirrors prepareStart for stopping, with the same mapping of handler exceptions.
	 */
	public void prepareStop(String appName, Configuration config) throws DeploymentException, WarningException {

		String[] components = _comm.getApplicationComponents(appName);

		try {
			for (int i = 0; (components != null) && (i < components.length); i++) {
				IHandler[] handlers = HandlerLookup.getInstance().getHandlers(components[i]);

				for (int j = 0; j < handlers.length; j++) {
					handlers[j].prepareStop(config, _comm.getMyWorkDirectory(appName), appName, components[i]);
				}
			}
		} catch (ServiceException e) {
			Object param[] = { e.getMessage() };
			Logger.simpleTrace(500, location, "Service Exception caught. {0}", "",
					"DS.ds_core.000011", e, param);
			throw new DeploymentException("Failed on stop of application remove" + appName);
		} catch (com.sap.ds.core.exceptions.WarningException e) {
			Object param[] = { e.getMessage() };
			Logger.simpleTrace(500, location, "Warning exception caught {0}", "",
					"DS.ds_core.000012", e, param);
			throw new WarningException("Failed on start of application remove" + appName);
		} catch (IOException e) {
			Object param[] = { e.getMessage() };
			Logger.simpleTrace(500, location, "IO exception caught {0}", "",
					"DS.ds_core.000018", e, param);
			throw new DeploymentException("Failed on stop of application remove" + appName);
		} catch (Exception e) {
			Object param[] = { e.getMessage() };
			Logger.simpleTrace(500, location, "IO exception caught {0}", "",
					"DS.ds_core.000016", e, param);
			throw new DeploymentException(e.getMessage(), e);
		}
	}

	public void commitStop(String appName) throws WarningException {
		// nothing to do here
	}

	public void rollbackStop(String appName) throws WarningException {
		// nothing to do here
	}

	/**
	 * Runtime-change notifications are not acted on, and commitRuntimeChanges returns no deploy
	 * info.
	 */
	public void notifyRuntimeChanges(String appName, Configuration config) throws WarningException {
		// nothing to do here
	}

	public void prepareRuntimeChanges(String appName) throws DeploymentException, WarningException {
		// nothing to do here
	}

	public ApplicationDeployInfo commitRuntimeChanges(String appName) throws WarningException {
		return null;
	}

	public void rollbackRuntimeChanges(String appName) throws WarningException {
		// nothing to do here
	}

	public File[] getClientJar(String appName) {
		return null;
	}

	public void addProgressListener(ProgressListener listener) {
	}

	public void removeProgressListener(ProgressListener listener) {
	}

	public ExportInfo[] getCurrentStatus(String appName) throws WarningException {
		return null;
	}

	/**
	 * Single-file updates always ask for a stop, while makeSingleFileUpdate and
	 * commitSingleFileUpdate return null deploy info.
	 */
	public boolean needStopOnSingleFileUpdate(FileUpdateInfo[] files, ContainerDeploymentInfo dinfo,
			Properties properties) throws DeploymentException, WarningException {
		return true;
	}

	public ApplicationDeployInfo makeSingleFileUpdate(FileUpdateInfo[] files, ContainerDeploymentInfo dinfo,
			Properties properties) throws DeploymentException {
		return null;
	}

	public void notifySingleFileUpdate(String appName, Configuration config, Properties properties)
			throws WarningException {
	}

	public void prepareSingleFileUpdate(String appName) throws DeploymentException, WarningException {
		// nothing to do here
	}

	public ApplicationDeployInfo commitSingleFileUpdate(String appName) throws WarningException {
		return null;
	}

	public void rollbackSingleFileUpdate(String appName, Configuration config) throws WarningException {
		// nothing to do here
	}

	public void applicationStatusChanged(String appName, byte status) {
	}

	public String[] getResourcesForTempLoader(String appName) throws DeploymentException {
		return null;
	}

	/**
	 * Application-info changes are always declined here, while needStopOnAppInfoChanged always
	 * returns true.
	 */
	public boolean acceptedAppInfoChange(String name, AdditionalAppInfo info) throws DeploymentException {
		return false;
	}

	public boolean needStopOnAppInfoChanged(String name, AdditionalAppInfo info) {
		return true;
	}

	public void makeAppInfoChange(String name, AdditionalAppInfo info, Configuration conf) throws WarningException,
			DeploymentException {
	}

	public void appInfoChangedCommit(String appName) throws WarningException {
		// nothing to do here
	}

	public void appInfoChangedRollback(String appName) throws WarningException {
		// nothing to do here
	}

	public void notifyAppInfoChanged(String appName) throws WarningException {
	}

	/**
	 * Case-insensitive match of appName against the applications the communicator reports for this
	 * container.
	 */
	private boolean ismyApp(String appName) {
		String[] myapps = _comm.getMyApplications();
		for (int i = 0; i < myapps.length; i++) {
			if (myapps[i].equalsIgnoreCase(appName)) {
				return true;
			}
		}

		return false;
	}

	private boolean deleteDirContent(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				if (children[i].equalsIgnoreCase("res")) {
					boolean success = deleteDir(new File(dir, children[i]));
					if (!success) {
						return false;
					}
				}
			}
		}
		return true;
	}

	// Deletes all files and subdirectories under dir.
	// Returns true if all deletions were successful.
	// If a deletion fails, the method stops attempting to delete and returns false.
	private boolean deleteDir(File dir) {
		// Recurses depth-first so children are removed before their parent, since File.delete
		// fails on a non-empty directory.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}

		// Delete: the file or directory
		return dir.delete();
	}

	// core methods
	public void init() throws DeploymentException {
		// The Monitor bracket is closed in finally even if an exception escapes. Each owned
		// application is registered in turn, and an IO or configuration failure for one
		// application is logged and sampled as FAILED before the loop moves on to the next one.
		Monitor.startComponent(DevelopmentServiceContainer.class.getName() + ":init");
		try {
			String[] myapps = _comm.getMyApplications();

			for (int i = 0; (myapps != null) && (i < myapps.length); i++) {
				try {

					sample("Registering application " + myapps[i] + " ...");
					Configuration appRoot = _comm.getAppConfigurationForReadAccess(myapps[i]);
					String myWorkingDirectory = _comm.getMyWorkDirectory(myapps[i]);
					String[] components = _comm.getApplicationComponents(myapps[i]);

					// Fills the registries for this application from its stored configuration and
					// downloaded work directory.
					handleComponent(components, myapps[i], appRoot, myWorkingDirectory);
					sample("Registering application DONE: " + myapps[i]);
				} catch (IOException e) {
					Object param[] = { e.getMessage() };
					Logger.simpleTrace(500, location, "IO exception caught {0}", "",
							"DS.ds_core.000016", e, param);
					sample("Registering application FAILED: " + myapps[i]);
				} catch (ConfigurationException e) {
					Object param[] = { e.getMessage() };
					Logger.simpleTrace(500, location, "Configuration exception caught {0}", "",
							"DS.ds_core.000020", e, param);
					sample("Registering application FAILED: " + myapps[i]);

				}
			}
		} finally {
			Monitor.endComponent(DevelopmentServiceContainer.class.getName() + ":init");
		}
	}

	/**
	 * Reads dcName and dcVendor once per application from the application manager, then asks every
	 * handler of every component to update the registries. A handler failure stops the remaining
	 * handlers of that component only; it is logged, and the next component still runs.
	 */
	private void handleComponent(String[] components, String appName, Configuration appRoot,
			String myWorkingDirectory) throws IOException {
		Logger.log(100, location, "Application Name " + appName, "");
		String workingDirectory;
		workingDirectory = _comm.getMyWorkDirectory(appName);
		String dcName = ((com.sap.ds.core.runtime.impl.Runtime) ((IDevelopmentServerRuntimeExtension) DevelopmentServer.getInstance()
				.getRuntime()).getBootContext()).getApplicationManager().getApplicationInfo(appName).getProperty(
				"dcName");
		String dcVendor = ((com.sap.ds.core.runtime.impl.Runtime) ((IDevelopmentServerRuntimeExtension) DevelopmentServer.getInstance()
				.getRuntime()).getBootContext()).getApplicationManager().getApplicationInfo(appName).getProperty(
				"dcVendor");
		for (int j = 0; j < components.length; j++) {
			IHandler[] handlers = HandlerLookup.getInstance().getHandlers(components[j]);
			Logger.log(100, location, components[j], "");
			// k is declared outside the try so the catch can name the handler that failed.
			int k = 0;
			try {
				for (k = 0; k < handlers.length; k++) {
					handlers[k].updateRegistries(appRoot, workingDirectory, appName, components[j], dcName,
							dcVendor);
				}
			} catch (ServiceException e) {
				Logger.simpleLog(500, location,
						"Failed to handle component {0} by handler {1}", "", "DS.ds_core.000036", e,
						new Object[] { components[j], handlers[k] });
			} catch (com.sap.ds.core.exceptions.WarningException e) {
				Object param[] = { e.getMessage() };
				Logger.simpleTrace(500, location, "Warning exception caught {0}", "",
						"DS.ds_core.000012", e, param);
			}
		}

	}

	/**
	 * Registry cleanup happens only once the removal is committed. The stored data was already
	 * undeployed by remove(appName, configHandler, appRoot).
	 */
	public void commitRemove(String appName) throws WarningException {
		notifyRemove(appName);
	}

	/**
	 * No start information is produced for an initial start.
	 */
	public ApplicationStartInfo makeStartInitially(ContainerStartInfo startInfo) throws DeploymentException {
		return null;
	}

	/**
	 * Every event is sampled. Only type 4 triggers the lazy init, and only once, because the flag
	 * is set before init runs. A failed init surfaces to the registry as a RegistryException.
	 */
	public void handleRegistryChange(RegistryEvent registryChangeEvent) throws RegistryException {
		sample("Received event: " + registryChangeEvent.getEventType());

		// event type 4 requests the lazy initialization
		if ((registryChangeEvent.getEventType() == 4) && !isInitialised) {
			isInitialised = true;
			try {
				// trigger initialization
				sample("Begin: Lazy registry initialization");
				init();
				sample("Lazy registry initialization OK !");
			} catch (DeploymentException e) {
				sample("Lazy registry initialization Failed ! " + e.getMessage());
				throw new RegistryException(location, e.getMessage(), e);
			}
		}
	}

	public String[] subscribedFor() {
		// do not register as listner for now
		return null;
	}

	/**
	 * Stored profiler, used by sample until detachProfiler clears it.
	 */
	public void attachProfiler(Profiler profiler) {
		this.profiler = profiler;
	}

	public void detachProfiler() {
		profiler = null;
	}

	/**
	 * Tags each sample with the runtime class name. Without a profiler this is a no-op.
	 */
	private void sample(String sample) {
		if (profiler != null) {
			profiler.sample(getClass().getName(), sample);
		}
	}

	/**
	 * Looks among the direct child folders of the application configuration's index for one named
	 * exactly "developmentserver". Returns null when reading the index fails, when the index or
	 * its folder list is null, or when no child matches.
	 */
	private Index getContCfgIndex(Configuration appCfg) throws ConfigurationException {
		Index appIndex = null;
		try {
			appIndex = appCfg.getIndex();
		} catch (com.sap.engine.frame.core.configuration.ConfigurationException e) {
			return null;
		}

		if (appIndex == null || appIndex.getFolders() == null) {
			return null;
		}
		Index[] subIndexes = appIndex.getFolders();
		for (Index subIndex : subIndexes) {
			if (subIndex.getName().equals("developmentserver")) {
				return subIndex;
			}
		}
		return null;
	}

}
