package com.sap.vds.core.registry;

/**
 * Describes a change of the registry. Event types: 0 before an entry is
 * registered, 1 after an entry is registered, 3 after an entry is
 * unregistered, 4 an entry was requested that is not registered.
 * 
 */
public class RegistryEvent {
	private int eventType;
	private RegistryEntry registryEntry;

	/**
	 * The type is not validated; RegistryManager.mapEvent names 0, 1, 3 and 4 and reports any
	 * other value as unknown.
	 */
	public RegistryEvent(int eventType, RegistryEntry registryEntry) {
		this.eventType = eventType;
		this.registryEntry = registryEntry;
	}

	/**
	 * 
	 * @return the type of the change
	 */
	public int getEventType() {
		return this.eventType;
	}

	/**
	 * 
	 * @return the entry that changed, null if unknown
	 */
	public RegistryEntry getRegistryEntry() {
		return this.registryEntry;
	}
}
