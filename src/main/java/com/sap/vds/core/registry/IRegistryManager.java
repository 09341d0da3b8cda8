package com.sap.vds.core.registry;

/**
 * Gives access to the registry and notifies the registered listeners of its
 * changes.
 * 
 */
public interface IRegistryManager {

	/**
	 * 
	 * @return the registry
	 */
	public IRegistry getRegistry();

	/**
	 * 
	 * @return the factory for the entries of the registry
	 */
	public IRegistryEntryFactory getFactory();

	/**
	 * Registers a listener for the changes of the registry
	 * 
	 * @param registryChangeListener
	 */
	public void registerChangeListener(IRegistryListener registryChangeListener);
}
