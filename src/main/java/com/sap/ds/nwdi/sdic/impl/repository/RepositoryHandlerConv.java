/*
 * Connects the development server's workspace to a versioned component repository reached through
 * DiManager. It syncs a development component's package folders into local paths and checks
 * components and their master files out into activities. It reverts checkouts by moving the
 * matching activity elements into a fresh activity, which is then unchecked-out and deleted, and
 * it creates public parts with entities. A resource sync is bracketed by "SyncStartEvent" and
 * "SyncCompletedEvent" fired through the server's event broker, and the folder sync reports
 * failure through a RepositoryOperation bound to the calling thread. Most lookups need
 * ServiceRequestBinder to hold a current request, because the DiManager and workspace are resolved
 * for that request's user principal.
 */
package com.sap.ds.nwdi.sdic.impl.repository;

import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.DiManagerFactory;
import com.sap.di.sdic.DiProperty;
import com.sap.di.sdic.component.DiComponentProperty;
import com.sap.di.sdic.component.DiDevelopmentComponent;
import com.sap.di.sdic.component.DiEntitySubTypeEnum;
import com.sap.di.sdic.component.DiEntityTypeEnum;
import com.sap.di.sdic.component.DiPublicPart;
import com.sap.di.sdic.component.DiPublicPartPurposeEnum;
import com.sap.di.sdic.configuration.DiSourceCompartment;
import com.sap.di.sdic.exception.DiActionForbiddenException;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.exception.DiRemoteServerException;
import com.sap.di.sdic.landscape.DiNameService;
import com.sap.di.sdic.repository.DiActivity;
import com.sap.di.sdic.repository.DiActivityElement;
import com.sap.di.sdic.repository.DiActivityStateEnum;
import com.sap.di.sdic.repository.DiVersionedFile;
import com.sap.di.sdic.repository.DiVersionedFolder;
import com.sap.di.sdic.repository.DiVersionedResource;
import com.sap.di.sdic.repository.DiWorkspace;
import com.sap.ds.core.client.IClient;
import com.sap.ds.core.eventing.IEvent;
import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.InvalidSettingsException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.ServiceNotFoundException;
import com.sap.ds.core.index.exceptions.InvalidParameterException;
import com.sap.ds.core.persistency.PersistencyType;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.dummy.transformers.conv.DummyTransformerConvImpl;
import com.sap.ds.env.metamodel.MetamodelRootManager;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.env.repository.exceptions.TransformationFailedException;
import com.sap.ds.env.repository.repositoryaccessor.comp.IDependencyProvider;
import com.sap.ds.env.repository.repositoryaccessor.comp.impl.RepositoryUtilConv;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.Entity;
import com.sap.ds.env.repository.repositoryaccessor.databinders.PublicPartInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.ActivityNotFound;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.AlreadyCheckedOutException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.CheckOutFailedException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.ComponentCheckedOutException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericWriterException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.NameServerNotConfiguredException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.RevertFailedException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.SyncFailureException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.nwdi.NWDIConnectionException;
import com.sap.ds.env.repository.services.Activity;
import com.sap.ds.env.repository.services.Dependency;
import com.sap.ds.localization.Messages;
import com.sap.ds.nwdi.sdic.impl.DevInfManagerFactory;
import com.sap.ds.nwdi.sdic.impl.DsNwdiManagerFactoryImpl;
import com.sap.ds.nwdi.sdic.impl.DsNwdiManagerImpl;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.repository.sync.RepositoryOperation;
import com.sap.ds.nwdi.sdic.impl.repository.sync.RepositoryOperationBinder;
import com.sap.ds.nwdi.sdic.impl.util.SdicHelper;
import com.sap.ds.nwdi.services.impl.RepositoryUtility;
import com.sap.tc.logging.Location;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.naming.NamingException;

/**
 * Used as a singleton through getInstance; it has no instance fields, so every method works only
 * on its arguments, the request-bound DiManager and the static logger and location.
 */
public class RepositoryHandlerConv {

	/**
	 * Null until the first getInstance call fills it.
	 */
	private static RepositoryHandlerConv instance = null;

	/**
	 * File extension of a master file
	 */
	public static final String MASTER_FILE = ".vcmodelDef";
	/**
	 * Forward transform type string
	 */
	public static final String FORWARD_TRANSFORM = "forward-transform";
	/**
	 * Reverse transform type string
	 */
	public static final String REVERSE_TRANSFORM = "reverse-transform";
	/**
	 * Runtime property that enables the dependency provider
	 * (temp.dependencyProvider.use=true)
	 */
	public static final String USE_DEPENDENCY_PROVIDER = "temp.dependencyProvider.use";

	/**
	 * Path patterns of DC folders that an activity may contain and still be
	 * deleted on revert
	 */
	public static final String[] filter = { "[\\s\\S]*_comp/def/packages",
			"[\\s\\S]*_comp/cfg", "[\\s\\S]*_comp/src/packages",
			"[\\s\\S]*_comp/def", "[\\s\\S]*_comp", "[\\s\\S]*_comp/src" };

	/**
	 * Used for every debug trace and message-id error log below; its location also seeds several
	 * TransformationFailedException and CheckOutFailedException instances.
	 */
	private static final RepositoryLogger logger = new RepositoryLogger(
			RepositoryHandlerConv.class.getName());
	/**
	 * Passed as the logging location into most exceptions built here; assigned once in the static
	 * block before any method can run.
	 */
	private static Location location;

	static {
		location = Location.getLocation(RepositoryHandlerConv.class.getName());

	}

	/**
	 * Private so that instances come only from getInstance.
	 */
	private RepositoryHandlerConv() {
	}

	/**
	 * Creates the instance on first use and returns the same one afterwards; because the object
	 * holds no state, any instance behaves identically.
	 */
	public static RepositoryHandlerConv getInstance() {
		if (instance == null) {
			instance = new RepositoryHandlerConv();
		}
		return instance;
	}

	/**
	 * Reserves a design-time package name with the name service for the DC, tied to the DC's
	 * activity. The name comes from RepositoryUtilConv.getComponentName(prefix, packageName). A
	 * missing or empty name-server URL throws NameServerNotConfiguredException before any
	 * repository lookup, and an activity id unknown to the repository throws ActivityNotFound
	 * after logging.
	 */
	public void reservePackageName(final DCInfo dcInfo,
			final String packageName, final String packagePrefix,
			final DiManager _diManager) throws NWDIConnectionException,
			DiException, NamingException, NameServerNotConfiguredException,
			ActivityNotFound {
		final String resourceName = RepositoryUtilConv.getComponentName(packagePrefix,
				packageName);

		final String nameServerURL = _diManager.getDevConfig()
				.getNameServerURL();
		// equalsIgnoreCase("") is only an emptiness test; both null and "" go to the else branch.
		if (nameServerURL != null && !nameServerURL.equalsIgnoreCase("")) {
			final DiNameService nameService = _diManager.getDevConfig()
					.getNameService();

			// Null when the DC is not found in the repository location, for example one not yet
			// submitted; the activity's elements are searched below in that case.
			DiDevelopmentComponent developmentComponent = getDiDevelopmentComponent(
					dcInfo, _diManager);

			// The activity id comes from dcInfo, so dcInfo.getActivity() must be set before
			// calling.
			Activity activity = dcInfo.getActivity();
			DiActivity diActivity = _diManager.location().getActivity(
					dcInfo.getScName(), dcInfo.getScVendor(), activity.getId());
			if (diActivity == null) {
				ActivityNotFound e = new ActivityNotFound(location,
						Constants.NWDI.ERR_NWDI_ACTIVITY_NOT_PRESENT,
						new Object[] { activity.getId() });
				logger.logError(e);
				throw e;
			}
			// Fallback for a DC that exists only inside this activity: the first
			// DiDevelopmentComponent element whose getDevComponentName equals dcInfo.getDcName()
			// is used. If none matches, developmentComponent stays null and is still handed to the
			// name service.
			if (developmentComponent == null) {
				DiActivityElement[] elements = diActivity.getElements();
				for (int i = 0; i < elements.length; i++) {

					if ((elements[i] instanceof DiDevelopmentComponent)) {
						if (dcInfo.getDcName().equals(
								elements[i].getDevComponentName())) {
							developmentComponent = ((DiDevelopmentComponent) elements[i]);
							break;
						}
					}
				}
			}

			// The reservation is preliminary and bound to diActivity, so it follows that
			// activity's lifecycle in the repository.
			nameService.reserveDesignTimePackageNamePreliminary(resourceName,
					developmentComponent, diActivity);
		} else {

			throw new NameServerNotConfiguredException(location,
					Constants.NWDI.MSG_NWDI_NAMESERVER_NOT_CONFIGURED);
		}
	}

