package com.sap.vds.core.registry;

import com.sap.ds.core.runtime.extension.IInfrastructureExtension;

/**
 * Holds the registered extensions and extension points.
 * 
 */
public interface IRegistry {

	/**
	 * 
	 * @param ID
	 * @return the registered extension point with the given Id, null if there
	 *         is none
	 */
	public ExtensionPoint getExtensionPoint(String ID);

	/**
	 * 
	 * @param ID
	 * @return the registered extension with the given Id, null if there is
	 *         none
	 */
	public Extension getExtension(String ID);

	/**
	 * Registers an entry
	 * 
	 * @param registryEntry
	 * @throws RegistryException
	 *             if the entry cannot be registered
	 */
	public void register(RegistryEntry registryEntry) throws RegistryException;

	/**
	 * Registers entries
	 * 
	 * @param registryEntries
	 * @throws RegistryException
	 *             if an entry cannot be registered
	 */
	public void register(RegistryEntry[] registryEntries) throws RegistryException;

	/**
	 * Checks that the entries can be registered, without registering them
	 * 
	 * @param registryEntries
	 * @throws RegistryException
	 *             if an entry cannot be registered
	 */
	public void canRegister(RegistryEntry[] registryEntries) throws RegistryException;

	/**
	 * Registers an infrastructure extension as extension of the infrastructure
	 * extension point
	 * 
	 * @param runtimeExtension
	 * @throws RegistryException
	 *             if the extension cannot be registered
	 */
	public void register(IInfrastructureExtension runtimeExtension) throws RegistryException;

	/**
	 * Unregisters an infrastructure extension
	 * 
	 * @param runtimeExtension
	 * @throws RegistryException
	 */
	public void unregister(IInfrastructureExtension runtimeExtension) throws RegistryException;

	/**
	 * Unregisters all entries of an application
	 * 
	 * @param appName
	 */
	public void unregisterApplication(String appName);
}
