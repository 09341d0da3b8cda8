/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the type of a DC: type, sub-type and vendor of the type; custom types are registered by name.
 */
package com.sap.di.sdic.component;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DiDCTypeEnum implements Serializable {

	private static final Map<String, DiDCTypeEnum> TYPES = new ConcurrentHashMap<String, DiDCTypeEnum>();

	public static final DiDCTypeEnum WEBDYNPRO = register(new DiDCTypeEnum("WebDynpro", "", "sap.com",
			new ArrayList<String>(List.of("src/packages")), new ArrayList<String>()));

	private final String componentType;
	private final String subType;
	private final String typeVendor;
	private final List packageFolders;
	private final List sourceFolders;

	private DiDCTypeEnum(String componentType, String subType, String typeVendor, List packageFolders,
			List sourceFolders) {
		this.componentType = componentType;
		this.subType = subType == null ? "" : subType;
		this.typeVendor = typeVendor;
		this.packageFolders = packageFolders;
		this.sourceFolders = sourceFolders;
	}

	private static DiDCTypeEnum register(DiDCTypeEnum type) {
		TYPES.put(type.getName(), type);
		return type;
	}

	private static String key(String componentType, String subType, String typeVendor) {
		return componentType + ":" + (subType == null ? "" : subType) + ":" + typeVendor;
	}

	/**
	 * Registers a custom DC type; the build plug-in is not used by the stand-in.
	 */
	public static DiDCTypeEnum createCustomDCType(String componentType, String subType, String typeVendor,
			String buildPluginDcName, String buildPluginDcVendor, String buildPluginPublicPart, List sourceFolders,
			List packageFolders) {
		DiDCTypeEnum known = TYPES.get(key(componentType, subType, typeVendor));
		if (known != null) {
			return known;
		}
		return register(new DiDCTypeEnum(componentType, subType, typeVendor,
				packageFolders == null ? new ArrayList() : new ArrayList(packageFolders),
				sourceFolders == null ? new ArrayList() : new ArrayList(sourceFolders)));
	}

	/**
	 * @return the registered type, or <code>null</code>
	 */
	public static DiDCTypeEnum getCustomDCType(String componentType, String subType, String typeVendor) {
		return TYPES.get(key(componentType, subType, typeVendor));
	}

	/** A type read back from the kept repository is the one registered under its name. */
	private Object readResolve() {
		DiDCTypeEnum known = TYPES.get(getName());
		return known != null ? known : register(this);
	}

	public String getName() {
		return key(componentType, subType, typeVendor);
	}

	public String getComponentType() {
		return componentType;
	}

	public List getRequiredPackageFolders() {
		return packageFolders;
	}

	public String toString() {
		return getName();
	}
}