	/**
	 * Brings one resource's package folder from the repository into the local workspace when its
	 * local version differs from the master file's sequence number, or always when isForcedSync is
	 * true. Order: fire SyncStartEvent, read SyncToPath from the returned event, sync
	 * "/src/packages/<component>" there, then fire SyncCompletedEvent with SyncedToPath and the
	 * version. Every failure leaves as GenericWriterException.
	 */
	public void syncResourceInternal(final ResourceInfo resourceInfo,
			ModelType targetModelType, String isUpdateProeperties,
			DiManager diManager, boolean isForcedSync,
			DiVersionedResource masterFile) throws GenericWriterException {

		String componentName = RepositoryUtilConv.getComponentName(resourceInfo);
		// -1 and -2 start unequal so that a forced sync, which skips the comparison block, always
		// passes the version check below.
		int localResourceVersionNumber = -1;
		int nwdiResourceVersionNumber = -2;

		if (!isForcedSync) {
			// The project's "version" property, or -1 when the project or property is missing.
			localResourceVersionNumber = getLocalVersionNumberOftheMasterFile(resourceInfo);
			try {
				if (masterFile != null) {
					nwdiResourceVersionNumber = masterFile.getSequenceNumber();
				} else {
					// With no master file there is nothing to compare against, so -1 forces the
					// sync.
					localResourceVersionNumber = -1;
				}
			} catch (DiException e) {
				// set to local value to -1 as local has to be synced.
				localResourceVersionNumber = -1;
			}
		}

		// Worked cases: local 5 and repository 5 skip the sync; local 5 and repository 6 sync;
		// local -1 syncs whatever the repository number is.
		if (nwdiResourceVersionNumber != localResourceVersionNumber
				|| localResourceVersionNumber == -1) {
			// The same Properties object is reused for both events, so the completion event also
			// carries everything set for the start event.
			final Properties properties = new Properties();
			RepositoryUtilConv.setEventProperties(resourceInfo,
					targetModelType.getType(), properties);
			properties.setProperty("package-prefix",
					resourceInfo.getPackagePrefix());
			// IsDCSync "false" marks this as a single-resource sync; IsNWDIAccessor is set again
			// before the completion event.
			properties.setProperty("IsDCSync", "false");
			properties.setProperty("IsNWDIAccessor", "true");

			IEvent startSync = null;
			logger.simpleDebugT("Firing pre-event for sync Component:"
					+ componentName, null);
			try {
				// fireEvent returns the fired event, whose parameters are read below for the
				// target path.
				startSync = DevelopmentServer
						.getInstance()
						.getRuntime()
						.getEventBroker()
						.fireEvent("SyncStartEvent", properties);
			} catch (ServiceException e) {
				logger.simpleDebugT(
						"ERROR: Failed while the sync start event is being handled",
						null);
				Object[] parameter = { "SyncStartEvent",
						e.getMessage() };
				logger.simpleLogError(e, "DS.ds_rep.000066",
						"ServiceException occurred while firing event: {0}. Reason: {1}", parameter);
				throw new GenericWriterException(e);
			}

			// Properties.getProperty returns null when SyncToPath was never set, and that null is
			// passed on unchanged as the destination path.
			final String path = startSync.getParameters().getProperty(
					"SyncToPath");
			try {
				// Uses CONFIG_MANAGER persistency; syncResourceNew never reads its isDCSync
				// argument and returns nothing, so no master value is computed on this path.
				syncResourceNew(resourceInfo, PersistencyType.CONFIG_MANAGER,
						path, "/src/packages/" + componentName, false, diManager);
			} catch (final Exception e) {
				logger.simpleDebugT(
						"ERROR: Failed while the syncing the resource: "
								+ componentName, null);
				Object[] parameter = { e.getMessage() };
				logger.simpleLogError(e, "DS.ds_rep.000067",
						"Exception occurred while synching a resource. Reason: {0}", parameter);

				throw new GenericWriterException(e);
			}

			// Built from SyncToPath and the component name, e.g. path "P" and component "C" give
			// "P/C".
			properties.setProperty("SyncedToPath", path
					+ "/" + componentName);
			properties.setProperty("IsNWDIAccessor", "true");
			// Passed through exactly as the caller gave it, including null.
			properties.setProperty("IsUpdateProperties", isUpdateProeperties);
			// The development configuration is added only when present, so listeners see no key
			// rather than a null value.
			if (resourceInfo.getDevelopmentConfiguration() != null) {
				properties
						.setProperty(
								DCInfo.developmentConfiguration,
								resourceInfo.getDevelopmentConfiguration());
			}
			try {
				// The version is the repository sequence number of the master file; it is omitted
				// when there is no master file.
				if (masterFile != null) {
					properties.setProperty("version",
							String.valueOf(masterFile.getSequenceNumber()));
				}
				DevelopmentServer
						.getInstance()
						.getRuntime()
						.getEventBroker()
						.fireEvent("SyncCompletedEvent",
								properties);
				logger.simpleDebugT("EXIT:Sync resource:" + componentName, null);

			} catch (ServiceException e) {
				TransformationFailedException transformationFailedException = new TransformationFailedException(
						logger.getLocation(),
						Constants.NWDI.ERR_NWDI_TRANSFORMATION_FAILED, e);
				Object[] parameter = { transformationFailedException
						.getMessage() };
				logger.simpleLogError(transformationFailedException,
						"DS.ds_rep.000021",
						"TransformationFailedException occurred: Reason: {0}", parameter);
				throw new GenericWriterException(transformationFailedException);
			} catch (DiException e) {
				Object[] parameter = { e.getMessage() };
				logger.simpleLogError(e, "DS.ds_rep.000085",
						"DiException occurred while getting sequence Number. Reason : {0}", parameter);
				throw new GenericWriterException(e);
			}
		}
	}

	/**
	 * Finds the current user's workspace project for the resource and returns its "version"
	 * property as an int. The project path is
	 * "<scVendor>_<scName>/<dcName>/<prefix>.<resourceName>", e.g. vendor "v", SC "s", DC "d",
	 * prefix "p", name "R" give "v_s/d/p.R". Returns -1 when the project is missing or the
	 * property is null or empty; a non-numeric value makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private int getLocalVersionNumberOftheMasterFile(ResourceInfo resourceInfo) {
		String versionNumber = null;
		// The client is resolved from the current request's user principal, so this works only
		// inside a bound request.
		IClient client = DevelopmentServer
				.getInstance()
				.getRuntime()
				.getClientManager()
				.getClient(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
		IWorkSpace workspace = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(client);
		final String dcName = RepositoryUtilConv
				.getDCName(resourceInfo);
		String path = resourceInfo.getScVendor() + "_"
				+ resourceInfo.getScName() + "/"
				+ dcName + "/"
				+ resourceInfo.getPackagePrefix() + "."
				+ resourceInfo.getResourceName();
		Project project = workspace.getProject(path);
		if (project != null) {
			Properties props = project.getAllProperties();
			versionNumber = props.getProperty("version");
		}
		if (versionNumber == null || "".equals(versionNumber)) {
			return -1;
		} else {
			return Integer.parseInt(versionNumber);
		}
	}

	/**
	 * Syncs one folder of a DC into destinationPath and returns nothing. When the runtime property
	 * temp.dependencyProvider.use is "true" in any case, the DC's dependencies are first
	 * registered with the "DependencyProvider" service against dcInfo. A DC that cannot be found
	 * throws SyncFailureException; the isDCSync argument is not read here.
	 */
	public void syncResourceNew(final DCInfo dcInfo,
			final PersistencyType persistencyType, String destinationPath,
			final String syncFolder, final boolean isDCSync, DiManager _diManager)
			throws SyncFailureException, DiException, NamingException,
			ServiceException {
		DiDevelopmentComponent developmentComponent = getDiDevelopmentComponent(
				dcInfo, _diManager);
		if (developmentComponent != null) {
			String canUseDependencyProvider = DevelopmentServer.getInstance()
					.getRuntime().getRuntimeProperties()
					.getProperty(USE_DEPENDENCY_PROVIDER);
			// Any value other than "true", ignoring case, or an absent property skips the
			// dependency registration entirely.
			if (canUseDependencyProvider != null
					&& canUseDependencyProvider.equalsIgnoreCase("true")) {
				DependencyHandlerConvImpl _dependencyHandler = new DependencyHandlerConvImpl(
						_diManager);
				Dependency[] dependencies = _dependencyHandler
						.getDependencies(developmentComponent);
				IDependencyProvider dependencyProvider = null;
				// The service is looked up only when there is at least one dependency; a null or
				// empty result registers nothing.
				if (dependencies != null && dependencies.length > 0) {
					dependencyProvider = (IDependencyProvider) DevelopmentServer
							.getInstance().getRuntime().getServiceLocator()
							.getService("DependencyProvider");
					for (int i = 0; i < dependencies.length; i++) {
						Dependency dependency = dependencies[i];
						// Each dependency is added against the same dcInfo.
						dependencyProvider.addDependency(dependency, dcInfo);
					}
				}
			}

			// The synced folder returned by syncFolder is discarded here.
			syncFolder(dcInfo, persistencyType, destinationPath,
					developmentComponent, syncFolder, _diManager);

		} else {
			logger.simpleDebugT(
					"ERROR: DC COULD NOT BE FOUND for:NAME:"
							+ dcInfo.getDcName() + " VENDOR:"
							+ dcInfo.getDcVendor(), null);
			throw new SyncFailureException("DC no found");
		}
	}
	
	/**
	 * Same steps as syncResourceNew, but for a resource sync (isDCSync false) it also registers
	 * the namespace and returns the MASTER_KEY value for the synced folder. For a DC sync it
	 * returns null. A DC that cannot be found throws SyncFailureException.
	 */
	public String syncResource(final DCInfo dcInfo,
			final PersistencyType persistencyType, String destinationPath,
			final String syncFolder, final boolean isDCSync, DiManager _diManager)
			throws SyncFailureException, DiException, NamingException,
			ServiceException {
		DiDevelopmentComponent developmentComponent = getDiDevelopmentComponent(
				dcInfo, _diManager);
		if (developmentComponent != null) {
			String canUseDependencyProvider = DevelopmentServer.getInstance()
					.getRuntime().getRuntimeProperties()
					.getProperty(USE_DEPENDENCY_PROVIDER);
			if (canUseDependencyProvider != null
					&& canUseDependencyProvider.equalsIgnoreCase("true")) {
				DependencyHandlerConvImpl _dependencyHandler = new DependencyHandlerConvImpl(
						_diManager);
				Dependency[] dependencies = _dependencyHandler
						.getDependencies(developmentComponent);
				IDependencyProvider dependencyProvider = null;
				if (dependencies != null && dependencies.length > 0) {
					dependencyProvider = (IDependencyProvider) DevelopmentServer
							.getInstance().getRuntime().getServiceLocator()
							.getService("DependencyProvider");
					for (int i = 0; i < dependencies.length; i++) {
						Dependency dependency = dependencies[i];
						dependencyProvider.addDependency(dependency, dcInfo);
					}
				}
			}

			DiVersionedFolder packageFolderRoot = syncFolder(dcInfo,
					persistencyType, destinationPath, developmentComponent,
					syncFolder, _diManager);

			if (!isDCSync) {
				// registerNamespace logs its failures instead of throwing, so a namespace problem
				// never stops the sync.
				registerNamespace();
				// The synced folder's name is the key looked up among the children of the DC's
				// MASTER_KEY property.
				final String masterValue = getCustomProperty(
						developmentComponent, packageFolderRoot.getName(),
						packageFolderRoot);
				return masterValue;
			}
		} else {
			logger.simpleDebugT(
					"ERROR: DC COULD NOT BE FOUND for:NAME:"
							+ dcInfo.getDcName() + " VENDOR:"
							+ dcInfo.getDcVendor(), null);
			throw new SyncFailureException("DC no found");
		}
		return null;
	}

