/*
 * Central runtime of the development server: the constructor builds the service cache, locator,
 * client, session, resource, registry and processor managers, and initialize then takes a boot
 * context, attaches its registry listeners, registers extension points under the provider name,
 * creates the persistency manager and registers entries from a DevelopmentServices.xml descriptor
 * if one is found. Most getters hand out these components directly, while extension, deploy and
 * index lookups ask the processor manager for a named instance and log and return null on
 * ServiceException. Configuration, security, logging and class loader provider come from the boot
 * context, so those calls need initialize first.
 */
package com.sap.ds.core.runtime.impl;

import com.sap.ds.core.client.IClientConnectionManager;
import com.sap.ds.core.client.impl.ClientConnectionManager;
import com.sap.ds.core.client.impl.ClientWorkspaceManager;
import com.sap.ds.core.client.impl.SessionManager;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.ServiceNotFoundException;
import com.sap.ds.core.exceptions.ServiceReferenceException;
import com.sap.ds.core.index.IndexManager;
import com.sap.ds.core.load.DSUrlClassLoader;
import com.sap.ds.core.load.DsUrlClassLoaderFromCache;
import com.sap.ds.core.logging.ILogger;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.monitoring.IAdministrationExtension;
import com.sap.ds.core.persistency.IPersistencyManager;
import com.sap.ds.core.persistency.PersistencyManager;
import com.sap.ds.core.processor.IEventBroker;
import com.sap.ds.core.processor.IProcessorManager;
import com.sap.ds.core.processor.IServiceCache;
import com.sap.ds.core.processor.IServiceLocator;
import com.sap.ds.core.processor.IServiceRequestProcessor;
import com.sap.ds.core.processor.impl.ServiceFactoryCache;
import com.sap.ds.core.processor.impl.ServiceInstanceProcessor;
import com.sap.ds.core.processor.impl.ServiceLocationMgr;
import com.sap.ds.core.registry.ICommandRegistry;
import com.sap.ds.core.registry.IEventRegistry;
import com.sap.ds.core.registry.IResourceRegistry;
import com.sap.ds.core.registry.IServiceRegistry;
import com.sap.ds.core.registry.IndexObjectTypeRegistry;
import com.sap.ds.core.requests.IDSInvalidateListener;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.IResourceManager;
import com.sap.ds.core.runtime.extension.IInfrastructureExtension;
import com.sap.ds.core.runtime.extension.IMetamodelExtension;
import com.sap.ds.core.runtime.extension.IRepositoryExtension;
import com.sap.ds.core.security.ISecurityProvider;
import com.sap.ds.core.services.deploy.DeployService;
import com.sap.ds.core.session.ISessionManager;
import com.sap.ds.core.types.IObjectInfo;
import com.sap.ds.core.types.ServiceOperation;
import com.sap.ds.core.workspace.IClientWorkspaceManager;
import com.sap.ds.env.globalcache.IArchiveFetcherService;
import com.sap.ds.env.globalcache.IScope;
import com.sap.tc.logging.Location;
import com.sap.vds.core.boot.context.AbstractBootContext;
import com.sap.vds.core.boot.context.BootException;
import com.sap.vds.core.boot.context.IClassLoaderProvider;
import com.sap.vds.core.container.impl.DeploymentDescriptor;
import com.sap.vds.core.container.impl.ResourceManager;
import com.sap.vds.core.processor.impl.ProcessorManager;
import com.sap.vds.core.registry.ExtensionPoint;
import com.sap.vds.core.registry.IRegistry;
import com.sap.vds.core.registry.IRegistryListener;
import com.sap.vds.core.registry.IRegistryManager;
import com.sap.vds.core.registry.RegistryException;
import com.sap.vds.core.registry.impl.RegistryManager;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;
import com.sap.vds.core.runtime.Parser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

