package com.sap.vds.core.registry;

import com.sap.vds.core.profiling.Profilable;

/**
 * Listener notified of the changes of the registry; the registry's profiler is attached to each
 * listener.
 * 
 */
public interface IRegistryListener extends Profilable {

	/**
	 * Called for each change of the registry the listener is subscribed for.
	 * 
	 * @param registryChangeEvent
	 * @throws RegistryException
	 *             to veto the change
	 */
	public void handleRegistryChange(RegistryEvent registryChangeEvent) throws RegistryException;

	/**
	 * 
	 * @return the Ids of the extension points whose changes the listener is
	 *         notified of, null or empty for all changes
	 */
	public String[] subscribedFor();
}
