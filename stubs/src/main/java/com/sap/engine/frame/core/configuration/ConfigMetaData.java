/*
 * Replacement for the engine's Configuration Manager (com.sap.engine.frame.core.configuration):
 * name and type (0 plain, 1 property sheet, 4 indexed) of a sub-configuration.
 */
package com.sap.engine.frame.core.configuration;

public class ConfigMetaData {

	private final String name;
	private final int type;

	ConfigMetaData(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getConfigurationType() {
		return type;
	}
}