	/**
	 * Resolves a resource's master value in two stages. First it takes the DC's MASTER_KEY
	 * component property and its child named fullResourceName, comparing names ignoring case. If
	 * MASTER_KEY is missing, has no children or lacks that child, it falls back to the MASTER_KEY
	 * custom property of versionedResource. Returns null when neither source has the key; a
	 * DiException in the fallback becomes SyncFailureException.
	 */
	String getCustomProperty(DiDevelopmentComponent developmentComponent,
			String fullResourceName, DiVersionedResource versionedResource)
			throws SyncFailureException {

		DiComponentProperty[] allCustomProperties = null;
		// A failure reading the DC's properties is only printed; allCustomProperties stays null
		// and the versioned-resource fallback is taken.
		try {
			allCustomProperties = developmentComponent.getProperties();
		} catch (final DiException e) {
			e.printStackTrace();
		}
		DiComponentProperty masterProperty = getPropertyWithKey(
				allCustomProperties, "MASTER_KEY");
		DiComponentProperty[] customPropertiesForAllResources = null;
		if (masterProperty != null) {
			customPropertiesForAllResources = masterProperty.getChildren();
		}
		if (customPropertiesForAllResources != null) {
			final DiComponentProperty customProperty = getPropertyWithKey(
					customPropertiesForAllResources, fullResourceName);
			final String masterKey = "MASTER_KEY";
			// A matching child property wins even when its value is null.
			if (customProperty != null) {
				final String masterValue = customProperty.getValue();
				return masterValue;
			} else {
				// construct master key from resource DC part. get it from this
				// resource version
				try {
					return customPropertyValue(versionedResource);
				} catch (final DiException e) {
					Object[] parameter = { e.getMessage() };
					logger.simpleLogError(e, "DS.ds_rep.000068",
							"DiException occurred while constructing customproperties from dcdef file. Reason : {0}",
							parameter);
					throw new SyncFailureException("Custom Property not found");
				}

			}
		} else {
			try {
				return customPropertyValue(versionedResource);
			} catch (final DiException e) {
				Object[] parameter = { e.getMessage() };
				logger.simpleLogError(e, "DS.ds_rep.000068",
						"DiException occurred while constructing customproperties from dcdef file. Reason : {0}", parameter);
				throw new SyncFailureException("Custom Property not found");
			}

		}

	}

	/**
	 * Returns the value of the first custom property named MASTER_KEY, ignoring case, or null when
	 * the resource has no custom properties or none with that name.
	 */
	private String customPropertyValue(DiVersionedResource tempResource)
			throws DiException {
		final DiProperty[] customProperties = tempResource
				.getCustomProperties();
		final String masterKey = "MASTER_KEY";
		if (customProperties != null) {
			// ensure the property is present;
			for (int count = 0; count < customProperties.length; count++) {
				final DiProperty tempProperty = customProperties[count];
				if (tempProperty.getName().equalsIgnoreCase(masterKey)) {
					final String masterValue = tempProperty.getValue();
					return masterValue;
				}
			}
		}
		return null;
	}

	/**
	 * Linear search for the first property whose name equals the given key ignoring case; returns
	 * null for a null array or no match. Any key can be passed: getCustomProperty uses it both for
	 * MASTER_KEY and for resource names.
	 */
	private DiComponentProperty getPropertyWithKey(
			final DiComponentProperty[] allProperties, final String masterKey) {
		DiComponentProperty propertyToBeReturned = null;
		if (allProperties == null) {
			return propertyToBeReturned;
		}
		for (int i = 0; i < allProperties.length; i++) {
			final DiComponentProperty temp = allProperties[i];
			if (temp.getName().equalsIgnoreCase(masterKey)) {
				propertyToBeReturned = temp;
				break;
			}
		}
		return propertyToBeReturned;
	}

	/**
	 * Lists the items directly under the DC's "/src/packages/" folder and turns each into a
	 * ResourceInfo by splitting its name at the last dot. Before that it refuses with
	 * ComponentCheckedOutException when isComponentsUnderDCCheckedOutByCaller reports a child
	 * folder checked out without foreign checkouters.
	 */
	public ResourceInfo[] getResourcesForDC(final DCInfo dcInfo)
			throws NWDIConnectionException, DiException, NamingException,
			ComponentCheckedOutException {
		final DiVersionedResource[] children = getComponents(dcInfo);
		if (isComponentsUnderDCCheckedOutByCaller(children)) {
			logger.simpleDebugT(
					"ERROR: Cannot sync DC as resource(s) under it is already checked-out",
					null);
			throw new ComponentCheckedOutException(
					"the resource is already checked-out");
		}
		final int length = children.length;
		final ResourceInfo[] resourceInfos = new ResourceInfo[length];

		for (int i = 0; i < length; i++) {
			String name = children[i].getName();
			// "a.b.Model" gives prefix "a.b" and name "Model"; a name with no dot makes
			// substring(0, -1) throw StringIndexOutOfBoundsException.
			String prefix = name.substring(0, name.lastIndexOf("."));
			name = name.substring(name.lastIndexOf(".") + 1);
			resourceInfos[i] = new ResourceInfo(name, prefix, dcInfo);
		}
		return resourceInfos;
	}

	public ResourceInfo getResourceInfo(
			final DiVersionedResource diVersionedResource, final DCInfo dcInfo)
			throws NWDIConnectionException, DiException, NamingException,
			ComponentCheckedOutException {

		// Same last-dot split as getResourcesForDC, applied to one resource and with no checkout
		// check.
		String name = diVersionedResource.getName();
		String prefix = name.substring(0, name.lastIndexOf("."));
		name = name.substring(name.lastIndexOf(".") + 1);
		return new ResourceInfo(name, prefix, dcInfo);
	}

	/**
	 * Looks the DC up in the repository location by SC name and vendor, get_DcName() and DC
	 * vendor. Returns null when it is not found, leaving callers to decide whether that is an
	 * error.
	 */
	public DiDevelopmentComponent getDiDevelopmentComponent(
			final DCInfo dcInfo, DiManager _diManager) throws DiException {
		final DiDevelopmentComponent developmentComponent = _diManager
				.location().getDevelopmentComponent(dcInfo.getScName(),
						dcInfo.getScVendor(), dcInfo.get_DcName(),
						dcInfo.getDcVendor(), false);
		return developmentComponent;
	}

	/**
	 * Variant that takes the DiManager of the current request and turns a missing DC into
	 * ServiceException, so a non-null result is guaranteed.
	 */
	public DiDevelopmentComponent getDiDevelopmentComponent(
			final DCInfo dcInfo) throws DiException, NamingException,
			ServiceException {
		final DiDevelopmentComponent developmentComponent = getDiDevelopmentComponent(
				dcInfo, getDiManager());
		if (developmentComponent == null) {
			logger.simpleDebugT(
					"ERROR: DC COULD NOT BE FOUND for:NAME:"
							+ dcInfo.getDcName() + " VENDOR:"
							+ dcInfo.getDcVendor(), null);
			throw new ServiceException("DC COULD NOT BE FOUND ");
		}
		return developmentComponent;
	}

	/**
	 * Binds a "SYNC" RepositoryOperation to the current thread while the repository folder syncs,
	 * then inspects it: if the operation did not record success, the exception it captured is
	 * thrown instead of returning. A folder that cannot be found is not synced, and null is
	 * returned when the operation still reports success.
	 */
	private DiVersionedFolder syncFolder(final DCInfo dcInfo,
			final PersistencyType persistencyType, final String destinationPath,
			final DiDevelopmentComponent developmentComponent,
			final String syncFolder, DiManager _diManager)
			throws DiException, ServiceException {
		final RepositoryOperation repositoryOperation = new RepositoryOperation(
				destinationPath, persistencyType, "SYNC",
				developmentComponent);
		// Binding must happen before getVersionedResource and sync so that the sync work on this
		// thread reports into this operation.
		RepositoryOperationBinder.bindOperationToThread(repositoryOperation);
		try {
			final DiVersionedFolder packageFolderRoot = (DiVersionedFolder) _diManager
					.location().getVersionedResource(dcInfo.getScName(),
							dcInfo.getScVendor(), dcInfo.getDcName(),
							dcInfo.getDcVendor(), syncFolder);
			if (packageFolderRoot != null) {
				packageFolderRoot.sync();
			}
			if (repositoryOperation.isSuccess()) {
				return packageFolderRoot;
			} else {
				throw repositoryOperation.getCapturedException();
			}
		} finally {
			// Runs on success and on every exception, so the thread never keeps this operation
			// bound after the call.
			RepositoryOperationBinder.unbindOperationFromThread();
		}
	}

	/**
	 * Checks a resource out for edit into its existing activity. It resolves the activity by id,
	 * names it after the Activity, optionally checks out and rewrites the master file, then checks
	 * out the whole "/src/packages/<component>" folder hierarchy. A forbidden action becomes
	 * AlreadyCheckedOutException, the exclusivity conflict becomes ComponentCheckedOutException,
	 * and other DiExceptions become CheckOutFailedException.
	 */
	public void checkOutComponent(final ResourceInfo resourceInfo,
			boolean isMasterFileToBeCheckedOut, DiManager _diManager)
			throws CheckOutFailedException, ComponentCheckedOutException,
			ActivityNotFound, AlreadyCheckedOutException {

		final String dcName = resourceInfo.getDcName();
		DiActivity diActivity = null;
		Activity activity = resourceInfo.getActivity();
		try {
			// The inner try turns only activity-lookup DiExceptions into CheckOutFailedException;
			// later repository failures reach the outer handlers instead.
			try {
				diActivity = _diManager.location().getActivity(
						resourceInfo.getScName(), resourceInfo.getScVendor(),
						activity.getId());
				if (diActivity == null) {
					ActivityNotFound activityNotFound = new ActivityNotFound(
							location, "Activity:" + activity.getId()
									+ "not found");
					logger.logError(activityNotFound);
					throw activityNotFound;
				}
			} catch (final DiException e) {
				logger.simpleDebugT(
						"ERROR: failed while creating di-activity", null);
				Object[] parameter = { e.getMessage() };
				logger.simpleLogError(e, "DS.ds_rep.000069",
						"DiException occurred while creating an activity. Reason: {0}", parameter);

				throw new CheckOutFailedException(e);
			}
			// The display name is updated even when the activity already had one.
			diActivity.setDisplayName(activity.getName());
			// The master file goes first; if its checkout throws, the folder hierarchy is never
			// touched.
			if (isMasterFileToBeCheckedOut) {
				checkoutMasterFile(_diManager, resourceInfo, diActivity);
			}

			// checkout the hierarchy of the src/packages
			final String resourcePath = "/src/packages/"
					+ RepositoryUtilConv.getComponentName(resourceInfo);
			final DiVersionedFolder packageFolderRoot = (DiVersionedFolder) _diManager
					.location().getVersionedResource(resourceInfo.getScName(),
							resourceInfo.getScVendor(), dcName,
							resourceInfo.getDcVendor(), resourcePath);
			packageFolderRoot.checkoutHierarchyForEdit(diActivity, true);
		} catch (DiActionForbiddenException e) {
			logger.simpleLogError(e, "DS.ds_rep.000017",
					"DiActionForbiddenException occurred while checkout. Reason: {0}",
					new Object[] { e.getLocalizedMessage() });
			AlreadyCheckedOutException e1 = new AlreadyCheckedOutException(
					location, e.getMessage());
			throw e1;
		} catch (final DiException e) {
			Object[] parameter = { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000070",
					"DiException occurred while checking out a component. Reason: {0}", parameter);
			// The message is lower-cased with Locale.ENGLISH and trimmed, then matched against the
			// exclusivity pre/post-condition conflict text; [\s\S]* on both sides lets it appear
			// anywhere, including across line breaks.
			if (e.getMessage()
					.toLowerCase(Locale.ENGLISH)
					.trim()
					.matches(
							"[\\s\\S]*conflict \\[\\(pre\\|\\|post\\)-condition failed: x:no-exclusivity-with-existing-checked-out-resources\\][\\s\\S]*")) {
				logger.simpleDebugT("ERROR: component "
						+ resourceInfo.getPackagePrefix() + "."
						+ resourceInfo.getResourceName()
						+ " is already checked-out", null);

				throw new ComponentCheckedOutException(
						"component is already checked-out");
			}
			throw new CheckOutFailedException(e);
		}

	}

