/*
 * Replacement for the engine's Configuration Manager (com.sap.engine.frame.core.configuration):
 * a committed change; getPath() is the configuration whose content was replaced.
 */
package com.sap.engine.frame.core.configuration;

public class ChangeEvent {

	private final String path;

	ChangeEvent(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
