package com.sap.vds.core.boot.context;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.ILogger;
import com.sap.ds.core.monitoring.IAdministrationExtension;
import com.sap.ds.core.security.ISecurityProvider;
import com.sap.vds.core.registry.IRegistryListener;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

/**
 * The environment the Development Server runtime is started in. Provides the
 * configuration, the class loaders and the infrastructure the runtime uses.
 * 
 */
public abstract class AbstractBootContext {
	/**
	 * Both Ids stay null until a subclass or a class of this package sets them through the
	 * protected setters.
	 */
	private String persistencyExtension;
	private String indexManager;

	/**
	 * 
	 * @return the configuration provider
	 */
	public abstract IConfigurationProvider getConfigurationProvider();

	/**
	 * 
	 * @return the class loader provider for the applications
	 */
	public abstract IClassLoaderProvider getClassLoaderProvider();

	/**
	 * 
	 * @return the security provider
	 */
	public abstract ISecurityProvider getSecurityProvider();

	/**
	 * 
	 * @return the Id of the extension implementing the deploy service
	 */
	public abstract String getDeployService();

	/**
	 * 
	 * @return the administration extension
	 */
	public abstract IAdministrationExtension getAdministrationExtension();

	/**
	 * 
	 * @return the registry listeners to register before the runtime registers
	 *         its entries
	 */
	public abstract IRegistryListener[] getRegistryListeners();

	/**
	 * Called once the runtime is initialized, to register the
	 * infrastructure of the boot context
	 * 
	 * @param developmentServerRuntimeExtension
	 *            the initialized runtime
	 * @throws ServiceException
	 */
	public abstract void initialize(IDevelopmentServerRuntimeExtension developmentServerRuntimeExtension)
			throws ServiceException;

	/**
	 * 
	 * @return the logger of the runtime; null, so that the messages are
	 *         written to the default category and locations
	 */
	public ILogger getLogger() {
		// Subclasses override this to supply a logger.
		return null;
	}

	/**
	 * 
	 * @return the Id of the extension providing the persistency
	 */
	public String getPersistencyExtension() {
		return this.persistencyExtension;
	}

	/**
	 * Sets the Id of the extension providing the persistency
	 * 
	 * @param persistencyExtension
	 */
	protected void setPersistencyExtension(String persistencyExtension) {
		// No check is made; null or any Id is stored as given and returned unchanged by the
		// getter.
		this.persistencyExtension = persistencyExtension;
	}

	/**
	 * 
	 * @return the Id of the extension implementing the index manager
	 */
	public String getIndexManager() {
		return this.indexManager;
	}

	/**
	 * Sets the Id of the extension implementing the index manager
	 * 
	 * @param indexManager
	 */
	protected void setIndexManager(String indexManager) {
		// No check is made; the value is stored as given.
		this.indexManager = indexManager;
	}
}