	/**
	 * Returns true at the first non-file child that is exclusively checked out and has an empty,
	 * non-null foreign-checkouter array, which this code treats as a checkout held by the caller.
	 * Files are skipped, and an empty children array gives false.
	 */
	public boolean isComponentsUnderDCCheckedOutByCaller(
			final DiVersionedResource[] children)
			throws NWDIConnectionException, DiException, NamingException {
		for (int i = 0; i < children.length; i++) {
			if (!children[i].isFile()) {
				if (children[i].isExclusivelyCheckedOut()) {
					String[] checkouters = children[i].getForeignCheckouters();
					// A null checkouter array does not count as a match.
					if (checkouters != null && checkouters.length == 0) {
						return true;
					}
				}
			}

		}
		return false;
	}

	/**
	 * Stricter check for one resource: besides an exclusive checkout with no foreign checkouters,
	 * the first used activity must have been created on a system whose ID equals this server's
	 * cluster-id runtime property. A null resource is logged and returns true; the log text says
	 * processing continues with the next model.
	 */
	public boolean isComponentUnderDCCheckedOutByCaller(
			final DiVersionedResource children, final String modelName)
			throws NWDIConnectionException, DiException, NamingException {
		if (children != null) {
			if (children.isExclusivelyCheckedOut()) {
				String[] checkouters = children.getForeignCheckouters();
				if (checkouters != null && checkouters.length == 0) {
					// now check whether the activity was created on this server.

					DiActivity[] activities = children.getUsedActivities();
					String clientName = "unknown";
					// Stays "unknown" when the resource has no used activities.
					String clusterId = "unknown";
					if (activities != null && activities.length > 0) {
						clientName = activities[0].getCreationContext()
								.getSystemName();
						clusterId = activities[0].getCreationContext()
								.getSystemID();
					}
					// The runtime is cast to IDevelopmentServerRuntimeExtension to read the
					// cluster id; the property must be set, since equals is called on it.
					String currentServerID = ((IDevelopmentServerRuntimeExtension) DevelopmentServer
							.getInstance().getRuntime())
							.getRuntimeProperties().getProperty(
									"com.sap.ds.core.vds.clusterid");
					if (currentServerID.equals(clusterId)) {
						return true;
					}
				}
			}
		} else {
			logger.simpleDebugT(
					"Sync of a model "
							+ modelName
							+ " failed since VCModelDef file does not exist. Continue to next model",
					null);
			return true;

		}
		return false;
	}

	/**
	 * Returns the direct items of the DC's "/src/packages/" folder, using the DiManager of the
	 * current request.
	 */
	public DiVersionedResource[] getComponents(final DCInfo dcInfo)
			throws DiException, NamingException, NWDIConnectionException {
		final String dcName = dcInfo.getDcName();
		DiManager _diManager = getDiManager();

		// The trailing slash is part of the folder path passed to the repository.
		final String rootPath = "/src/packages/";
		final DiVersionedFolder packageFolderRoot = (DiVersionedFolder) _diManager
				.location().getVersionedResource(dcInfo.getScName(),
						dcInfo.getScVendor(), dcName, dcInfo.getDcVendor(),
						rootPath);
		final DiVersionedResource[] children = packageFolderRoot
				.getVersionedFolderItems();
		return children;
	}

