package com.sap.vds.core.registry.impl;

import com.sap.vds.core.registry.Extension;
import com.sap.vds.core.registry.ExtensionPoint;
import com.sap.vds.core.registry.IRegistry;
import com.sap.vds.core.registry.IRegistryEntryFactory;

/**
 * Internal class for the system. Provides way for object creation
 * 
 */
public class RegistryEntryFactory implements IRegistryEntryFactory {
	/**
	 * Every entry made by this factory is bound to this one registry.
	 */
	private IRegistry registry;

	public RegistryEntryFactory(IRegistry registry) {
		this.registry = registry;
	}

	/**
	 * @see {@link IRegistryEntryFactory#newExtension(String, String, String)}
	 */
	public Extension newExtension(String Id, String className, String applicationName) {

		// ExtensionImpl trims the class name and turns null into "".
		return new ExtensionImpl(Id, className, applicationName, registry);
	}

	/**
	 * @see {@link IRegistryEntryFactory#newExtensionPoint(String, String)}
	 */
	public ExtensionPoint newExtensionPoint(String Id, String applicationName) {
		return new ExtensionPointImpl(Id, applicationName, registry);
	}

}
