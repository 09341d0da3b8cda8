/*
 * Carries a registry event together with the runtime extension that raised it; the type code and
 * entry go to RegistryEvent, and getRuntimeExtension returns the extension passed at construction.
 */
package com.sap.vds.core.registry.impl;

import com.sap.ds.core.runtime.extension.IInfrastructureExtension;
import com.sap.vds.core.registry.RegistryEntry;
import com.sap.vds.core.registry.RegistryEvent;

/**
 * Specialized registry event which provides the calling runtime extension.
 * 
 */
public class RuntimeExtRegistryEvent extends RegistryEvent
{

	private IInfrastructureExtension runtimeExtension;

	public RuntimeExtRegistryEvent(int eventtype, RegistryEntry registryEntry,
			IInfrastructureExtension runtimeExtension)
	{
		super(eventtype, registryEntry);
		this.runtimeExtension = runtimeExtension;
	}

	public IInfrastructureExtension getRuntimeExtension()
	{
		return runtimeExtension;
	}
}