	/**
	 * Same test as isComponentUnderDCCheckedOutByCaller, except that a null resource gives false
	 * instead of true.
	 */
	public boolean isComponentCheckedOutByCaller(DiVersionedResource diResource)
			throws NWDIConnectionException, DiException, NamingException {

		if (diResource != null) {
			if (diResource.isExclusivelyCheckedOut()) {
				String[] checkouters = diResource.getForeignCheckouters();
				if (checkouters != null && checkouters.length == 0) {
					// now check whether the activity was created on this server.

					DiActivity[] activities = diResource.getUsedActivities();
					String clientName = "unknown";
					String clusterId = "unknown";
					if (activities != null && activities.length > 0) {
						clientName = activities[0].getCreationContext()
								.getSystemName();
						clusterId = activities[0].getCreationContext()
								.getSystemID();
					}
					String currentServerID = ((IDevelopmentServerRuntimeExtension) DevelopmentServer
							.getInstance().getRuntime())
							.getRuntimeProperties().getProperty(
									"com.sap.ds.core.vds.clusterid");
					if (currentServerID.equals(clusterId)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Used for reverting the check-out of a dc
	 * 
	 * @param dcInfo
	 */
	public void revertDC(DCInfo dcInfo) throws RevertFailedException {
		DiManager _diManager = null;
		DiActivity activity = null;
		try {
			_diManager = getDiManager();
			// When dcInfo has no Activity, getActivity falls back to the activity-id stored in the
			// DC project's settings.
			activity = getActivity(dcInfo, _diManager);
			if (activity == null) {
				logger.simpleDebugT("revert failed as di-activity was null",
						null);
				throw new RevertFailedException(
						"revert failed as activity was null");
			}
			// The DC's elements are moved into a new activity first, so uncheckout and delete
			// affect only this DC while other elements stay in the original activity.
			DiActivity targetActivity = transferToAnotherActivity(dcInfo, activity, _diManager);
			targetActivity.uncheckout();
			targetActivity.delete();
			// The original activity is deleted only if what remains in it lies on the generic DC
			// folder paths from createArrayOfActivityFilters.
			deleteActivityOfaDC(dcInfo, activity);
			
		} catch (final NWDIConnectionException e) {
			logger.simpleDebugT("ERROR: failed while accessing DiManager", null);
			Object[] parameter = { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000071",
					"Exception occurred while getting DiManager. Reason: {0}", parameter);
			throw new RevertFailedException(e);
		} catch (final DiException e) {
			logger.simpleDebugT("ERROR: failed while accessing DiManager", null);
			Object[] parameter = { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000071",
					"Exception occurred while getting DiManager. Reason: {0}", parameter);
			throw new RevertFailedException(e);
		} catch (final NamingException e) {
			logger.simpleDebugT("ERROR: failed while accessing DiManager", null);
			Object[] parameter = { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000071",
					"Exception occurred while getting DiManager. Reason: {0}", parameter);
			throw new RevertFailedException(e);
		}
	}

	/**
	 * Used for reverting the checkout of a component
	 * 
	 * @param resourceInfo
	 */
	public void revertComponent(ResourceInfo resourceInfo)
			throws RevertFailedException {
		try {
			// ResourceInfo is passed where getActivity expects a DCInfo, so a ResourceInfo is a
			// DCInfo.
			DiManager _diManager = getDiManager();
			DiActivity diActivity = getActivity(resourceInfo, _diManager);

			if (diActivity == null) {
				logger.simpleDebugT("revert failed as di-activity was null",
						null);
				throw new RevertFailedException(
						"revert failed as activity was null");
			}
			// Overload resolution picks the ResourceInfo variant, which matches elements by
			// component name rather than DC name.
			DiActivity targetActivity = transferToAnotherActivity(resourceInfo, diActivity,_diManager);
			targetActivity.uncheckout();
			targetActivity.delete();
			// deleteActivity resolves the activity again and keeps it unless its remaining paths
			// all match the static filter patterns.
			deleteActivity(resourceInfo);
		} catch (NamingException e) {
			logger.simpleDebugT("ERROR: failed while accessing DiManager", null);
			Object[] parameter = { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000071",
					"Exception occurred while getting DiManager. Reason: {0}", parameter);
			throw new RevertFailedException(e);
		} catch (NWDIConnectionException e) {
			logger.simpleDebugT("ERROR: failed while accessing DiManager", null);
			Object[] parameter = { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000071",
					"Exception occurred while getting DiManager. Reason: {0}", parameter);
			throw new RevertFailedException(e);
		} catch (DiException e) {
			Object[] parameter = { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000071",
					"Exception occurred while getting DiManager. Reason: {0}", parameter);
			throw new RevertFailedException(e);
		}
	}

	/**
	 * Resolves the DiActivity for a DC or resource. If it carries no Activity, one is rebuilt from
	 * the "activity-id", "activity-name" and "activity-description" settings of the workspace
	 * project found at getResourcePath with the DC nature. A missing project throws
	 * RevertFailedException; an id unknown to the repository yields null.
	 */
	private DiActivity getActivity(DCInfo resourceInfo, DiManager _diManager)
			throws RevertFailedException, DiException {
		Activity activity = resourceInfo.getActivity();
		String path = RepositoryUtilConv.getResourcePath(resourceInfo,
				RepositoryUtilConv.getDCName(resourceInfo));
		// The workspace belongs to the current request's user principal.
		IWorkSpace workspace = DevelopmentServer.getInstance().getRuntime()
				.getWorkspaceManager().getClientWorkspace(
						ServiceRequestBinder.getCurrentRequest()
								.getUserPrincipal());
		if (activity == null) {
			final Project dc = workspace.getProject(path, resourceInfo
					.getDcNature());
			if (dc == null) {
				throw new RevertFailedException(
						"revert failed as dc was null");
			}
			Properties props = dc.getProjectSettings();
			activity = new Activity(props.getProperty("activity-id"), props
					.getProperty("activity-name"), props
					.getProperty("activity-description"));
		}
		DiActivity diActivity = _diManager.location().getActivity(
				resourceInfo.getScName(), resourceInfo.getScVendor(),
				activity.getId());
		return diActivity;
	}

	/**
	 * Transforms the component at 'componentPath' forward or in reverse,
	 * depending on 'operation'
	 * 
	 * @param componentPath
	 * @param operation
	 * @param type
	 */
	public MetamodelRootManager transformComponent(String componentPath,
			String operation, ModelType type)
			throws TransformationFailedException {
		// operation.equals throws NullPointerException for a null operation; a string matching
		// neither constant returns null without transforming.
		try {
			if (operation.equals(REVERSE_TRANSFORM)) {
				DummyTransformerConvImpl dummyTransformerImpl = new DummyTransformerConvImpl();
				// Runs of slashes collapse to one, e.g. "a//b///c" becomes "a/b/c".
				componentPath = componentPath.replaceAll("/+", "/");
				// The reverse transform passes type as the third argument and discards the result,
				// so callers always get null.
				dummyTransformerImpl.transform(componentPath, null, type, null,
						null, true);
				return null;
			} else if (operation.equals(FORWARD_TRANSFORM)) {
				DummyTransformerConvImpl dummyTransformerImpl = new DummyTransformerConvImpl();
				componentPath = componentPath.replaceAll("/+", "/");

				// The forward transform passes type as the second argument and casts the result to
				// MetamodelRootManager.
				return (MetamodelRootManager) dummyTransformerImpl.transform(
						componentPath, type, null, null, null, true);
			} else {
				return null;
			}
		} catch (final ServiceNotFoundException e) {
			TransformationFailedException transformationFailedException = new TransformationFailedException(
					logger.getLocation(),
					Constants.NWDI.ERR_NWDI_TRANSFORMER_NOT_FOUND + type
							+ ModelType.COMPOSITION.getType());
			Object[] parameter = { type, ModelType.COMPOSITION.getType() };
			logger
					.simpleLogError(
							transformationFailedException,
							"DS.ds_rep.000072",
							"Transformer not found for types source model type {0} and target model type {1}.",
							parameter);
			throw transformationFailedException;
		} catch (final ServiceException e) {

			// Any other ServiceException from the transformer is wrapped with the generic
			// transformation-failed message.
			TransformationFailedException transformationFailedException = new TransformationFailedException(
					logger.getLocation(),
					Constants.NWDI.ERR_NWDI_TRANSFORMATION_FAILED, e);
			Object[] parameter = { transformationFailedException.getMessage() };

			logger.simpleLogError(transformationFailedException,
					"DS.ds_rep.000021",
					"TransformationFailedException occurred: Reason: {0}", parameter);
			throw transformationFailedException;
		}
	}

	/**
	 * Checks the activity details of the input: Id and Name must not be null
	 * or empty.
	 * 
	 * @param resourceInfo
	 */
	public void validateActivityParams(final ResourceInfo resourceInfo) {
		// InvalidParameterException needs no throws clause here, so it is unchecked and reaches
		// callers directly.
		Activity activity = resourceInfo.getActivity();
		if (activity != null) {
			// check rejects null or empty values but accepts whitespace-only ones.
			check(activity.getId());
			check(activity.getName());
		} else {
			logger
					.simpleDebugT(
							"ERROR: Activity is null in the input Resource Info",
							null);
			throw new InvalidParameterException(location, "Activity cannot be null");
		}
	}

	/**
	 * Checks that the following variables in dcInfo are not null or empty:
	 * SCName, SCVendor, DCVendor, DCName, Language. Then normalizes the prefix.
	 * 
	 * @param dcInfo
	 */
	public void validateInputs(DCInfo dcInfo) {

		// A null dcInfo fails before any field is read.
		if (dcInfo == null) {
			throw new InvalidParameterException(location, "DCInfo cannot be null");
		}
		logger.simpleDebugT("checking dcInfo parameters", null);

		final String[] inputs = new String[5];
		inputs[0] = dcInfo.getScName();
		inputs[1] = dcInfo.getScVendor();
		inputs[2] = dcInfo.getDcVendor();
		inputs[3] = dcInfo.getDcName();
		inputs[4] = dcInfo.getLanguage();
		logger.simpleDebugT("SCName,SCvendor,DCVendor,DCNAme,Language:"
				+ inputs[0] + "," + inputs[1] + "," + inputs[2] + ","
				+ inputs[3] + "," + inputs[4], null);
		// Stops at the first null or empty value, in the order SC name, SC vendor, DC vendor, DC
		// name, language.
		for (int i = 0; i < inputs.length; i++) {
			check(inputs[i]);
		}
		// The prefix is normalized only after every check passes; a failed check leaves it
		// unchanged.
		dcInfo.setPREFIX(RepositoryUtilConv.correctPath(dcInfo.getPREFIX()));
	}

	/**
	 * Undoes the master file checkout at getMasterFileName(info) in the DC. Only an exclusively
	 * checked-out file is unchecked out; a missing file or one not exclusively checked out is
	 * logged with that reason and throws RevertFailedException.
	 */
	private void revertMasterFile(DiManager diManager, ResourceInfo info)
			throws DiException, RevertFailedException {
		final DiVersionedFile masterFile = (DiVersionedFile) diManager
				.location().getVersionedResource(info.getScName(),
						info.getScVendor(), info.getDcName(),
						info.getDcVendor(), getMasterFileName(info));

		if (masterFile != null && masterFile.isExclusivelyCheckedOut()) {
			masterFile.uncheckOut();
		} else {
			logger.simpleDebugT("ERROR: Failed to revert master file for "
					+ info.getPackagePrefix() + "." + info.getResourceName()
					+ "Reason:" + (masterFile == null ? "could not get handle to master file"
					: "master file is not exclusively checked-out"), null);
			throw new RevertFailedException(" revert masterfile failed");
		}
	}

	/**
	 * Used when reverting a dc. Moves the elements of the given activity that
	 * belong to the dc into a newly created activity.
	 * 
	 * @param info
	 * @param diActivity
	 * @param _diManager
	 * @return the newly created activity
	 * @throws DiException
	 * @throws NWDIConnectionException
	 * @throws NamingException
	 */
	private DiActivity transferToAnotherActivity(DCInfo info,
			DiActivity diActivity, DiManager _diManager)
			throws DiException, NWDIConnectionException, NamingException {
		DiActivity activityToReturn = null;
		// The new activity's id is the current time in milliseconds as a string; display name and
		// description are copied from the source activity.
		Activity activity = new Activity(System.currentTimeMillis() + "",
				diActivity.getDisplayName(), diActivity.getDescription());
		activityToReturn = createActivity(info, activity, _diManager);
		ArrayList elementsToBeTransfered = new ArrayList();
		DiActivityElement[] allElements = diActivity.getElements();
		DiActivityElement tempElement = null;
		DiVersionedResource tempResource = null;
		String dcName = info.get_DcName();
		// An element is added once for each of its matching resources, so an element with two
		// matching resources appears twice in the list.
		for (int i = 0; i < allElements.length; i++) {
			tempElement = allElements[i];
			DiVersionedResource[] allResources = tempElement
					.getActivityElementResources();
			for (int j = 0; j < allResources.length; j++) {
				tempResource = allResources[j];
				// Resources with a DC-relative path match when the full path contains
				// "/<dcName>/"; resources without one match when the path ends with "/<dcName>".
				// For dcName "d", ".../d/src/f" matches the first test and ".../d" the second.
				if (tempResource
						.getDCRelativePath() != null) {
					if (tempResource
							.getPath().indexOf(
									"/" + dcName + "/") >= 0) {
						elementsToBeTransfered.add(tempElement);
					}
				} else {
					// check if endswith the dcname
					if (tempResource.getPath()
							.endsWith("/" + dcName)) {
						elementsToBeTransfered.add(tempElement);
					}
				}
			}
		}
		// The raw list is copied into a typed array because moveElements takes
		// DiActivityElement[].
		int arrayLength = elementsToBeTransfered.size();
		Object[] objectArray = elementsToBeTransfered.toArray();
		DiActivityElement[] transferableElement = new DiActivityElement[arrayLength];
		for (int i = 0; i < arrayLength; i++) {
			transferableElement[i] = (DiActivityElement) objectArray[i];
		}
		// Runs even when nothing matched, moving an empty array.
		diActivity.moveElements(transferableElement, activityToReturn);
		return activityToReturn;
	}
	
	
	/**
	 * Used when reverting a component. Moves the elements of the given
	 * activity that belong to the component into a newly created activity.
	 * 
	 * @param info
	 * @param diActivity
	 * @param _diManager
	 * @return the newly created activity
	 * @throws DiException
	 * @throws NWDIConnectionException
	 * @throws NamingException
	 */
	
	private DiActivity transferToAnotherActivity(ResourceInfo info, DiActivity diActivity, DiManager _diManager)
			throws DiException, NWDIConnectionException, NamingException {
		DiActivity activityToReturn = null;
		Activity activity = new Activity(System.currentTimeMillis() + "",
				diActivity.getDisplayName(), diActivity.getDescription());
		activityToReturn = createActivity(info, activity, _diManager);
		ArrayList elementsToBeTransfered = new ArrayList();
		DiActivityElement[] allElements = diActivity.getElements();
		DiActivityElement tempElement = null;
		DiVersionedResource tempResource = null;
		// The component name drives every match below.
		String reseourceName = RepositoryUtilConv.getComponentName(info);
		for (int i = 0; i < allElements.length; i++) {
			tempElement = allElements[i];
			DiVersionedResource[] allResources = tempElement
					.getActivityElementResources();
			for (int j = 0; j < allResources.length; j++) {
				tempResource = allResources[j];
				// With component name C and resource name R, DC-relative paths match when they
				// contain "/C/", end with "/C", end with "/C.vcmodelDef", or end with "R.pp".
				if (tempResource
						.getDCRelativePath() != null) {
					// add elements that match . check for resource
					// 1. the path indexOf componentname
					// 2. the path is of resourcename.vcModeldef directly
					// under componentname
					// 3. the path ends with the resource's .pp file
					if (tempResource.getDCRelativePath().indexOf(
							"/" + reseourceName + "/") >= 0
							|| tempResource.getDCRelativePath().endsWith(
									"/" + reseourceName)) {
						elementsToBeTransfered.add(tempElement);
					} else if (tempResource.getDCRelativePath().endsWith(
							"/" + reseourceName
									+ MASTER_FILE)) {
						elementsToBeTransfered.add(tempElement);
					} else if (tempResource.getDCRelativePath().endsWith(
							info.getResourceName() + ".pp")) {
						elementsToBeTransfered.add(tempElement);
					}
				} else {
					// check if endswith the component name
					if (tempResource.getPath().endsWith(
							reseourceName + ".package")
							|| tempResource.getPath().indexOf(reseourceName) > 0) {
						elementsToBeTransfered.add(tempElement);
					}
				}
			}
		}
		
		
		int arrayLength = elementsToBeTransfered.size();
		Object[] objectArray = elementsToBeTransfered.toArray();
		DiActivityElement[] transferableElement = new DiActivityElement[arrayLength];
		for (int i = 0; i < arrayLength; i++) {
			transferableElement[i] = (DiActivityElement) objectArray[i];
		}
		diActivity.moveElements(transferableElement, activityToReturn);
		return activityToReturn;
	}

	/**
	 * Moves all elements of the resource's own activity into targetActivity. If the source
	 * activity has no elements, it is unchecked-out and deleted instead. It returns at once when
	 * the resource's activity id equals targetActivity.getName(), treating the two as the same
	 * activity.
	 */
	private void transferActivityElements(ResourceInfo info,
			DiActivity targetActivity, DiManager diManager)
			throws DiException, NWDIConnectionException, NamingException {
		if (info.getActivity().getId().equals(targetActivity.getName())) {
			return;
		}

		DiActivity sourceActivity = diManager.location().getActivity(
				info.getScName(), info.getScVendor(),
				info.getActivity().getId());
		ArrayList elementsToBeTransfered = new ArrayList();
		DiActivityElement[] allElements = sourceActivity.getElements();
		// Null and empty element arrays are treated alike.
		if (allElements == null || allElements.length == 0) {
			// there are no files under this activity. delete this activity
			sourceActivity.uncheckout();
			sourceActivity.delete();
			return;
		}
		sourceActivity.moveElements(allElements, targetActivity);
	}

	/**
	 * Moves the elements of the resource's current activity that belong to this component into
	 * targetActivity, creating that activity under targetActivity's id when the repository does
	 * not have it. It returns at once when both ids are equal. The first DC-relative test is
	 * looser than in transferToAnotherActivity: the component name anywhere after index 0 matches.
	 */
	public void reverseTransferActivityElements(ResourceInfo info,
			final Activity targetActivity, final DiManager diManager)
			throws DiException, NWDIConnectionException, NamingException {
		if (info.getActivity().getId().equals(targetActivity.getId())) {
			return;
		}

		DiActivity sourceActivity = diManager.location().getActivity(
				info.getScName(), info.getScVendor(),
				info.getActivity().getId());
		DiActivity targetDiActivity = diManager.location().getActivity(
				info.getScName(), info.getScVendor(), targetActivity.getId());
		if (targetDiActivity == null) {
			// Created in the resource's compartment, so it shares that compartment's inactive
			// workspace.
			targetDiActivity = createActivity(info, targetActivity, diManager);
		}
		ArrayList elementsToBeTransfered = new ArrayList();
		DiActivityElement[] allElements = sourceActivity.getElements();
		DiActivityElement tempElement = null;

		DiVersionedResource tempResource = null;
		String reseourceName = RepositoryUtilConv.getComponentName(info);
		for (int i = 0; i < allElements.length; i++) {
			tempElement = allElements[i];
			DiVersionedResource[] allResources = tempElement
					.getActivityElementResources();
			for (int j = 0; j < allResources.length; j++) {
				tempResource = allResources[j];
				if (tempResource.getDCRelativePath() != null) {
					// add elements that match . check for resource
					// 1. the path indexOf componentname
					// 2. the path is of resourcename.vcModeldef directly
					// under componentname
					// 3. the path ends with the resource's .pp file
					if (tempResource.getDCRelativePath().indexOf(
							reseourceName) > 0) {
						elementsToBeTransfered.add(tempElement);
					} else if (tempResource.getDCRelativePath().endsWith(
							"/" + reseourceName
									+ MASTER_FILE)) {
						elementsToBeTransfered.add(tempElement);
					} else if (tempResource.getDCRelativePath().endsWith(
							info.getResourceName() + ".pp")) {
						elementsToBeTransfered.add(tempElement);
					}
				} else {
					// check if endswith the component name
					if (tempResource.getPath().endsWith(
							reseourceName + ".package")
							|| tempResource.getPath().indexOf(reseourceName) > 0) {
						elementsToBeTransfered.add(tempElement);
					}
				}
			}
		}
		int arrayLength = elementsToBeTransfered.size();
		Object[] objectArray = elementsToBeTransfered.toArray();
		DiActivityElement[] transferableElement = new DiActivityElement[arrayLength];
		for (int i = 0; i < arrayLength; i++) {
			transferableElement[i] = (DiActivityElement) objectArray[i];
		}
		// Matching elements leave the source activity; the rest stay where they were.
		sourceActivity.moveElements(transferableElement, targetDiActivity);
	}

	/**
	 * Checks the master file out for edit into activity and replaces its content with
	 * SdicHelper.getMasterFileContent(activity). On a DiException that is not the exclusivity
	 * conflict, the master file checkout is reverted on a best-effort basis before
	 * CheckOutFailedException is thrown.
	 */
	private void checkoutMasterFile(final DiManager diManager,
			final ResourceInfo info, final DiActivity activity)
			throws CheckOutFailedException, ComponentCheckedOutException,
			DiRemoteServerException, AlreadyCheckedOutException {

		try {
			final DiVersionedFile masterFile = (DiVersionedFile) diManager
					.location().getVersionedResource(info.getScName(),
							info.getScVendor(), info.getDcName(),
							info.getDcVendor(), getMasterFileName(info));

			// A missing master file fails before any content is prepared or any checkout is
			// attempted.
			if (masterFile == null) {
				logger.simpleDebugT(
						"ERROR: Failed to get the handle of masterFile for "
								+ info.getPackagePrefix() + "."
								+ info.getResourceName(), null);
				throw new CheckOutFailedException(logger.getLocation(),
						"Could not get Masterfile");
			}
			// The content bytes are built before checkout; setContent receives a stream over them
			// together with their exact length.
			final ByteArrayOutputStream os = new ByteArrayOutputStream();
			os.write(SdicHelper.getMasterFileContent(activity));

			final ByteArrayInputStream in = new ByteArrayInputStream(os
					.toByteArray());

			// Checkout must precede setContent, since the file is edited under the activity it was
			// checked out into.
			masterFile.checkoutForEdit(activity, true);
			masterFile.setContent(in, "", os.toByteArray().length);
		} catch (DiActionForbiddenException e) {
			logger.simpleLogError(e, "DS.ds_rep.000017",
					"DiActionForbiddenException occurred while checkout. Reason: {0}",
					new Object[] { e.getLocalizedMessage() });
			AlreadyCheckedOutException e1 = new AlreadyCheckedOutException(
					location, e.getMessage());
			throw e1;
		} catch (final DiException e) {

			// The same conflict pattern as in checkOutComponent; in this case no revert is
			// attempted.
			if (e
					.getMessage()
					.toLowerCase(Locale.ENGLISH)
					.trim()
					.matches(
							"[\\s\\S]*conflict \\[\\(pre\\|\\|post\\)-condition failed: x:no-exclusivity-with-existing-checked-out-resources\\][\\s\\S]*")) {
				logger.simpleDebugT("ERROR: Component is already checked-out",
						null);
				throw new ComponentCheckedOutException(logger.getLocation(),
						"Component is already checked-out", e);
			} else {
				try {
					logger
							.simpleDebugT(
									"Reverting master file as chek-out of package(Component) failed for "
											+ info.getPackagePrefix()
											+ info.getResourceName(), null);
					// If reverting raises DiException, the original checkout error is still the
					// one wrapped; a RevertFailedException is dropped and the original error is
					// thrown below.
					revertMasterFile(diManager, info);
				} catch (final DiException e1) {
					throw new CheckOutFailedException(e);
				} catch (RevertFailedException e1) {
					// a failed revert is ignored; the checkout failure is reported below
				}
				throw new CheckOutFailedException(e);
			}
		} catch (final IOException e) {
			Object[] parameter = { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000073",
					"IOException occurred while writing contents into the master file. Reason: {0}", parameter);

			throw new CheckOutFailedException(e);
		}

	}

	/**
	 * Creates an activity in the inactive workspace of the resource's compartment, passing the
	 * Activity's id to createActivity and copying its display name and description. Calls whose
	 * argument is declared as ResourceInfo resolve to this overload rather than the DCInfo one.
	 */
	private DiActivity createActivity(final ResourceInfo resourceInfo,
			final Activity activity, DiManager _diManager) throws DiException {
		final DiSourceCompartment compartment = getCompartment(resourceInfo,
				_diManager);
		final DiWorkspace workspace = compartment.getInactiveWorkspace();

		final DiActivity diActivity = workspace
				.createActivity(activity.getId());
		diActivity.setDisplayName(activity.getName());
		diActivity.setDescription(activity.getDescription());
		logger.simpleDebugT("set activity desc " + activity.getDescription(),
				null);
		logger.simpleDebugT("set activity name " + activity.getName(), null);
		logger.simpleDebugT("set activity id " + activity.getId(), null);
		return diActivity;
	}

	/**
	 * Same steps for a DCInfo; transferToAnotherActivity(DCInfo, ...) reaches this overload.
	 */
	private DiActivity createActivity(final DCInfo dcInfo,
			final Activity activity, DiManager _diManager) throws DiException {
		final DiSourceCompartment compartment = getCompartment(dcInfo,
				_diManager);
		final DiWorkspace workspace = compartment.getInactiveWorkspace();

		final DiActivity diActivity = workspace
				.createActivity(activity.getId());
		diActivity.setDisplayName(activity.getName());
		diActivity.setDescription(activity.getDescription());
		logger.simpleDebugT("set activity desc " + activity.getDescription(),
				null);
		logger.simpleDebugT("set activity name " + activity.getName(), null);
		logger.simpleDebugT("set activity id " + activity.getId(), null);
		return diActivity;
	}

	/**
	 * Prefix, a dot, the resource name and ".vcmodelDef", e.g. prefix "p" and name "R" give
	 * "p.R.vcmodelDef".
	 */
	private String getMasterFileName(final ResourceInfo info) {
		return info.getPackagePrefix() + "." + info.getResourceName()
				+ MASTER_FILE;
	}

	/**
	 * Uses the named compartment when compartmentName is non-blank after trimming, otherwise the
	 * SC's default compartment; the result may be null if the configuration has neither.
	 */
	public DiSourceCompartment getCompartment(final DCInfo dcInfo,
			DiManager _diManager) throws DiException {
		final String scName = dcInfo.getScName();
		final String scVendor = dcInfo.getScVendor();
		final String compartmentName = dcInfo.getCompartmentName();

		DiSourceCompartment sourceCompartment = null;
		if (compartmentName != null
				&& !(compartmentName.trim().equals(""))) {
			sourceCompartment = (DiSourceCompartment) _diManager.getDevConfig()
					.getCompartmentByName(compartmentName);
		} else {
			sourceCompartment = (DiSourceCompartment) _diManager.getDevConfig()
					.getDefaultCompartmentForSC(scName, scVendor);
		}
		return sourceCompartment;
	}

	/**
	 * Reads sc-name and sc-vendor from properties, takes that SC's default compartment and asks
	 * SdicHelper for an activity id in its inactive workspace. It goes through the singleton
	 * rather than this; with no instance state, both behave the same.
	 */
	public String getActivityID(final Properties properties)
			throws NWDIConnectionException, DiException, NamingException {
		final String scName = properties.getProperty("sc-name");
		final String scVendor = properties.getProperty("sc-vendor");
		RepositoryHandlerConv handler = RepositoryHandlerConv.getInstance();	
		DiManager _diManager = handler.getDiManager();
		final DiSourceCompartment sourceCompartment;

		sourceCompartment = (DiSourceCompartment) _diManager.getDevConfig()
				.getDefaultCompartmentForSC(scName, scVendor);
		final DiWorkspace workspace = sourceCompartment.getInactiveWorkspace();
		final String activityID = new SdicHelper(_diManager)
				.getActivityID(workspace);

		return activityID;
	}

	/**
	 * Returns the DiManager of the DsNwdiManager registered for the current request's user
	 * principal. A factory failure, or a null at either level, becomes NWDIConnectionException, so
	 * callers never receive null.
	 */
	public DiManager getDiManager() throws DiException, NamingException,
			NWDIConnectionException {
		DiManager diManager = null;
		// get DsNwdiManager for the user of the current request.
		DsNwdiManagerImpl dsNwdiManager;
		try {
			dsNwdiManager = (DsNwdiManagerImpl) DsNwdiManagerFactoryImpl
					.getInstance().getDsNwdiManager(
							ServiceRequestBinder.getCurrentRequest()
									.getUserPrincipal());
			if (dsNwdiManager != null) {
				diManager = dsNwdiManager.getDiManager();
			}
		} catch (NwdiGenericException e) {
			logger.debugT("ERROR: Failed to get the DsNwdiManager");
			throw new NWDIConnectionException(location,
					"Failed to get the DsNwdiManager", e);
		}
		if (diManager == null) {
			logger.simpleDebugT(
					"ERROR: Failed to get the handle of DiManager", null);
			throw new NWDIConnectionException(location,
					"Failed to get the handle of DiManager");

		}
		return diManager;
	}

	/**
	 * Registers the namespace and URL taken from the runtime properties ds.env.nwdi.namespace and
	 * ds.env.nwdi.namespaceurl with the DiManagerFactory. No checked exception escapes: a
	 * NamingException while getting the factory is logged and the method returns, and a
	 * DiException from registration is logged as an already registered namespace.
	 */
	public void registerNamespace() {
		String namespace = this.getNamespace();
		String namespaceUrl = this.getNamespaceUrl();
		try {
			DiManagerFactory managerFactory = null;
			try {

				managerFactory = DevInfManagerFactory
						.getDiManagerFactory();
			} catch (NamingException e) {
				Object[] parameter = { e.getMessage() };
				logger.simpleLogError(e, "DS.ds_rep.000074",
						"Exception occurred while getting DiManagerFactory. Reason:{0}", parameter);

				// The NwdiGenericException is thrown and caught at once, so the only effect is a
				// printed stack trace with the localized message.
				try {
					throw new NwdiGenericException(Messages.getString(
							"DS.ds_rep.6", new String[] { e.getMessage() }));
				} catch (NwdiGenericException e1) {
					e1.printStackTrace();
				}
				return;
			}
			managerFactory.registerNamespace(namespace, namespaceUrl);
		} catch (final DiException e) {
			Object[] parameter = { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000075",
					"Namespace is already registered. Reason: {0}", parameter);
		}
	}

	private String getNamespace() {
		return DevelopmentServer.getInstance().getRuntime()
				.getRuntimeProperties().getProperty(
						"ds.env.nwdi.namespace");
	}

	private String getNamespaceUrl() {
		return DevelopmentServer.getInstance().getRuntime()
				.getRuntimeProperties().getProperty(
						"ds.env.nwdi.namespaceurl");
	}

	/**
	 * Null or "" fails with InvalidParameterException; whitespace-only strings pass.
	 */
	private void check(final String arg) {
		if (arg == null || "".equals(arg)) {
			logger.simpleDebugT("ERROR: DCInfo provided is incorrect", null);
			throw new InvalidParameterException(location,
					" DCInfo provided is incorrect");
		}
	}

	/**
	 * Maps "CLASS" or "SOURCE", ignoring case; any other value gives null, which createPublicPart
	 * passes on as the entity sub-type.
	 */
	private DiEntitySubTypeEnum getEntitySubType(String entitySubType)
			throws NwdiGenericException {
		if (entitySubType.equalsIgnoreCase("CLASS")) {
			return DiEntitySubTypeEnum.CLASS;
		} else if (entitySubType.equalsIgnoreCase("SOURCE")) {
			return DiEntitySubTypeEnum.SOURCE;
		}
		return null;
	}

	/**
	 * Maps the three purposes, ignoring case; any other value throws NwdiGenericException with the
	 * localized message for key DS.ds_rep.13.
	 */
	private DiPublicPartPurposeEnum getPurpose(String publicPartPurpose)
			throws NwdiGenericException {
		if (publicPartPurpose.equalsIgnoreCase("ASSEMBLY")) {
			return DiPublicPartPurposeEnum.ASSEMBLY;
		} else if (publicPartPurpose.equalsIgnoreCase("COMPILATION")) {
			return DiPublicPartPurposeEnum.COMPILATION;
		} else if (publicPartPurpose.equalsIgnoreCase("INFRASTRUCTURE")) {
			return DiPublicPartPurposeEnum.INFRASTRUCTURE;
		} else {
			throw new NwdiGenericException(Messages.getString("DS.ds_rep.13"));
		}
	}

	/**
	 * Maps the six entity type names, ignoring case and matching spaces exactly; any other value
	 * throws NwdiGenericException.
	 */
	private DiEntityTypeEnum getEntityType(String entityType)
			throws NwdiGenericException {
		if (entityType.equalsIgnoreCase("Java Class")) {
			return DiEntityTypeEnum.JAVA_CLASS;
		} else if (entityType.equalsIgnoreCase("Java Package")) {
			return DiEntityTypeEnum.JAVA_PACKAGE;
		} else if (entityType.equalsIgnoreCase("Java Package Tree")) {
			return DiEntityTypeEnum.JAVA_PACKAGE_TREE;
		} else if (entityType.equalsIgnoreCase("File")) {
			return DiEntityTypeEnum.FILE;
		} else if (entityType.equalsIgnoreCase("Folder")) {
			return DiEntityTypeEnum.FOLDER;
		} else if (entityType.equalsIgnoreCase("Folder Tree")) {
			return DiEntityTypeEnum.FOLDER_TREE;
		} else {
			throw new NwdiGenericException(Messages.getString("DS.ds_rep.12"));
		}
	}

	/**
	 * Validates each project into a ResourceInfo, then gathers all of them onto the given
	 * activity. Projects whose activity id differs have their elements moved into the target
	 * activity, their ResourceInfo switched to it and their project settings rewritten with the
	 * new activity-id. The target must exist in the first resource's SC, else ActivityNotFound. An
	 * InvalidSettingsException is only logged and ends the loop, leaving later projects unchanged.
	 */
	public ResourceInfo[] checkActivities(final Project[] projects,
			final Activity activity, DiManager diManager)
			throws ActivityNotFound, NwdiGenericException {

		ResourceInfo[] resourceInfos = new ResourceInfo[projects.length];
		if (projects != null && projects.length > 0) {
			String activityId = activity.getId();
			Activity[] sourceActivities = new Activity[projects.length];
			for (int i = 0; i < projects.length; i++) {
				resourceInfos[i] = RepositoryUtility
						.validateCheckinResourceInputs(projects[i]);
				sourceActivities[i] = resourceInfos[i].getActivity();
			}
			try {
				// Looked up with the first resource's SC only, so every project is expected to
				// share that SC.
				DiActivity targetActivity = diManager.location()
						.getActivity(resourceInfos[0].getScName(),
								resourceInfos[0].getScVendor(),
								activity.getId());

				if (targetActivity == null) {
					ActivityNotFound e = new ActivityNotFound(
							location,
							"No Activity Found with the given details"
									+ " ActivityId:" + activity.getId()
									+ " SCName:" + resourceInfos[0].getScName()
									+ " SCVendor:"
									+ resourceInfos[0].getScVendor());
					logger.logError(e);
					throw e;
				}
				for (int j = 0; j < projects.length; j++) {

					// Projects already in the target activity are left untouched.
					if (!(resourceInfos[j].getActivity().getId()
							.equals(activityId))) {
						// transfer the elements of the projects which
						// are not present in the given activity id.
						transferActivityElements(resourceInfos[j],
								targetActivity, diManager);
						// The in-memory info and the stored project settings both switch to the
						// target activity.
						resourceInfos[j].setActivity(activity);
						Properties properties = projects[j]
								.getAllProperties();
						properties.setProperty("activity-id", activityId);
						projects[j].setProjectSettings(properties);
					}
				}
			} catch (NWDIConnectionException e1) {
				logger.simpleDebugT("ERROR: failed while accessing DiManager",
						null);
				Object[] parameter = { e1.getMessage() };
				logger.simpleLogError(e1, "DS.ds_rep.000071",
						"Exception occurred while getting DiManager. Reason: {0}", parameter);
				throw new NwdiGenericException(location,
						"DS.ds_rep.000071", parameter);
			} catch (DiException e1) {
				logger.simpleDebugT("ERROR: failed while accessing DiManager",
						null);
				Object[] parameter = { e1.getMessage() };
				logger.simpleLogError(e1, "DS.ds_rep.000071",
						"Exception occurred while getting DiManager. Reason: {0}", parameter);
				throw new NwdiGenericException(location,
						"DS.ds_rep.000071", parameter);
			} catch (NamingException e1) {
				logger.simpleDebugT("ERROR: failed while accessing DiManager",
						null);
				Object[] parameter = { e1.getMessage() };
				logger.simpleLogError(e1, "DS.ds_rep.000071",
						"Exception occurred while getting DiManager. Reason: {0}", parameter);
				throw new NwdiGenericException(location,
						"DS.ds_rep.000071", parameter);
			} catch (InvalidSettingsException e) {
				// just log
				logger.simpleDebugT("InvalisSettingsExceptionOccured. Continuing..",null);
			}
		}
		return resourceInfos;
	}

	/**
	 * True when every info's activity id equals the given activity's id; null or empty input also
	 * gives true.
	 */
	public boolean isAvailableInTheSameActivity(
			final ResourceInfo[] resourceInfos,
			final Activity activityToBeCheckedIn) {
		if (resourceInfos != null && resourceInfos.length > 0) {
			String activityId = activityToBeCheckedIn.getId();
			for (ResourceInfo resourceInfo : resourceInfos) {
				if (!(resourceInfo.getActivity().getId().equals(activityId))) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Validates each project in order into a ResourceInfo at the same index.
	 */
	public ResourceInfo[] getResourceInfos(Project[] projects) {

		ResourceInfo[] resourceInfos = new ResourceInfo[projects.length];
		if (projects != null && projects.length > 0) {
			for (int i = 0; i < projects.length; i++) {
				resourceInfos[i] = RepositoryUtility
						.validateCheckinResourceInputs(projects[i]);
			}
		}
		return resourceInfos;
	}
	
	/**
	 * After a component revert, deletes the resource's activity if it is OPEN and either has no
	 * elements or every resource of every element has a path that fully matches one of the static
	 * filter patterns. Example: "/x_comp/src" matches "[\s\S]*_comp/src", but
	 * "/x_comp/src/packages/p.R" matches none, because String.matches needs the whole path. A null
	 * path, or a null elements array, keeps the activity.
	 */
	private void deleteActivity(ResourceInfo resourceInfo) throws NamingException, DiException, NWDIConnectionException, RevertFailedException {
		
		DiManager _diManager = getDiManager();
		DiActivity diActivity = getActivity(resourceInfo, _diManager);
		boolean doesResourceMatch = false;
		boolean canDeleteActivity = false;
		// Activities in any other state are never deleted here.
		if (diActivity.getState() == DiActivityStateEnum.OPEN) {
			DiActivityElement[] allElements = diActivity.getElements();
			if (null != allElements) {
				if (allElements.length > 0) {
					// delete only if every resource matches one of the filters
					DiActivityElement tempElement = null;

					DiVersionedResource tempResource = null;
					for (int i = 0; i < allElements.length; i++) {
						tempElement = allElements[i];
						DiVersionedResource[] allResources = tempElement
								.getActivityElementResources();
						for (int j = 0; j < allResources.length; j++) {
							doesResourceMatch = false;
							tempResource = allResources[j];
							String path = tempResource.getPath();
							
							if (path != null) {
								for (String str : filter) {
									if (path.matches(str)) {
										doesResourceMatch = true;
										break;
									}
								}
							}
							// The first unmatched resource ends the scan with the activity kept.
							if (!doesResourceMatch) {
								canDeleteActivity = false;
								break;
							}
							// The flag becomes true only after a matching resource, so a first
							// element with no resources leaves it false and the activity is kept.
							canDeleteActivity = true;
						}
						if (!canDeleteActivity) {
							// one entire loop for element need not be
							// again executed
							break;
						}
					}
				} else {
					canDeleteActivity = true;
				}
			}// null == allElements check
			// uncheckout precedes delete.
			if (canDeleteActivity) {
				diActivity.uncheckout();
				diActivity.delete();
			}
		}
		
		
	}

	
	
	// path filters of the DC folders an activity may contain and still be deleted on revert
	private String[] createArrayOfActivityFilters(DCInfo dcInfo){
	
		String dcVendor = dcInfo.getDcVendor();
		String dcName  = dcInfo.get_DcName();
		String scVendor = dcInfo.getScVendor();
		String scName = dcInfo.getScName();
		
		String SCs = "SCs";
		String DCs = "DCs";
		String comp = "_comp";
		String TopLevelDCs = "TopLevelDCs";
		String delim = "/";
		
		// Example: DC vendor "v", DC name "a/b/c", SC "S" from vendor "w" give "/DCs/v/a",
		// "/DCs/v/a/b", "/SCs/w/S/_comp/TopLevelDCs", "/DCs" and "/DCs/v"; the last segment is
		// left out. These are used as regular expressions with String.matches, so a path must
		// equal one, and a "." in a name matches any character.
		String[] segmentsOfDcName = dcName.split(delim);
		int numOfSegments = segmentsOfDcName.length;
		
		List<String> filtersList = new ArrayList<String>();
		StringBuffer sb = new StringBuffer(delim+DCs+delim+dcVendor);
		// A DC name without "/" has one segment and adds no prefix entries.
		for(int i=0;i<numOfSegments-1;i++){
			sb.append(delim+segmentsOfDcName[i]);
			filtersList.add(sb.toString());
		}
		filtersList.add(delim + SCs + delim + scVendor +delim+ scName +delim+ comp +delim+ TopLevelDCs);
		filtersList.add(delim+DCs);
		filtersList.add(delim+DCs+delim + dcVendor);		
	
		String[] filtersOfActivityToDelete = new String[filtersList.size()];
		filtersOfActivityToDelete = filtersList.toArray(filtersOfActivityToDelete);
		
		return filtersOfActivityToDelete;
			
	}
	
	/**
	 * Same deletion rule as deleteActivity, but applied to the activity passed in, which after
	 * transferToAnotherActivity still holds the original id, using filters built from this DC's
	 * vendor, name and SC.
	 */
	private void deleteActivityOfaDC(final DCInfo dcInfo, final DiActivity diActivity) throws NamingException, DiException, NWDIConnectionException, RevertFailedException {
		
		String[] filtersOfRevertDC = this.createArrayOfActivityFilters(dcInfo);
		
		boolean doesResourceMatch = false;
		boolean canDeleteActivity = false;
		// A non-OPEN activity is left as it is.
		if (diActivity.getState() == DiActivityStateEnum.OPEN) {
			DiActivityElement[] allElements = diActivity.getElements();
			if (null != allElements) {
				if (allElements.length > 0) {
					// delete only if every resource matches one of the filters
					DiActivityElement tempElement = null;

					DiVersionedResource tempResource = null;
					for (int i = 0; i < allElements.length; i++) {
						tempElement = allElements[i];
						DiVersionedResource[] allResources = tempElement
								.getActivityElementResources();
						for (int j = 0; j < allResources.length; j++) {
							doesResourceMatch = false;
							tempResource = allResources[j];
							String path = tempResource.getPath();
							
							if (path != null) {
								for (String str : filtersOfRevertDC) {
									if (path.matches(str)) {
										doesResourceMatch = true;
										break;
									}
								}
							}
							if (!doesResourceMatch) {
								canDeleteActivity = false;
								break;
							}
							canDeleteActivity = true;
						}
						if (!canDeleteActivity) {
							// one entire loop for element need not be
							// again executed
							break;
						}
					}
				} else {
					canDeleteActivity = true;
				}
			}// null == allElements check
			if (canDeleteActivity) {
				diActivity.uncheckout();
				diActivity.delete();
			}
		}
		
		
	}
	
	
	/**
	 * Creates a public part on diDc, or reuses one of the same name, adds the given entities and
	 * puts it under version control in dcInfo's activity. A null publicPartInfo does nothing. A
	 * null purpose, name or caption throws NwdiGenericException, and an existing public part is
	 * reused only if its purpose matches.
	 */
	public void createPublicPart(final DCInfo dcInfo,
			final PublicPartInfo publicPartInfo, DiManager diManager,
			DiDevelopmentComponent diDc) throws NwdiGenericException,
			NWDIConnectionException, DiException, NamingException {
		if (publicPartInfo != null) {

			DiActivity diActivity = null;
			// The activity is resolved before any validation, so an invalid public part still
			// costs one repository lookup.
			diActivity = diManager.location().getActivity(dcInfo.getScName(),
					dcInfo.getScVendor(), dcInfo.getActivity().getId());

			final String publicPartName = publicPartInfo.getPublicPartName();
			final String publicPartPurpose = publicPartInfo.getPurpose();

			DiPublicPartPurposeEnum purpose = null;
			if (publicPartPurpose == null) {
				throw new NwdiGenericException(
						"Public part Purpose cannot be null");
			} else {
				// An unknown purpose string throws NwdiGenericException here, before anything is
				// created.
				purpose = getPurpose(publicPartPurpose);
			}
			final String caption = publicPartInfo.getCaption();
			String description = publicPartInfo.getDescription();
			if (description == null) {
				description = "";
			}
			if (publicPartName == null || caption == null) {
				throw new NwdiGenericException(
						"Public part name & caption cannot be null");
			} else {
				DiPublicPart publicPart = null;

				DiPublicPart tempPublicPart = null;
				try {
					try {
						// A lookup failure is only logged and treated as "no such public part", so
						// creation is attempted.
						tempPublicPart = diDc.getPublicPart(publicPartName);
					} catch (DiException e) {
						logger.logError(e);
					}

					if (tempPublicPart != null) {
						logger
								.logInfo(new NwdiGenericException(
										"Public part already exists :: "
												+ publicPartName
												+ " Only entities will be added to it"));
						// Enum constants are compared by identity; a mismatch throws, and the
						// catch below passes it through because it is not a DiException.
						if (tempPublicPart.getPurpose() != purpose) {
							throw new NwdiGenericException(
									"Public Part already exist with same name but different purpose");
						}

						publicPart = tempPublicPart;
					} else {
						publicPart = diDc.createPublicPart(publicPartName,
								purpose, caption, description);
					}

				} catch (final DiException e) {
					logger.logError(e);
					throw new NwdiGenericException("Error in creating publicpart");
				}

				/* Create Entities */
				Entity[] entities = publicPartInfo.getEntities();
				// With a null entity array, the public part is still added to version control.
				if (entities != null) {
					for (int i = 0; i < entities.length; i++) {
						Entity entityToBeCreated = entities[i];
						String entityName = entityToBeCreated.getName();
						String tempEntityType = entityToBeCreated.getType();
						String tempEntitySubType = entityToBeCreated
								.getSubType();

						DiEntityTypeEnum entityType = null;
						if (tempEntityType != null) {
							// Type and sub-type strings are mapped only when non-null; an unknown
							// type throws, while an unknown sub-type becomes null.
							entityType = getEntityType(tempEntityType);
						}

						DiEntitySubTypeEnum entitySubType = null;
						if (tempEntitySubType != null) {
							entitySubType = getEntitySubType(tempEntitySubType);
						}

						String entityCaption = entityToBeCreated.getCaption();
						String entityDescription = entityToBeCreated
								.getDescription();
						if (description == null) {
							description = "";
						}
						try {
							// The first failing entity ends the method with NwdiGenericException,
							// and the entities after it are not attempted.
							publicPart.createEntity(
									entityName, entityType, entitySubType, entityCaption,
									entityDescription);
						} catch (final DiException e) {
							logger.logError(e);
							throw new NwdiGenericException(
									"Error in creating Entity");
						}
					}
				}
				try {
					final String activityName = dcInfo.getActivity().getName();
					// An empty activity name keeps the activity's current display name.
					if (!activityName.equals("")) {
						diActivity.setDisplayName(activityName);
					}
					// The public part and its entities are recorded in dcInfo's activity only at
					// this final step.
					publicPart.addToVersionControl(diActivity);
				} catch (final DiException e) {
					logger.logError(e);
					throw new NwdiGenericException(
							"Public part could not be added to activity");
				}
			}
		}
	}

}
