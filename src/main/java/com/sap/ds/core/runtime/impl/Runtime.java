/*
 * Builds and wires the development server runtime: the constructor sets up configuration, the
 * command registry, cluster messaging, remote deploy and index cleanup, and initialize then
 * registers the deploy container and the persistency, index, event broker and deploy extensions in
 * a fixed order. The ShellRegistry is exposed as a registry listener and receives the engine shell
 * through setShellInterface, which takes effect only once. shutdown releases these parts again,
 * including unregistering every shell command, and the getters hand the shared providers to the
 * rest of the server.
 */
package com.sap.ds.core.runtime.impl;

import com.sap.ds.core.bootstrap.impl.UmeSecurityProvider;
import com.sap.ds.core.container.impl.ApplicationManager;
import com.sap.ds.core.container.impl.DevelopmentServerFrame;
import com.sap.ds.core.container.impl.DevelopmentServerRTConfiguration;
import com.sap.ds.core.container.impl.DevelopmentServiceContainer;
import com.sap.ds.core.container.impl.StreamHelper;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.index.impl.IndexCleanupScheduler;
import com.sap.ds.core.index.impl.IndexManagerImpl;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.monitor.IMonitorProvider;
import com.sap.ds.core.monitor.MonitorProviderImpl;
import com.sap.ds.core.monitoring.AdministrationExtension;
import com.sap.ds.core.monitoring.IAdministrationExtension;
import com.sap.ds.core.persistency.IPersistencyExtension;
import com.sap.ds.core.persistency.IPersistencyRootfactory;
import com.sap.ds.core.persistency.impl.ConfigurationPersistencyExtension;
import com.sap.ds.core.processor.IEventBroker;
import com.sap.ds.core.processor.impl.BroadcastEventBroker;
import com.sap.ds.core.processor.impl.ClassLoaderFactory;
import com.sap.ds.core.processor.impl.MessageListenerImpl;
import com.sap.ds.core.registry.ICommandRegistry;
import com.sap.ds.core.registry.impl.ShellRegistry;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.security.ISecurityProvider;
import com.sap.ds.core.services.deploy.impl.DeployServiceImpl;
import com.sap.ds.core.services.deploy.impl.RemoteDeployHelper;
import com.sap.engine.frame.cluster.message.ListenerAlreadyRegisteredException;
import com.sap.engine.frame.cluster.message.MessageListener;
import com.sap.engine.interfaces.shell.ShellInterface;
import com.sap.engine.services.deploy.container.ContainerManagement;
import com.sap.engine.services.deploy.container.DeployCommunicator;
import com.sap.tc.logging.Location;
import com.sap.vds.core.boot.context.AbstractBootContext;
import com.sap.vds.core.boot.context.IClassLoaderProvider;
import com.sap.vds.core.boot.context.IConfigurationProvider;
import com.sap.vds.core.registry.Extension;
import com.sap.vds.core.registry.IRegistryListener;
import com.sap.vds.core.registry.IRegistryManager;
import com.sap.vds.core.registry.RegistryException;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class Runtime extends AbstractBootContext{
	private IConfigurationProvider configurationProvider;
	private ISecurityProvider securityProvider;
	private ICommandRegistry commandRegistry;
	private DevelopmentServerFrame theFrame;
	private IEventBroker eventBroker;
	private IAdministrationExtension administrationExtension;
	/**
	 * Used both as the extension id registered in initPersistency and as the name later passed to
	 * getExtension to fetch that instance, so the two must match.
	 */
	private static final String PERSISTENCY = "ConfigurationPersistence";
	private ApplicationManager applicationManager = null;
	private DevelopmentServiceContainer _developmentServicecontainer = null;
	private MessageListener messageListener = null;
	private static final Location location = Location.getLocation(Runtime.class.getName());

	public Runtime(DevelopmentServerFrame theFrame){
		this.theFrame = theFrame;
		// The configuration provider is built first because the extension registrations in
		// initialize take their provider name from it.
		configurationProvider = new ConfigurationProvider(new DevelopmentServerRTConfiguration(theFrame.getAppServiceContext()));
		// Created without a shell; commands registered before setShellInterface are held until the
		// shell arrives.
		commandRegistry = new ShellRegistry();
		initClusterEventing();
		RemoteDeployHelper.initialize();
		// The scheduler is a shared instance started with the service's properties and stopped
		// again in shutdown.
		IndexCleanupScheduler.getInstance().start(theFrame.getAppServiceContext().getServiceState().getProperties());

		setPersistencyExtension(PERSISTENCY);
		setIndexManager(IndexManagerImpl.class.getName());
		administrationExtension = new AdministrationExtension();
		securityProvider = new UmeSecurityProvider();
	}

	private void initClusterEventing(){
		try {
			// The listener is assigned before registration, so getMessageListener still returns it
			// when registration reports it is already registered.
			messageListener = new MessageListenerImpl(theFrame.getAppServiceContext().getClusterContext().getMessageContext());
			theFrame.getAppServiceContext().getClusterContext().getMessageContext().registerListener(messageListener);
		} catch (ListenerAlreadyRegisteredException e){
			Logger.simpleLog(600, location, "Message Listener is already registered : {0}", "", "DS.ds_core.000107", e, new Object[] { e.getMessage() });
		}
	}



	public void initialize(IDevelopmentServerRuntimeExtension developmentServerRuntimeExtension) throws ServiceException {
		// The deploy container is set up first, and the persistency extension is registered before
		// the index, event broker and deploy extensions.
		initializeFrame();
		initPersistency(developmentServerRuntimeExtension);
		initPersistedCache(developmentServerRuntimeExtension);
		initEventing(developmentServerRuntimeExtension);
		initDeployService(developmentServerRuntimeExtension);
	}

	private void initPersistency(IDevelopmentServerRuntimeExtension developmentServerRuntimeExtension) throws RegistryException{
		IRegistryManager registryManager = developmentServerRuntimeExtension.getRegistryManager();

		// The extension is attached to both the persistency and the infrastructure extension
		// points before one register call.
		Extension extension = registryManager.getFactory().newExtension(PERSISTENCY, ConfigurationPersistencyExtension.class.getName(),configurationProvider.getProviderName());
		extension.extend(registryManager.getRegistry().getExtensionPoint("com.sap.ds.vds.core.persistency"));
		extension.extend(registryManager.getRegistry().getExtensionPoint("com.sap.ds.vds.core.registry.ep.infrastructure"));
		registryManager.getRegistry().register(extension);

		// Fetches the instance the registry created for the extension just registered, so this
		// lookup depends on the register call above.
		ConfigurationPersistencyExtension persistencyExtension = (ConfigurationPersistencyExtension)developmentServerRuntimeExtension.getExtension(PERSISTENCY);
		// The root factory can be read only after the configuration handler factory has been set
		// here.
		persistencyExtension.setRootFact(theFrame.getAppServiceContext().getCoreContext().getConfigurationHandlerFactory());

		IPersistencyRootfactory fact = ((IPersistencyExtension)persistencyExtension).getRootFactory();
		// Requests the two root file systems with the runtime configuration right after the
		// persistency extension is ready.
		fact.getRootFileSystem("ClientWorkspaces", false, getConfigurationProvider().getConfigurations());
		fact.getRootFileSystem("ClientSessions", false, getConfigurationProvider().getConfigurations());
	}

	private void initPersistedCache(IDevelopmentServerRuntimeExtension developmentServerRuntimeExtension) throws RegistryException{
		IRegistryManager registryManager = developmentServerRuntimeExtension.getRegistryManager();
		Extension extension = registryManager.getFactory().newExtension(IndexManagerImpl.class.getName(), IndexManagerImpl.class.getName(),configurationProvider.getProviderName());
		extension.extend(registryManager.getRegistry().getExtensionPoint("com.sap.ds.vds.core.ep.indexmanager"));
		registryManager.getRegistry().register(extension);
	}

	private void initEventing(IDevelopmentServerRuntimeExtension developmentServerRuntimeExtension) throws RegistryException{
		IRegistryManager registryManager = developmentServerRuntimeExtension.getRegistryManager();
		// The event broker is registered with its event types as additional metadata.
		Extension extension = registryManager.getFactory().newExtension(BroadcastEventBroker.class.getName(),  BroadcastEventBroker.class.getName(),configurationProvider.getProviderName());
		extension.extend(registryManager.getRegistry().getExtensionPoint("com.sap.ds.vds.core.eventbroker"));
		extension.setAdditionMetadata(BroadcastEventBroker.eventTypes);

		registryManager.getRegistry().register(extension);
	}

	private void initDeployService(IDevelopmentServerRuntimeExtension developmentServerRuntimeExtension) throws RegistryException{

		IRegistryManager registryManager = developmentServerRuntimeExtension.getRegistryManager();
		// Registered on the infrastructure extension point and, like the event broker, tagged with
		// the broker's event types.
		Extension extension = registryManager.getFactory().newExtension(DeployServiceImpl.class.getName(),  DeployServiceImpl.class.getName(),configurationProvider.getProviderName());
		extension.extend(registryManager.getRegistry().getExtensionPoint("com.sap.ds.vds.core.registry.ep.infrastructure"));
		extension.setAdditionMetadata(BroadcastEventBroker.eventTypes);

		registryManager.getRegistry().register(extension);
	}

	@Override
	public IConfigurationProvider getConfigurationProvider(){
		return configurationProvider;
	}

	public IClassLoaderProvider getClassLoaderProvider(){
		return ClassLoaderFactory.getInstance();
	}

	public ISecurityProvider getSecurityProvider() {
		return securityProvider;
	}

	public DevelopmentServerFrame getFrame(){
		return theFrame;
	}

	public void setShellInterface(ShellInterface shellInterface){
		// Only the first call while the registry is uninitialised takes effect; later calls leave
		// the first shell in place.
		if(commandRegistry != null && ! ((ShellRegistry)commandRegistry).isInitialised())
			((ShellRegistry)commandRegistry).initialize(shellInterface);
	}

	public void setShellInterface(){
		if(commandRegistry != null && ! ((ShellRegistry)commandRegistry).isInitialised()){
			// Looks up the shell from the object registry; if it is not there, the registry stays
			// uninitialised and a later call can try again.
			ShellInterface shellInterface = getShellInterface();
			if (shellInterface != null) {
				((ShellRegistry)commandRegistry).initialize(shellInterface);
			}
		}
	}

	public InputStream getPersistentFile(String fileName){
		InputStream inputStream = null;
		try{
			inputStream = theFrame.getAppServiceContext().getServiceState().getPersistentContainer().getPersistentEntryStream(fileName,true);
			// The whole entry is read into memory so the original stream can be closed in finally
			// while the caller still reads the bytes.
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(StreamHelper.getBytes(inputStream));
			return byteArrayInputStream;
		} catch (FileNotFoundException ex) {
			Logger.simpleTrace(600, location,
					"Failed to fetch persisted file: {0}", "", "DS.ds_core.000108",
					ex, new Object[] { fileName });
		} catch (IOException ex) {
			Logger.simpleTrace(600, location,
					"Failed to fetch persisted file: {0}", "", "DS.ds_core.000108",
					ex, new Object[] { fileName });
		} catch (com.sap.engine.frame.ServiceException ex) {
			Logger.simpleTrace(600, location,
					"Failed to fetch persisted file: {0}", "", "DS.ds_core.000108",
					ex, new Object[] { fileName });
		} finally {
			StreamHelper.close(inputStream);
		}
		// Reached after any of the three traced failures, so callers must handle null.
		return null;
	}

	public String getDeployService() {
		return DeployServiceImpl.class.getName();
	}

	public IAdministrationExtension getAdministrationExtension() {
		return administrationExtension;
	}

	public void startApplicationThread(Runnable r) {
		// Returns silently without starting the thread when the service context, core context or
		// thread system is missing.
		if (null == getFrame().getAppServiceContext()
				|| null == getFrame().getAppServiceContext().getCoreContext()
				|| null == getFrame().getAppServiceContext().getCoreContext().getThreadSystem())
			return;

		getFrame().getAppServiceContext().getCoreContext().getThreadSystem()
				.startThread(r, false);
	}

	public IRegistryListener[] getRegistryListeners() {
		// Makes the ShellRegistry a registry listener, so extensions on its subscribed extension
		// point become shell commands.
		return new IRegistryListener[] {
			(IRegistryListener)commandRegistry
		};
	}
	public ApplicationManager getApplicationManager() {
		return applicationManager;
	}
	public void initializeFrame() throws ServiceException {
		_developmentServicecontainer = new DevelopmentServiceContainer();
		((IDevelopmentServerRuntimeExtension)DevelopmentServer.getInstance().getRuntime()).getRegistryManager().registerChangeListener(_developmentServicecontainer);
		ContainerManagement containerMng = (ContainerManagement) theFrame.getAppServiceContext().getContainerContext()
                	.getObjectRegistry().getProvidedInterface("container");

		// The communicator returned here is needed to initialise the container and to build the
		// ApplicationManager below.
		DeployCommunicator communicator = containerMng.registerContainer("developmentserver", _developmentServicecontainer);
		theFrame.getAppServiceContext().getServiceState().registerContainerEventListener(theFrame);
		_developmentServicecontainer.initialize(communicator);

		applicationManager = new ApplicationManager(communicator, theFrame.getAppServiceContext().getCoreContext().getLoadContext());

		IMonitorProvider monitoringInterface = new MonitorProviderImpl();

		try {
			theFrame.getAppServiceContext().getServiceState().registerManagementInterface(monitoringInterface);
		} catch (com.sap.engine.frame.ServiceException e){
			throw new ServiceException(e);
		}
	}

	public DevelopmentServiceContainer getDevelopmentServiceContainer() {
		return _developmentServicecontainer;
	}

	public MessageListenerImpl getMessageListener(){
		// The cast matches initClusterEventing, the only place this field is set; before that it
		// is null.
		return (MessageListenerImpl)messageListener;
	}

	public void shutdown(){
		RemoteDeployHelper.uninit();
		IndexCleanupScheduler.getInstance().stop();
		((ShellRegistry)commandRegistry).invalidate();
		theFrame.getAppServiceContext().getClusterContext().getMessageContext().unregisterListener();
		// The remaining steps release what the frame registered with the engine: message listener,
		// runtime configuration, deploy container and management interface.
		theFrame.getAppServiceContext().getServiceState().unregisterRuntimeConfiguration();
		((ContainerManagement) theFrame.getAppServiceContext().getContainerContext().getObjectRegistry()
				.getProvidedInterface("container")).unregisterContainer("developmentserver");
		theFrame.getAppServiceContext().getServiceState().unregisterManagementInterface();

	}

	private ShellInterface getShellInterface() {
		// Returns whatever the object registry holds under "shell", which may be null.
		return (ShellInterface) theFrame.getAppServiceContext()
			.getContainerContext().getObjectRegistry()
			.getProvidedInterface("shell");
	}
}
