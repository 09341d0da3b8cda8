package com.sap.vds.core.registry;

/**
 * An extension is implemented by a class of its application and extends one
 * or more extension points.
 * 
 */
public abstract class Extension extends RegistryEntry {
	private String description;
	/**
	 * Content is defined by the extension point, not by this class; it stays null until
	 * setAdditionMetadata is called.
	 */
	private Object additionMetadata;

	/**
	 * Constructor sets the Id, application name and registry
	 */
	public Extension(String Id, String appName, IRegistry registry) {
		// Id, application name and registry are held by RegistryEntry; description and metadata
		// start as null.
		super(Id, appName, registry);
	}

	/**
	 * 
	 * @return the name of the class implementing the extension
	 */
	public abstract String getClassName();

	/**
	 * 
	 * @return the extension points this extension extends
	 */
	public abstract ExtensionPoint[] getExtendingPoints();

	/**
	 * 
	 * @param extensionPointId
	 * @return the extended extension point with the given Id, null if this
	 *         extension does not extend it
	 */
	public abstract ExtensionPoint getExtendingPoint(String extensionPointId);

	/**
	 * Adds an extension point this extension extends
	 * 
	 * @param extensionPoint
	 * @throws RegistryException
	 *             if the extension is already registered
	 */
	public abstract void extend(ExtensionPoint extensionPoint) throws RegistryException;

	/**
	 * 
	 * @return the description of the extension
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * Sets the description of the extension
	 * 
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 
	 * @return the additional metadata the extension point defines for its
	 *         extensions, null if none is set
	 */
	public Object getAdditionMetadata() {
		return this.additionMetadata;
	}

	/**
	 * Sets the additional metadata
	 * 
	 * @param additionMetadata
	 */
	public void setAdditionMetadata(Object additionMetadata) {
		this.additionMetadata = additionMetadata;
	}
}
