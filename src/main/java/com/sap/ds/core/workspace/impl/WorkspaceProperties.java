/*
 * Names the two workspace property keys and supplies a Properties object in which both map to
 * empty strings. getPropertyNames returns the same two keys in a new array on every call.
 */
package com.sap.ds.core.workspace.impl;

import java.util.Properties;

public final class WorkspaceProperties {
	private WorkspaceProperties() {
	}

	/**
	 * Both key fields are public, static and not final, so changing one alters what getdefaults
	 * and getPropertyNames return from then on.
	 */
	public static String WORKSPACE_CREATION_DATE = "creation-date";

	public static String WORKSPACE_LASTACCESS_DATE = "last-access";

	static Properties getdefaults() {
		Properties props = new Properties();
		props.put(WORKSPACE_CREATION_DATE, "");
		props.put(WORKSPACE_LASTACCESS_DATE, "");
		return props;
	}

	public static String[] getPropertyNames() {
		return new String[] { WORKSPACE_CREATION_DATE, WORKSPACE_LASTACCESS_DATE };
	}
}