public class DevelopmentServerRuntime implements
		IDevelopmentServerRuntimeExtension {
	/**
	 * Log location for every simpleLog, simpleTrace and BootException here; it is keyed by the
	 * ServiceInstanceProcessor class name, not this class.
	 */
	private final static Location location = Location
			.getLocation(ServiceInstanceProcessor.class.getName());

	/**
	 * Built with a back reference to this runtime and handed out by getServiceCache.
	 */
	private IServiceCache _registry;
	private IServiceLocator serviceLocator;
	private IClientConnectionManager clientConnectionManager;
	private IClientWorkspaceManager clientWorkspaceManager;
	private SessionManager sessionManager;

	/**
	 * Raw list of IDSInvalidateListener objects in registration order; duplicates are kept, so a
	 * listener added twice is invalidated twice at shutdown.
	 */
	private ArrayList invalidateListeners;
	/**
	 * Stays null until initialize runs initPersistency.
	 */
	private IPersistencyManager persistencyManager;
	private IResourceManager resourceManager;
	private IServiceRequestProcessor serviceRequestProcessor;
	private IndexManager _indexManager;
	/**
	 * Set only by initialize; each method that dereferences it throws NullPointerException if
	 * called earlier.
	 */
	private AbstractBootContext bootContext;
	private RegistryManager registryManager;
	private ProcessorManager processorManager;
	private DeployService deployService;

	/**
	 * All components are built eagerly; registryManager must exist before ProcessorManager, which
	 * receives it together with this runtime.
	 */
	public DevelopmentServerRuntime() throws Exception {
		this._registry = new ServiceFactoryCache(this);
		this.serviceLocator = new ServiceLocationMgr();
		this.clientConnectionManager = new ClientConnectionManager();
		this.clientWorkspaceManager = new ClientWorkspaceManager();
		this.serviceRequestProcessor = new ServiceInstanceProcessor();
		this.sessionManager = new SessionManager();
		this.invalidateListeners = new ArrayList();
		this.clientWorkspaceManager = new ClientWorkspaceManager();
		this.resourceManager = new ResourceManager();
		this.registryManager = new RegistryManager();
		this.processorManager = new ProcessorManager(this, registryManager);
	}

	/**
	 * Invalidates listeners in registration order, then the DevelopmentServer singleton; a
	 * listener that registers or unregisters from inside invalidate makes the fail-fast iterator
	 * throw ConcurrentModificationException.
	 */
	public void shutdown() {
		Iterator iter = this.invalidateListeners.iterator();
		while (iter.hasNext()) {
			IDSInvalidateListener listener = (IDSInvalidateListener) iter
					.next();
			listener.invalidate();
		}
		DevelopmentServer.getInstance().invalidate();
		return;
	}

	public IClientWorkspaceManager getWorkspaceManager() {

		return this.clientWorkspaceManager;
	}

	public IServiceCache getServiceCache() {
		return this._registry;
	}

	public void doProcessing(ServiceOperation request) {
		DevelopmentServer.getInstance()
				.getRuntime().getServiceRegistry().getServiceDescription(
						request.getServiceName());

	}

	public IServiceRegistry getServiceRegistry() {
		return this.registryManager.getServiceRegistry();
	}

	public IServiceLocator getServiceLocator() {
		return this.serviceLocator;
	}

	public IClientConnectionManager getClientManager() {
		return this.clientConnectionManager;

	}

	public ISessionManager getSessionManager() {
		return this.sessionManager;
	}

	/**
	 * The core processor resolves metamodelname to an instance; a wrong type gives null, and a
	 * ServiceException is logged under DS.vds_core.000038 and also gives null, so callers cannot
	 * tell the two apart.
	 */
	public IMetamodelExtension getMetaModelExtension(String metamodelname) {
		Object infrastructureExtension;
		try {
			infrastructureExtension = this.processorManager.getCoreProcessor()
					.getInstance(
					metamodelname);
			if (!(infrastructureExtension instanceof IMetamodelExtension))
				return null;

			return (IMetamodelExtension) infrastructureExtension;
		} catch (ServiceException e) {
			Logger.simpleLog(500,
					DevelopmentServerRuntime.location,
					"ServiceException occurred Reason:{0}", "",
					"DS.vds_core.000038", e,
					new Object[] { e.getMessage() });
			return null;
		}

	}

	/**
	 * Same lookup pattern as getMetaModelExtension, narrowed to IRepositoryExtension, with the
	 * same logging and null result on ServiceException.
	 */
	public IRepositoryExtension getRepositoryExtension(String repositoryName) {
		Object infrastructureExtension;
		try {
			infrastructureExtension = (IInfrastructureExtension) this.processorManager.getCoreProcessor()
					.getInstance((repositoryName));
			if (!(infrastructureExtension instanceof IRepositoryExtension))
				return null;
			return ((IRepositoryExtension) infrastructureExtension);
		} catch (ServiceException e) {
			Logger.simpleLog(500,
					DevelopmentServerRuntime.location,
					"ServiceException occurred Reason:{0}", "",
					"DS.vds_core.000038", e,
					new Object[] { e.getMessage() });
			return null;
		}

	}

	/**
	 * Accepts any IInfrastructureExtension; null covers both a wrong type and a logged
	 * ServiceException.
	 */
	public IInfrastructureExtension getExtension(String name) {
		try {

			Object object = this.processorManager.getCoreProcessor()
					.getInstance(name);
			if (!(object instanceof IInfrastructureExtension)) {
				return null;
			} else {
				return (IInfrastructureExtension) object;
			}
		} catch (ServiceException e) {
			Logger.simpleLog(500,
					DevelopmentServerRuntime.location,
					"ServiceException occurred Reason:{0}", "",
					"DS.vds_core.000038", e,
					new Object[] { e.getMessage() });
			return null;
		}
	}

	public synchronized IPersistencyManager getPersistencyManager() {
		return this.persistencyManager;
	}

	/**
	 * No duplicate check or synchronization; unregister removes only the first equal entry.
	 */
	public void registerInvalidateListener(IDSInvalidateListener listener) {
		this.invalidateListeners.add(listener);
		return;
	}

	public void unregisterInvalidateListener(IDSInvalidateListener listener) {
		this.invalidateListeners.remove(listener);
		return;
	}

	public IResourceManager getResourceManager() {
		return this.resourceManager;
	}

	/**
	 * Reads the boot context's configuration provider, so initialize must have run.
	 */
	public Properties getRuntimeProperties() {
		return bootContext.getConfigurationProvider().getConfigurations();
	}

	/**
	 * @return the serviceRequestProcessor
	 */
	public IServiceRequestProcessor getProcessor() {
		return this.serviceRequestProcessor;
	}

	/**
	 * The instance name comes from the boot context and is resolved by the processor of the
	 * infrastructure extension point, then cast to DeployService; a ServiceException is logged and
	 * returns null.
	 */
	public DeployService getDeployService() {
		try {
			return (DeployService) this.processorManager
					.getProcessor(
							"com.sap.ds.vds.core.registry.ep.infrastructure")
					.getInstance(bootContext.getDeployService());
		} catch (ServiceException e) {
			Logger.simpleLog(500,
					DevelopmentServerRuntime.location,
					"ServiceException occurred Reason:{0}", "",
					"DS.vds_core.000038", e,
					new Object[] { e.getMessage() });
			return null;
		}
	}

	@Override
	public IEventBroker getEventBroker() {
		// The processor manager's event processor must implement IEventBroker for this cast to
		// succeed.
		return (IEventBroker) this.processorManager.getEventProcessor();
	}

	@Override
	public IEventRegistry getEventRegistry() {
		return this.registryManager.getEvtRegistry();
	}

	@Override
	public void startThread(Runnable r) {
		// Starts a new unmanaged thread per call; unlike CoreThread, no ServiceRequest is
		// attached.
		new Thread(r).start();
	}

	public ClassLoader createUrlClassLoader(ClassLoader parentLoader,
			String pathOnvirtualFS, String[] foldernames) {
		// A fresh loader is created on every call; nothing is cached.
		DSUrlClassLoader dsUrlClaassloader = new DSUrlClassLoader(parentLoader,
				pathOnvirtualFS, foldernames);
		return dsUrlClaassloader;
	}

	public ClassLoader createUrlClassLoaderFromCache(ClassLoader parentLoader,
			String[] foldername) {
		try {
			// The fetcher is found through the DevelopmentServer singleton's runtime rather than
			// this instance's serviceLocator field.
			IArchiveFetcherService ser = (IArchiveFetcherService) DevelopmentServer
					.getInstance().getRuntime().getServiceLocator().getService(
							"ArchiveFetcherService");
			// Each call gets a new scope and every folder name is added to it, so an empty array
			// yields an empty scope and a null array throws NullPointerException.
			IScope scope = ser.getScopeNewInsatance();
			for (int i = 0; i < foldername.length; i++) {
				scope.addDCToScope(foldername[i]);
			}
			DsUrlClassLoaderFromCache cl = new DsUrlClassLoaderFromCache(
					parentLoader, scope);
			return cl;
		} catch (ServiceReferenceException e) {
			Logger.simpleLog(500,
					DevelopmentServerRuntime.location,
					"Service fetch problem Reason {0}", "",
					"DS.vds_core.000055", e,
					new Object[] { e.getMessage() });
		} catch (ServiceNotFoundException e) {
			Logger.simpleLog(500,
					DevelopmentServerRuntime.location,
					"Service fetch problem Reason {0}", "",
					"DS.vds_core.000055", e,
					new Object[] { e.getMessage() });
		} catch (ServiceException e) {
			Logger.simpleLog(500,
					DevelopmentServerRuntime.location,
					"Service fetch problem Reason {0}", "",
					"DS.vds_core.000055", e,
					new Object[] { e.getMessage() });
		}
		return null;
	}

	public Hashtable getConfiguredTargets() {
		return this.bootContext.getConfigurationProvider()
				.getRemoteDeploySystems();
	}

	public IndexObjectTypeRegistry getIndexObjectTypeRegistry() {
		return this.registryManager.getIndexTypeRegistry();
	}

	public IndexManager getIndexManager() {
		try {
			// The boot context names the index manager, and the indexmanager extension point's
			// processor resolves it; failure logs DS.vds_core.000056 without arguments and returns
			// null.
			return (IndexManager) this.processorManager.getProcessor(
					"com.sap.ds.vds.core.ep.indexmanager").getInstance(
					bootContext.getIndexManager());
		} catch (ServiceException e) {
			Logger.simpleLog(500,
					DevelopmentServerRuntime.location,
					"Failed to fetch indexing service registered by the bootContext",
					"", "DS.vds_core.000056", e, null);
			return null;
		}
	}

	public ICommandRegistry getCommandRegistry() {
		return this.registryManager.getCommandRegistry();
	}

	public AbstractBootContext getBootContext() {
		return this.bootContext;
	}

	@Override
	public IClassLoaderProvider getClassLoaderProvider() {
		return bootContext.getClassLoaderProvider();
	}

	@Override
	public void initialize(AbstractBootContext bootContext)
			throws BootException {
		try {
			// Stored before the Initializer runs because each Initializer step reads bootContext
			// through the outer instance.
			this.bootContext = bootContext;
			Initializer initializer = new Initializer();
			initializer.initialize();
		} catch (ServiceException e) {
			// A ServiceException escaping the initializer is rethrown as BootException with the
			// same message and cause.
			throw new BootException(location, e.getMessage(), e);
		}

	}

	/**
	 * Inner class, so it reads and writes the outer runtime's bootContext, registryManager and
	 * persistencyManager directly.
	 */
	class Initializer {
		public String DESCRIPTOR = "DevelopmentServices.xml";
		/**
		 * Fifteen extension point ids, registered in this order under the provider name before any
		 * descriptor entry.
		 */
		private String[] extensionPoints = {
				"com.sap.ds.vds.core.registry.ep.services",
				"com.sap.ds.vds.core.registry.ep.eventlistener",
				"com.sap.ds.vds.core.registry.ep.eventsource",
				"com.sap.ds.vds.core.registry.ep.commands",
				"com.sap.ds.vds.core.registry.ep.indexing",
				"com.sap.ds.vds.core.registry.ep.objects",
				"com.sap.ds.vds.core.registry.ep.resource",
				"com.sap.ds.vds.core.registry.ep.infrastructure",
				"com.sap.ds.vds.core.persistency",
				"com.sap.ds.vds.core.logger",
				"com.sap.ds.vds.core.ep.indexmanager",
				"com.sap.ds.vds.core.eventbroker",
				"com.sap.ds.vds.core.metamodel",
				"com.sap.ds.vds.core.repository",
				"com.sap.ds.vds.core.runtimeextension" };

		public void initialize() throws RegistryException, BootException {
			// Loaded through the calling thread's context class loader; null means no descriptor,
			// and the descriptor step below is skipped without error.
			InputStream descriptorContent = Thread.currentThread()
					.getContextClassLoader().getResourceAsStream(
							"DevelopmentServices.xml");
			String appName = bootContext.getConfigurationProvider()
					.getProviderName();
			// Listeners are attached first so they are in place before extension points and
			// descriptor entries are registered, and the extension points go in before the
			// descriptor's entries.
			registerListeners();
			registerExtensionPoints(appName);
			initPersistency();
			if ( descriptorContent != null )
			{
				try
				{
					DeploymentDescriptor descriptor = new DeploymentDescriptor();
					// Entries are parsed under appName, the same name the extension points use; a
					// ServiceException is traced under DS.vds_core.000055 and rethrown as
					// BootException, aborting boot.
					descriptor.loadfromStream( descriptorContent , appName );
					registryManager.getRegistry().register(
							descriptor.getRegistryEntries());
				}
				catch( ServiceException e )
				{
					Logger.simpleTrace( 500 , location ,
							"Service fetch problem Reason {0}" , "" ,
							"DS.vds_core.000055" , e ,
							new Object[]
							{ e.getMessage() } );
					throw new BootException( location , e.getMessage() , e );
				}
			}
		}

		private void registerExtensionPoints(String appName)
				throws RegistryException {
			IRegistry registry = registryManager.getRegistry();
			ExtensionPoint extensionPoint;
			for (int i = 0; i < extensionPoints.length; i++) {
				// One extension point per id, scoped to appName; a RegistryException stops the
				// loop and propagates, leaving the earlier points registered.
				extensionPoint = registryManager.getFactory()
						.newExtensionPoint(extensionPoints[i], appName);
				registry.register(extensionPoint);
			}
		}

		private void registerListeners() {
			IRegistryListener[] registryListeners = bootContext
					.getRegistryListeners();
			// A null listener array from the boot context registers nothing.
			for (int i = 0; registryListeners != null
					&& i < registryListeners.length; i++)
				registryManager.registerChangeListener(registryListeners[i]);

		}

		private void initPersistency() {
			// Both configuration values are passed as returned, together with the boot context's
			// persistency extension, to a new PersistencyManager.
			String rootPath = bootContext.getConfigurationProvider()
					.getConfigurationValue("ds.core.persistency.root");
			String altPath = bootContext.getConfigurationProvider()
					.getConfigurationValue(
							"ds.core.persistency.absoluteroot");
			persistencyManager = new PersistencyManager(rootPath, altPath,
					bootContext.getPersistencyExtension());

		}
	}

	public IRegistryManager getRegistryManager() {
		return this.registryManager;
	}

	public IProcessorManager getProcessorManager() {
		return this.processorManager;
	}

	public IAdministrationExtension getAdminstrationExtension() {
		return this.bootContext.getAdministrationExtension();
	}

	@Override
	public Parser getDeploymentDescriptorParser(InputStream descriptor,
			String appName) {

		// Each call builds a new DeploymentDescriptor over the given stream and name.
		return new DeploymentDescriptor(descriptor, appName);
	}

	@Override
	public IResourceRegistry getResourceRegistry() {
		return this.registryManager.getResourceRegistry();
	}

	@Override
	public IObjectInfo getObjectInfo() {
		return this.registryManager.getObjectInfo();
	}

	@Override
	public ISecurityProvider getSecurityProvider() {
		return bootContext.getSecurityProvider();
	}

	@Override
	public ILogger getLogger() {
		return bootContext.getLogger();
	}

	@Override
	public String getCurrentServerId() {
		// Read from configuration on every call; nothing is cached.
		return bootContext.getConfigurationProvider().getConfigurationValue(
				"com.sap.ds.core.vds.serverid"); //$NON-NLS-1$
	}
}
