package com.sap.vds.core.runtime;

import com.sap.ds.core.runtime.IDevelopmentServerRuntime;
import com.sap.vds.core.boot.context.AbstractBootContext;
import com.sap.vds.core.boot.context.BootException;
import com.sap.vds.core.boot.context.IClassLoaderProvider;
import com.sap.vds.core.registry.IRegistryManager;

import java.io.InputStream;

/**
 * The Development Server runtime as seen by the platform: gives access to the
 * registry and to the boot context the runtime was started with.
 * 
 */
public interface IDevelopmentServerRuntimeExtension extends IDevelopmentServerRuntime {

	/**
	 * Initializes the runtime with the given boot context
	 * 
	 * @param bootContext
	 * @throws BootException
	 */
	public void initialize(AbstractBootContext bootContext) throws BootException;

	/**
	 * 
	 * @return the boot context the runtime was initialized with
	 */
	public AbstractBootContext getBootContext();

	/**
	 * 
	 * @return the registry manager
	 */
	public IRegistryManager getRegistryManager();

	/**
	 * 
	 * @return the class loader provider of the boot context
	 */
	public IClassLoaderProvider getClassLoaderProvider();

	/**
	 * 
	 * @param descriptor
	 *            stream containing the deployment descriptor
	 * @param appName
	 *            application name
	 * @return a parser for the deployment descriptor
	 */
	public Parser getDeploymentDescriptorParser(InputStream descriptor, String appName);

	/**
	 * 
	 * @return the id of the server node the runtime runs on
	 */
	public String getCurrentServerId();
}
