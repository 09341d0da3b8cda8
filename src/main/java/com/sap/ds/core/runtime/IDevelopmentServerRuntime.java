package com.sap.ds.core.runtime;

import com.sap.ds.core.client.IClientConnectionManager;
import com.sap.ds.core.index.IndexManager;
import com.sap.ds.core.logging.ILogger;
import com.sap.ds.core.monitoring.IAdministrationExtension;
import com.sap.ds.core.persistency.IPersistencyManager;
import com.sap.ds.core.processor.IEventBroker;
import com.sap.ds.core.processor.IProcessorManager;
import com.sap.ds.core.processor.IServiceLocator;
import com.sap.ds.core.processor.IServiceRequestProcessor;
import com.sap.ds.core.registry.IEventRegistry;
import com.sap.ds.core.registry.IResourceRegistry;
import com.sap.ds.core.registry.IServiceRegistry;
import com.sap.ds.core.registry.IndexObjectTypeRegistry;
import com.sap.ds.core.requests.IDSInvalidateListener;
import com.sap.ds.core.runtime.extension.IInfrastructureExtension;
import com.sap.ds.core.runtime.extension.IMetamodelExtension;
import com.sap.ds.core.runtime.extension.IRepositoryExtension;
import com.sap.ds.core.security.ISecurityProvider;
import com.sap.ds.core.services.deploy.DeployService;
import com.sap.ds.core.session.ISessionManager;
import com.sap.ds.core.types.IObjectInfo;
import com.sap.ds.core.workspace.IClientWorkspaceManager;

import java.util.Properties;

/**
 * Development Server runtime interface
 *
 */
public interface IDevelopmentServerRuntime {

	/**
	 * Business Extension runtime properties.
	 * {@link com.sap.ds.core.runtime.IDevelopmentServerRuntime#getRuntimeProperties()}
	 * <p>
	 * List of new line separated business extensions descriptions.
	 */
	public static final String PROPERTY_EXTENSIONS = "extensions";
	/**
	 * Runtime property key for the archive path.
	 */
	public static final String PROPERTY_PP_ARCHIVEPATH = "archives";

	/**
	 * Get the Development Server object manager. This manger maintains the
	 * generic Development Server objects by providing their representations as
	 * the AttributeResource. The attribute resource supports the access to the
	 * generic properties and its associated child objects and so allows the
	 * navigation through this type objects: <code>
	 * AttributeResource rootObject = objectManager.getRootObject();
	 * AttributeResource[] children = rootObject.getResources();
	 * 	for (int pos=0; pos < children.length; pos++) {
	 * 	 // do something with the child
	 * }
	 * </code>
	 */
	public IObjectInfo getObjectInfo();

	/**
	 * Get the Development Server workspace manager
	 */
	public IClientWorkspaceManager getWorkspaceManager();

	/**
	 * Get the service request processor
	 */
	public IServiceRequestProcessor getProcessor();

	/**
	 * Get the service registry
	 */
	public IServiceRegistry getServiceRegistry();

	/**
	* Get the index object type registry
	*/
	public IndexObjectTypeRegistry getIndexObjectTypeRegistry();

	/**
	 * Get the Development Server Index manager
	 */
	public IndexManager getIndexManager();

	/**
	 * Get the client connection manager
	 */
	public IClientConnectionManager getClientManager();

	/**
	 * Get the session manager
	 */
	public ISessionManager getSessionManager();

	/**
	 * Get the metadata extension instance.
	 *
	 * @param objectType the logical object type requested
	 * @return the extension (or null if none)
	 */
	public IMetamodelExtension getMetaModelExtension(String objectType);

	/**
	 * Get the repository extension instance.
	 *
	 * @param objectType the logical object type requested
	 * @return the extension (or null if none)
	 */
	public IRepositoryExtension getRepositoryExtension(String objectType);

	/**
	 * Get the infrastructure extension instance.
	 * 
	 * @param logicalType the logical object type requested
	 * @return the extension (or null if none)
	 */
	public IInfrastructureExtension getExtension(String logicalType);

	/**
	 * Get the Development Server PersistencyManager
	 */
	public IPersistencyManager getPersistencyManager();

	/**
	 * Get the resource manager containing all deployed resources
	 */
	public IResourceManager getResourceManager();

	/**
	 * Registers an invalidate listener. One the runtime is invalidated. The
	 * invalidate method from the listener is called. A new runtime must not be
	 * registered, as well as the listener is unregistered automatically.
	 */
	public void registerInvalidateListener(IDSInvalidateListener listener);

	/**
	 * Returns the Development Server runtime server properties
	 */
	public Properties getRuntimeProperties();

	/**
	 * Access to the deploy service respecting all configured deploy services in
	 * the current solution
	 */
	public DeployService getDeployService();

	/**
	 * Get the eventing broker of the Development Server used to process
	 * <code>IEvent</code>s. Use the event broker to register handlers for specific
	 * events and to fire events. The event broker uses the registered event
	 * handlers through the bind method.
	 * <p>
	 * @return event broker
	 * @see com.sap.ds.core.processor.IEventBroker
	 * @see com.sap.ds.core.eventing.IEvent
	 * @see com.sap.ds.core.eventing.IEventHandler
	 */
	public IEventBroker getEventBroker();

	/**
	 * Get the eventing registry of the Development Server used to register
	 * <code>IEvent</code>s, <code>IEventHandler</code>s an
	 * <code>IEventSource</code>s.<br>
	 * Registered objects can be used to get the according instances.
	 * <p>
	 * @return event registry
	 * @see com.sap.ds.core.registry.IEventRegistry
	 * @see com.sap.ds.core.eventing.IEvent
	 * @see com.sap.ds.core.eventing.IEventHandler
	 * @see com.sap.ds.core.eventing.IEventSource
	 */
	public IEventRegistry getEventRegistry();

	/**
	 * Starts a new thread. The given runnable will be executed on the new
	 * thread.
	 */
	public void startThread(Runnable run);

	/**
	 * Access to service locator.
	 */
	public IServiceLocator getServiceLocator();

	/**
	 * Access to ClassLoader created form URLs.
	 */
	public ClassLoader createUrlClassLoader(ClassLoader parent, String id, String[] urls);

	/**
	 * Unlike createUrlClassLoader, this takes no id. The parent loader and URL list are the only
	 * inputs.
	 */
	public ClassLoader createUrlClassLoaderFromCache(ClassLoader parent, String[] urls);

	/*
	 * Access to processor manager
	 */
	public IProcessorManager getProcessorManager();

	/**
	 * Get the administration extension instance
	 */
	public IAdministrationExtension getAdminstrationExtension();

	/**
	 * Access to resource registry.
	 */
	public IResourceRegistry getResourceRegistry();

	/**
	 * Access to security provider
	 */
	public ISecurityProvider getSecurityProvider(); 
	
	/**
	 * Returns the logger of this runtime.
	 */
	public ILogger getLogger();
}
