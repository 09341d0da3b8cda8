package com.sap.vds.core.registry;

/**
 * Creates the entries of the registry.
 * 
 */
public interface IRegistryEntryFactory {

	/**
	 * 
	 * @param Id
	 * @param className
	 *            class implementing the extension
	 * @param applicationName
	 * @return a new extension, not yet registered
	 */
	public Extension newExtension(String Id, String className, String applicationName);

	/**
	 * 
	 * @param Id
	 * @param applicationName
	 * @return a new extension point, not yet registered
	 */
	public ExtensionPoint newExtensionPoint(String Id, String applicationName);
}
