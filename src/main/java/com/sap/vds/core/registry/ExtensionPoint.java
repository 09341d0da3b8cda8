package com.sap.vds.core.registry;

/**
 * An extension point declared by an application, extended by extensions.
 * 
 */
public abstract class ExtensionPoint extends RegistryEntry {

	/**
	 * Constructor sets the Id, application name and registry
	 */
	public ExtensionPoint(String Id, String appName, IRegistry registry) {
		// All state lives in RegistryEntry; subclasses only supply the extenders.
		super(Id, appName, registry);
	}

	/**
	 * 
	 * @return the extensions extending this extension point
	 */
	public abstract Extension[] getExtenders();
}
